/*
 * Small static helpers for the native ad code: rewriting a server URL by a system property,
 * checking the network, making a cache subfolder, copying and closing streams, and reading the
 * app's version name. Each method stands alone, and none of them keeps state.
 */
package ads.nativead;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {

    /**
     * The maker's ad servers (config and stats); the setting nativead.server (scheme://host:port)
     * points them elsewhere, such as at the stand-in in stubs/.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("nativead.server");
        return server == null ? url : url.replaceFirst("^https://[^/]+", server);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A folder under the app's cache folder, made if missing.
     */
    public static File getCacheSubDir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        // Folders that already exist are left as they are.
        dir.mkdirs();
        return dir;
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is skipped, and a failing close is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Reads in 8 KiB chunks until end of stream; neither stream is closed here.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string, not null, when the package cannot be found.
            return "";
        }
    }
}
