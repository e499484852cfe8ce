package ads.nativead;

/**
 * Where the native ad code reads its switches and its ad list ("native_switch", "native_ads", ...).
 */
public interface AdConfigSource {
    String getConfigValue(String key);
}
