package com.ixtafen.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * The image of a native ad row. It knows the ad it shows, where its clicks are counted and whether
 * the click on the current show is still to be counted.
 */
public class AdImageView extends ImageView {

    /**
     * Marker of the object that counts this view's shows and clicks (AdClickStats).
     */
    public interface ClickCallback {
    }

    public boolean clickPending;
    public ClickCallback clickListener;
    public AdConfig.AdAppEntry adEntry;

    public AdImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
