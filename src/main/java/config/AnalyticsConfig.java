package config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.log.IxtafenLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.lifecycle.ActivityTracker;
import app.startup.VersionTracker;
import appinfo.AppInfo;
import sdk.core.Prefs;

/**
 * The SDK's shared setup: the application context, the local config, the app's install facts and
 * the SDK preferences. init runs once per process, from the Application or from the first SDK part
 * that starts.
 */
public class AnalyticsConfig {
    public static final SdkLocalConfig config = new SdkLocalConfig();
    public static final AppInfo appInfo = new AppInfo();
    public static Context context;
    public static final String PRIVACY_AGREED = "ixtafen_sdk_privacy_agreed";

    public static synchronized void init(Application application) {
        if (context != null) return;
        context = application;
        Prefs.instance = Prefs.getForApp(application);
        IxtafenLog.logEnabled = IxtafenLog.libLogEnabled = isDebug();
        VersionTracker.INSTANCE.initialize(application);
        appInfo.versionName = VersionTracker.INSTANCE.getVersionName();
        appInfo.firstVersion = VersionTracker.INSTANCE.getFirstVersionName();
        try {
            long installed = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).firstInstallTime;
            appInfo.installDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(installed));
        } catch (Exception e) {
            IxtafenLog.e("AnalyticsConfig", e);
        }
        ActivityTracker.register(application);
    }

    /** a debuggable build */
    public static boolean isDebug() {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isConsoleEnabled() {
        return isDebug();
    }

    public static boolean isLogEnabled() {
        return IxtafenLog.libLogEnabled;
    }

    public static String getChannel() {
        return config.getChannel();
    }

    public static boolean isInChina() {
        return config.isInChina();
    }

    public static String getMediationName() {
        return config.getMediation();
    }

    /** the app asks for privacy consent before its SDKs start */
    public static boolean isPrivacyEnabled() {
        return config.flag("privacy");
    }

    public static boolean isPrivacyAgreed() {
        return Prefs.instance != null && Prefs.instance.readBoolean(PRIVACY_AGREED, false);
    }

    /** records the user's consent; the program calls it when the policy is accepted */
    public static void agreePrivacy() {
        Prefs.instance.writeBoolean(PRIVACY_AGREED, true);
    }
}
