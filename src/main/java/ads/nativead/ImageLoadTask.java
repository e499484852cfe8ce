/*
 * Decodes an ad image file on a worker thread and sets it on the main thread through
 * adManager.mainHandler.
 */
package ads.nativead;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ixtafen.nativead.NativeAdManager;

import java.lang.ref.WeakReference;

public class ImageLoadTask implements Runnable {
	public final NativeAdManager adManager;
	public final String path;
	/**
	 * Held weakly so a queued task does not keep a discarded ImageView alive.
	 */
	public final WeakReference imageRef;

	public ImageLoadTask(NativeAdManager manager, String iconPath, WeakReference imageWeakReference) {
		this.adManager = manager;
		this.path = iconPath;
		this.imageRef = imageWeakReference;
	}

	@Override
	public void run() {
		Bitmap icon = BitmapFactory.decodeFile(adManager.getImagePath(path), adManager.decodeOptions);
		final ImageView imageView  = (ImageView) imageRef.get();
		// Nothing is posted when decoding fails or the view has been collected.
		if (null != icon && null != imageView) {
			adManager.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					imageView.setImageBitmap(icon);
				}
			});
		}
	}
}
