package ads.nativead;

import android.os.Message;

import com.ixtafen.nativead.NativeAdManager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an ad image into the manager's image cache, records it as downloaded and tells the
 * manager's handler (what 1, the URL) so the rows showing it are drawn again.
 */
public class ImageDownloadTask implements Runnable {
    public final NativeAdManager manager;
    public final String url;

    public ImageDownloadTask(NativeAdManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(url).openStream();
             FileOutputStream out = new FileOutputStream(manager.getImagePath(url))) {
            AppUtils.copy(in, out);
        } catch (Exception e) {
            Logger2.debug("download failed " + url);
            return;
        }
        manager.downloadPrefs.edit().putBoolean(manager.hashKey(url), true).apply();
        manager.downloadedKeys.add(url);
        manager.mainHandler.sendMessage(Message.obtain(manager.mainHandler, 1, url));
    }
}
