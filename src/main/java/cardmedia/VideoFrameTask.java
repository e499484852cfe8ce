/*
 * Loads one frame of a video from a range of a file descriptor and caches it in the adapter's
 * shared bitmapCache under key. The bitmap, or null, is then passed with the ImageView to a task
 * posted through adapter.runOnMain. A key already in the cache skips the retriever entirely. The
 * decode happens on the thread that calls run().
 */
package cardmedia;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.applovin.impl.sdk.utils.b0_2;
import com.ixtafen.ad.card.adapter.CardPagerAdapter;
import com.ixtafen.lib.log.IxtafenLog;

import java.io.FileDescriptor;
import java.util.Map;

/** 利用 MediaMetadataRetriever 读取视频的某一帧 */
public final class VideoFrameTask implements Runnable {
    public final CardPagerAdapter adapter;
    public final String key;
    public final FileDescriptor fileDescriptor;
    public final long offset;
    public final long length;
    public final ImageView imageView;

    public VideoFrameTask(CardPagerAdapter adapter, String key, FileDescriptor fileDescriptor, long offset, long length, ImageView imageView) {
        this.adapter = adapter;
        this.key = key;
        this.fileDescriptor = fileDescriptor;
        this.offset = offset;
        this.length = length;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        Map<String, Bitmap> bitmapCache = CardPagerAdapter.bitmapCache;
        Bitmap bitmap;
        if (!bitmapCache.containsKey(key)) {
            bitmap = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(fileDescriptor, offset, length);
                // With no time argument the retriever picks a representative frame anywhere in the
                // video.
                Bitmap frame = retriever.getFrameAtTime();
                // Only a non-null frame that is not recycled is cached and used. A failed or empty
                // decode leaves bitmap null and puts nothing in the cache, so a later task with
                // the same key tries again.
                if (frame != null && !frame.isRecycled()) {
                    bitmapCache.put(key, frame);
                    bitmap = frame;
                }
            } catch (Exception e) {
                IxtafenLog.logLibError("IxtafenAdCard", "获取视频帧失败", e);
            } finally {
                // Release has its own try so that a failure there is logged and the frame already
                // obtained is still delivered.
                try {
                    retriever.release();
                } catch (Exception e) {
                    IxtafenLog.logLibError("IxtafenAdCard", "获取视频帧失败", e);
                }
            }
        } else {
            bitmap = bitmapCache.get(key);
        }
        // Posted whether or not decoding succeeded, so on failure the main-thread task receives a
        // null bitmap.
        adapter.runOnMain(new b0_2(bitmap, imageView, 1));
    }
}
