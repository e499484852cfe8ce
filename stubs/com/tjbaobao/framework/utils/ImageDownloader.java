package com.tjbaobao.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): shows a picture from a file
 * path or an http(s) URL in an ImageView, read off the main thread and kept in a small cache. A view shows only
 * the last picture asked for it.
 */
public class ImageDownloader {
    private static final ImageDownloader instance = new ImageDownloader();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    private final Map<ImageView, String> requests = new WeakHashMap<>();

    public static ImageDownloader getInstance() {
        return instance;
    }

    public void load(String path, ImageView imageView) {
        requests.put(imageView, path);
        executor.execute(() -> {
            e(this, path);
            handler.post(() -> {
                Bitmap bitmap = cache.get(path);
                if (path.equals(requests.get(imageView)) && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    /**
     * Reads the picture at path into the cache, unless it is there.
     */
    public static void e(ImageDownloader downloader, String path) {
        if (downloader.cache.get(path) != null) {
            return;
        }
        Bitmap bitmap = null;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            try (InputStream in = new URL(path).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ex) {
                LogUtil.exception(ex);
            }
        } else {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap != null) {
            downloader.cache.put(path, bitmap);
        }
    }
}
