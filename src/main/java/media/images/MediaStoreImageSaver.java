/*
 * Copies an image file from a filesystem path into the shared MediaStore image collection and
 * returns the new content Uri, or null when the copy fails. The one static method first inserts a
 * row holding the name, MIME type and timestamps. It then streams the file's bytes into that row.
 * On Android 10 and above the row is marked pending during the write and the flag is cleared
 * afterwards. If anything inside the copy throws, the inserted row is deleted, so no partial entry
 * is left behind.
 */
package media.images;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Static-only holder; the private constructor throws, so even a reflective instantiation fails.
 */
public final class MediaStoreImageSaver {
    private MediaStoreImageSaver() {
        throw new AssertionError("Don't instance this.");
    }

    /**
     * mimeType must be non-null, because switching on a null String throws NullPointerException
     * before any row is inserted.
     */
    @Nullable
    public static Uri insertImage(@NonNull final ContentResolver resolver,
                                   @NonNull final String filePath,
                                   final String mimeType,
                                   @Nullable final String displayName) {
        Objects.requireNonNull(resolver);
        Objects.requireNonNull(filePath);

        String imageName = displayName;
        // A null or empty display name falls back to "Image".
        if (TextUtils.isEmpty(imageName)) {
            imageName = "Image";
        }

        //图片资源类型
        String mimeType2 = mimeType;
        // Only JPEG, PNG and WebP are recorded as given. Any other type, for example "image/gif",
        // is stored as "image/jpeg", and the bytes themselves are not converted.
        switch (mimeType2) {
            case "image/jpeg":
            case "image/png":
            case "image/webp":
                //支持的类型
                break;
            default:
                mimeType2 = "image/jpeg";
        }

        //当前秒数
        long addMilli = System.currentTimeMillis();
        // MediaStore date columns hold seconds, so for example 12345678 ms becomes 12345.
        long seconds = addMilli / 1000;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType2);
        //设置添加时间
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, seconds);
        //设置修改时间
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, seconds);

        //Android 10 及以上：指定图片在共享存储中的相对路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Places the file under Pictures/ExampleStudio in shared storage; this column exists
            // only from Android 10.
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ExampleStudio");
            //标识正在写入操作进行中
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        }
        // From Android 10 the primary external volume is named explicitly; older versions use the
        // legacy external content Uri.
        Uri insertUri = resolver.insert(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) :
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                , values);

        try {
            // Try-with-resources closes both streams before the pending flag is cleared, so the
            // data is flushed before the image becomes visible.
            try (OutputStream out = resolver.openOutputStream(insertUri)) {
                final int DEFAULT_BUFFER_SIZE = 1024 * 4;
                try (InputStream in = new FileInputStream(filePath)) {
                    byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
                    int n;
                    // Copies in 4 KB chunks; the loop ends when read returns -1 at end of file.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }

            // Reuses the same ContentValues; clearing it ensures the update below sends only
            // IS_PENDING.
            values.clear();
            // 做完上面操作，完成写入操作
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Setting IS_PENDING to 0 publishes the row; until then other apps do not see it.
                values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
                resolver.update(insertUri, values, null, null);
            }

            return insertUri;
        } catch (Exception ex) {
            // Any exception from opening, reading or writing ends up here, including a missing
            // source file.
            Log.w("MediaStoreImages", "Failed to insert image", ex);
            // Don't leave an orphan entry in the MediaStore
            if (insertUri != null) {
                resolver.delete(insertUri, null, null);
            }
            return null;
        }
    }
}
