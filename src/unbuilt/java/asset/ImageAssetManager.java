/*
 * Holds image asset state for a Lottie drawable: a folder prefix that always ends in '/', the map
 * of assets by id and the host View's context. Bitmap updates go through one lock shared by every
 * instance.
 */
package asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import java.util.HashMap;
import java.util.Map;

import logging.LogUtil;

public class ImageAssetManager {
  public static final Object bitmapLock = new Object();

  public String imagesFolder;
  @Nullable
  public ImageAssetDelegate delegate;
  public final Map<String, LottieImageAsset> imageAssets;
  public final Context context;

  public ImageAssetManager(Drawable.Callback callback, String imagesFolder, ImageAssetDelegate delegate,
      Map<String, LottieImageAsset> imageAssets) {
    this.imagesFolder = imagesFolder;
    // Example: "images" becomes "images/", while "images/" is unchanged. A null or empty folder is
    // left as given.
    if (!TextUtils.isEmpty(this.imagesFolder)
        && this.imagesFolder.charAt(this.imagesFolder.length() - 1) != '/') {
      this.imagesFolder += '/';
    }
    // Without a View, an empty map replaces the given one and no delegate is stored, so no asset
    // ids are known afterwards.
    if (!(callback instanceof View)) {
      LogUtil.warning("LottieDrawable must be inside of a view for images to work.");
      this.imageAssets = new HashMap<>();
      context = null;
      return;
    }
    context = ((View) callback).getContext();
    this.imageAssets = imageAssets;
    this.delegate = delegate;
  }

  public final Bitmap updateBitmap(String id, @Nullable Bitmap bitmap) {
    synchronized (bitmapLock) {
      // Throws NullPointerException when id is not in imageAssets. The method returns the bitmap
      // it just stored.
      imageAssets.get(id).e = bitmap;
      return bitmap;
    }
  }
}
