package appinfo;

/**
 * The app's install facts that the SDK's rules read; AnalyticsConfig.init fills them.
 */
public class AppInfo {
    public String versionName;
    /** yyyy-MM-dd of the first install */
    public String installDate;
    /** version name of the first install */
    public String firstVersion;
}
