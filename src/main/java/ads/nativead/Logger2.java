/*
 * Log wrapper using the tag "NativeAd" that writes only when the system property
 * debug.nativead.log is "1".
 */
package ads.nativead;

import android.util.Log;

import java.lang.reflect.Method;

public class Logger2 {
    public static boolean enabled = false;

    static {
        String str = "";
        try {
            // SystemProperties is reached by reflection, and the property is read once at class
            // load. On any failure str stays empty, so logging stays off.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method invoker = cls.getMethod("get", String.class);
            str = invoker.invoke(null, "debug.nativead.log").toString();
        } catch (Exception e) {
           e.printStackTrace();
        }
        enabled = "1".equals(str);
    }

    public static void debug(String str) {
        if (enabled)
            Log.d("NativeAd", str);
    }

    public static void info(String str) {
        if (enabled)
            Log.i("NativeAd", str);
    }

    public static void warn(String str) {
        if (enabled)
            Log.w("NativeAd", str);
    }
}
