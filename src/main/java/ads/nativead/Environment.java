package ads.nativead;

/**
 * A restricted environment (set by the host) switches native ads off when this is the config store.
 */
public class Environment {
    public static final Environment instance = new Environment();
    public static boolean restricted;

    public static boolean isRestricted() {
        return restricted;
    }
}
