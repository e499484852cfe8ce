/*
 * Runnable for an image holder. Kind 0 only hides the progress bar, and any other kind also makes
 * the image visible.
 */
package cardmedia;

import android.view.View;

import com.ixtafen.ad.card.adapter.CardPagerAdapter;

public final class VisibilityTask implements Runnable {

    public final int kind;
    public final CardPagerAdapter.ImageViewHolder holder;

    public VisibilityTask(CardPagerAdapter.ImageViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                holder.progressBar.setVisibility(View.GONE);
                return;
            default:
                holder.image.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                return;
        }
    }
}
