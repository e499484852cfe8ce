/*
 * Prepared listener shared by the card video player and a VAST view controller, with kind choosing
 * between them. For kinds 0 and 1 it attaches a VideoInfoListener of the same kind and turns on
 * looping once the player is prepared. Any other kind passes the controller, its VideoView and the
 * player to a static method on the controller. The fields are typed Object so one class can carry
 * either pairing.
 */
package cardmedia;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.ixtafen.ad.card.adapter.CardPagerAdapter;
import com.draratix.android.sdk.activity.DraraTixVastViewController;

/**
 * 视频加载完毕监听器
 * 加载完毕后设置循环播放
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Kinds 0 and 1 expect a CardPagerAdapter and a VideoViewHolder. Any other kind expects a
     * DraraTixVastViewController and a VideoView. A wrong pairing throws ClassCastException in
     * onPrepared.
     */
    public final int kind;
    public final Object adapter;
    public final Object videoViewHolder;

    public VideoPreparedListener(Object adapter, Object videoViewHolder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.videoViewHolder = videoViewHolder;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0:
                {
                    CardPagerAdapter cardAdapter = (CardPagerAdapter) adapter;
                    CardPagerAdapter.VideoViewHolder holder = (CardPagerAdapter.VideoViewHolder) videoViewHolder;
                    // Kind 0 leads to PlaybackTask kind 2 when rendering starts.
                    mediaPlayer.setOnInfoListener(new VideoInfoListener(cardAdapter, holder, 0));
                    // With looping on, the player restarts from the beginning at the end of the
                    // video instead of completing.
                    mediaPlayer.setLooping(true);
                    return;
                }
            case 1:
                {
                    CardPagerAdapter cardAdapter = (CardPagerAdapter) adapter;
                    CardPagerAdapter.VideoViewHolder holder = (CardPagerAdapter.VideoViewHolder) videoViewHolder;
                    // Same as kind 0 except for the info listener kind, which leads to
                    // PlaybackTask kind 3.
                    mediaPlayer.setOnInfoListener(new VideoInfoListener(cardAdapter, holder, 1));
                    mediaPlayer.setLooping(true);
                    return;
                }
            default:
                DraraTixVastViewController.a((DraraTixVastViewController) adapter, (VideoView) videoViewHolder, mediaPlayer);
                return;
        }
    }
}
