/*
 * Media player info listener that posts a PlaybackTask to the main thread to hide the cover once
 * the first video frame renders. VideoPreparedListener installs it after preparation and passes
 * its own kind through.
 */
package cardmedia;

import android.media.MediaPlayer;

import com.ixtafen.ad.card.adapter.CardPagerAdapter;

/**
 * 视频播放状态监听器
 * 视频开始渲染时隐藏封面图片
 */
public final class VideoInfoListener implements MediaPlayer.OnInfoListener {

    public final int kind;
    public final CardPagerAdapter provider;
    public final CardPagerAdapter.VideoViewHolder holder;

    public VideoInfoListener(CardPagerAdapter adapter, CardPagerAdapter.VideoViewHolder videoViewHolder, int kind) {
        this.kind = kind;
        this.provider = adapter;
        this.holder = videoViewHolder;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Kind 0 posts PlaybackTask kind 2 and any other kind posts kind 3. Both hide the cover.
        switch (kind) {
            case 0:
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // media player start. Remove cover then
                    provider.runOnMain(new PlaybackTask(holder, 2));
                }
                // Returning true marks every info event as handled, not only rendering start.
                return true;
            default:
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // media player start. Remove cover then
                    provider.runOnMain(new PlaybackTask(holder, 3));
                }
                return true;
        }
    }
}
