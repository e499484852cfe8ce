package adcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.viewpager2.widget.ViewPager2;

import com.applovin.exoplayer2.a.i_2;
import com.applovin.impl.a.a.b_2;
import com.applovin.impl.sdk.e.b0_2;
import com.ixtafen.ad.card.R;
import com.ixtafen.ad.card.adapter.CardPagerAdapter;
import com.ixtafen.ad.card.info.AdInfo;
import com.ixtafen.ad.card.info.ConfigInfo;
import com.ixtafen.ad.card.listener.OnNativeAdCardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The house-ad card dialog: a pager of the cards (CardPagerAdapter) and a close button. Only the
 * current card plays its video; each card that comes to the front is reported to the listener
 * (PageCallback), and so is each tap on a card's button (b_2 mode 3), which also saves the card's weight 0.
 */
public class AdCardDialog extends Dialog {
    public static boolean showing;

    public final OnNativeAdCardListener listener;
    public final ConfigInfo config;
    public final List<AdInfo> adList = new ArrayList<>();
    public final CardPagerAdapter adapter;
    public final ViewPager2 pager;

    public AdCardDialog(Activity activity, ConfigInfo config, OnNativeAdCardListener listener) {
        super(activity);
        this.config = config;
        this.listener = listener;
        setContentView(R.layout.nac_dialog_layout);
        adList.addAll(config.getAds(activity));
        adapter = new CardPagerAdapter(adList, config);
        adapter.callback = new i_2(this, activity, config, 0);
        pager = findViewById(R.id.nacPager);
        pager.setAdapter(adapter);
        pager.registerOnPageChangeCallback(new PageCallback());
        findViewById(R.id.nacClose).setOnClickListener(new b_2(this, 4));
        setOnDismissListener(dialog -> adapter.released = true);
        showing = true;
    }

    /**
     * Only the card at the front plays; the card that comes to the front is reported to the listener a moment
     * later, off the main thread (the dispatcher b0_2, mode 17).
     */
    public class PageCallback extends ViewPager2.OnPageChangeCallback {
        public final AdCardDialog outer = AdCardDialog.this;

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < adList.size(); i++) {
                AdInfo info = adList.get(i);
                if (info.isCurrentItem != (i == position)) {
                    info.isCurrentItem = i == position;
                    adapter.notifyItemChanged(i);
                }
            }
            adapter.runOnBackground(new b0_2(this, adList.get(position), 17));
        }
    }

    /**
     * Takes the saved weights again after a card was opened.
     */
    public void update(Context context) {
        for (AdInfo info : adList) {
            info.weight = config.weights.getInt(info.adId, info.weight);
        }
    }
}
