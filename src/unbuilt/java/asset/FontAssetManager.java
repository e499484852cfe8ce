/*
 * Holds font lookup state for a Lottie drawable. This covers an AssetManager taken from the host
 * View's context, typeface maps keyed by family string and by MutableKey, a default ".ttf"
 * extension and an optional delegate. When the callback is not a View, a warning is logged and
 * assets stays null while the delegate is still kept.
 */
package asset;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.FontAssetDelegate;

import java.util.HashMap;
import java.util.Map;

import logging.LogUtil;
import model.MutableKey;

public class FontAssetManager {
  public final MutableKey<String> familyKeys = new MutableKey<>();
  public final Map<MutableKey<String>, Typeface> typefacesByKey = new HashMap<>();
  public final Map<String, Typeface> typefaces = new HashMap<>();
  public final AssetManager assets;
  public String fileExtension = ".ttf";
  @Nullable public FontAssetDelegate delegate;

  public FontAssetManager(Drawable.Callback callback, @Nullable FontAssetDelegate delegate) {
    this.delegate = delegate;
    if (!(callback instanceof View)) {
      LogUtil.warning("LottieDrawable must be inside of a view for images to work.");
      assets = null;
      return;
    }

    assets = ((View) callback).getContext().getAssets();
  }
}
