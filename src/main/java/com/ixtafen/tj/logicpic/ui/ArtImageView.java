/*
 * Image view that, while artPxModel is true (the default), draws through a filter that turns off
 * anti-aliasing and bitmap filtering, so scaled images keep hard pixel edges; setArtPxModel
 * switches the mode and redraws.
 */
package com.ixtafen.tj.logicpic.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class ArtImageView extends RoundedImageView {
    public boolean artPxModel=true;
    public PaintFlagsDrawFilter artDrawFilter;
    public DrawFilter savedDrawFilter;
    public ArtImageView(Context context) {
        super(context);
        initDrawFilter();
    }

    public ArtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawFilter();
    }

    public ArtImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawFilter();
    }

    public final void initDrawFilter(){
        // The first argument is the bits to clear and the second the bits to set, so this filter
        // strips both smoothing flags from every paint.
        artDrawFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(artPxModel){
            // The canvas's previous filter is kept and put back after drawing, so later drawing on
            // the same canvas is not left unsmoothed.
            savedDrawFilter = canvas.getDrawFilter();
            canvas.save();
            canvas.setDrawFilter(artDrawFilter);
            super.onDraw(canvas);
            canvas.setDrawFilter(savedDrawFilter);
            canvas.restore();
        }else{
            super.onDraw(canvas);
        }
    }
    public void setArtPxModel(boolean artPxModel){
        // Skipping an unchanged value avoids a needless redraw; postInvalidate may be called from
        // any thread.
        if(this.artPxModel==artPxModel){
            return;
        }
        this.artPxModel=artPxModel;
        postInvalidate();
    }
}
