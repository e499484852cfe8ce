/*
 * Runnable that applies one playback or view change to a video holder, chosen by kind: 0 starts
 * the player, 1 pauses it, 2 and 3 hide the cover, 4 hides the progress bar, and any other kind
 * shows the cover and hides the progress bar. VideoInfoListener posts kinds 2 and 3 to the main
 * thread when rendering begins.
 */
package cardmedia;

import android.view.View;

import com.ixtafen.ad.card.adapter.CardPagerAdapter;

/** Starts or pauses the player and toggles the cover and progress views. */
public final class PlaybackTask implements Runnable {

    public final int kind;
    public final CardPagerAdapter.VideoViewHolder holder;

    public PlaybackTask(CardPagerAdapter.VideoViewHolder videoViewHolder, int kind) {
        this.kind = kind;
        this.holder = videoViewHolder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // A failing start is printed and swallowed so the thread running this task carries
                // on.
                try {
                    holder.player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                // Checking isPlaying first skips the pause call when nothing is playing.
                if (holder.player.isPlaying()) {
                    holder.player.pause();
                }
                return;
            case 2:
                holder.cover.setVisibility(View.GONE);
                return;
            case 3:
                holder.cover.setVisibility(View.GONE);
                return;
            case 4:
                holder.progressBar.setVisibility(View.GONE);
                return;
            // Reached for any kind outside 0 to 4, including negative values.
            default:
                holder.cover.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                return;
        }
    }
}
