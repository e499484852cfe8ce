/*
 * Static helpers for the feedback screens: decoding a picked image into a saved PNG plus a small
 * thumbnail, locating image files under the app cache, converting dp to pixels, picking the first
 * matching description, MD5 hex digests, reading a stream fully and resolving theme colors. Both
 * bitmap decoders open the source twice, first reading bounds only to choose inSampleSize, then
 * decoding for real.
 */
package com.ixtafen.feedback.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ImageUtils {
    /**
     * Cannot be instantiated; even a reflective call hits the AssertionError.
     */
    private ImageUtils() {
        throw new AssertionError();
    }

    @Nullable
    public static Bitmap saveScaledBitmap(@NonNull Context context, @NonNull Uri data, @NonNull File file) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream input = resolver.openInputStream(data)) {
            BitmapFactory.decodeStream(input, null, o);
            // One sampling step per 2000 px of the longer side, rounded: a longest side of 4000
            // gives (4000+1200)/2000 = 2, while 700 gives 0, which the decoder treats as 1.
            o.inSampleSize = (Math.max(o.outHeight, o.outWidth) + 1200) / 2000;
            o.inJustDecodeBounds = false;
        }
        try (InputStream input = resolver.openInputStream(data)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, o);
            if (bitmap == null) {
                return null;
            }
            // The decoded, possibly sampled, image is written as PNG; the quality value is ignored
            // for this lossless format.
            try (FileOutputStream output = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            }
            int size = dpToPx(context, 64);
            int w = Math.min(size, bitmap.getWidth());
            // Thumbnail is at most 64 dp wide and keeps the aspect ratio; at density 2 that is 128
            // px, so a 1000x2000 image becomes 128x256, and narrower images keep their width.
            final int h = (int) (bitmap.getHeight() / (bitmap.getWidth() / (float) w));
            Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // The full bitmap is recycled; only the thumbnail is returned.
            bitmap.recycle();
            return thumbnail;
        }
    }

    public static int dpToPx(@NonNull Context context, float dp) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5.0,
        // giving 5.
        return (int) (dp * density + 0.5f);
    }

    @NonNull
    public static File getImageCacheDir(@NonNull Context context) {
        return new File(new File(context.getCacheDir(), "feedback"), "images");
    }

    @NonNull
    public static File getImageFile(@NonNull Context context, @NonNull String key, boolean write) {
        Objects.requireNonNull(key);
        // Write mode also makes sure the cache directory exists, deleting a plain file of the same
        // name first; read mode only builds the path.
        if (write) {
            File dir = getImageCacheDir(context);
            if (!dir.isDirectory()) {
                if (dir.exists()) {
                    // isFile
                    dir.delete();
                }
                dir.mkdirs();
            }
            return new File(dir, key);
        }
        return new File(getImageCacheDir(context), key);
    }

    @Nullable
    public static String findFirstDescription(@NonNull List<String> keys, Map<String, String> map) {
        // Keys are tried in list order, so earlier keys win; an empty key list or no match returns
        // null.
        for (String key : keys) {
            String trim = map.get(key);
            if (trim != null) {
                return trim;
            }
        }
        return null;
    }

    public static boolean isTablet(@NonNull Context context) {
        // True when the smallest screen width is at least 600 dp.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    @Nullable
    public static Bitmap loadBitmap(@NonNull Context context, @NonNull String key) throws IOException {
        File file = getImageFile(context, key, false);
        // A missing file returns null rather than throwing.
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream i = new FileInputStream(file)) {
            BitmapFactory.decodeStream(i, null, o);
            // Samples by width against 64 dp: 1080 px wide at density 3 (192 px) gives 5; images
            // narrower than 64 dp give 0 and are decoded at full size.
            o.inSampleSize = o.outWidth / dpToPx(context, 64);
            o.inJustDecodeBounds = false;
        }
        try (InputStream i = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(i, null, o);
        }
    }

    @NonNull
    public static String md5Hex(@NonNull byte[] source) {
        Objects.requireNonNull(source);
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        final byte[] bytes = digest.digest(source);
        if (bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking maps the signed byte to 0..255 so -1 prints as ff rather than ffffffff;
            // values below 16, such as 10, get a leading 0 to become 0a.
            String hv = Integer.toHexString(b & 0xff);
            // 每个字节8为，转为16进制标志，2个16进制位
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    @NonNull
    public static byte[] readAllBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        int count;
        // Copies 2048-byte chunks until end of stream; the stream is left open for the caller.
        while ((count = stream.read(buf, 0, buf.length)) != -1) {
            output.write(buf, 0, count);
        }
        return output.toByteArray();
    }

    @ColorInt
    public static int resolveColorAttr(@NonNull Context context, @AttrRes int resId, @ColorInt int defValue) {
        TypedValue tv = new TypedValue();
        // resolveRefs true follows attribute references to the final value; an attribute that does
        // not resolve returns defValue.
        tv = context.getTheme().resolveAttribute(resId, tv, true) ? tv : null;
        if (tv == null) {
            return defValue;
        }
        return tv.data;
    }
}
