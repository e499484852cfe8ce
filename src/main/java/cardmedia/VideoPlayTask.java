/*
 * Plays a video from a descriptor range on a holder's player, in one of two roles. Only the order
 * of constructor arguments picks the role. The (holder, fileDescriptor, context) constructor gives
 * kind 0, which resets the player, loads the data, prepares synchronously and starts playback. If
 * any step fails, it posts the other kind to the main thread. That kind 1 rebuilds the player
 * through setupPlayer and then hands the same provider, holder and descriptor to runOnBackground.
 */
package cardmedia;

import android.content.Context;

import com.ixtafen.ad.card.adapter.CardPagerAdapter;
import com.ixtafen.ad.card.info.AdInfo;

/**
 * 视频播放
 * 播放开始前先关闭之前的播放状态
 */
public final class VideoPlayTask implements Runnable {
    public final int kind;
    public final CardPagerAdapter provider;
    public final CardPagerAdapter.VideoViewHolder videoViewHolder;
    public final Context context;
    public final AdInfo.AdFileDescriptor fileDescriptor;

    public VideoPlayTask(CardPagerAdapter provider, CardPagerAdapter.VideoViewHolder videoViewHolder, Context context, AdInfo.AdFileDescriptor fileDescriptor) {
        this.kind = 1;
        this.provider = provider;
        this.videoViewHolder = videoViewHolder;
        this.context = context;
        this.fileDescriptor = fileDescriptor;
    }

    public VideoPlayTask(CardPagerAdapter provider, CardPagerAdapter.VideoViewHolder videoViewHolder, AdInfo.AdFileDescriptor fileDescriptor, Context context) {
        this.kind = 0;
        this.provider = provider;
        this.videoViewHolder = videoViewHolder;
        this.fileDescriptor = fileDescriptor;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                try {
                    // The listener is set before prepare so it is in place when preparation
                    // completes. It then turns on looping and the cover-hiding info listener.
                    videoViewHolder.player.setOnPreparedListener(new VideoPreparedListener(provider, videoViewHolder, 0));
                    // Reset returns the player to the idle state and drops any earlier source,
                    // which setDataSource requires.
                    videoViewHolder.player.reset();
                    videoViewHolder.player.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.start, fileDescriptor.length);
                    videoViewHolder.player.prepare();
                    videoViewHolder.player.start();
                    // The descriptor is closed only after a successful start. On failure it stays
                    // open so the retry path can reuse it.
                    fileDescriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // 出错时在主线程重新初始化播放器
                    provider.runOnMain(new VideoPlayTask(provider, videoViewHolder, context, fileDescriptor));
                }
                return;
            default:
                // setupPlayer runs on the calling thread before any background work is queued.
                videoViewHolder.setupPlayer(context);
                provider.runOnBackground(new com.amazon.aps.ads.util.adview.d_2(provider, videoViewHolder, fileDescriptor, 21));
                return;
        }
    }
}
