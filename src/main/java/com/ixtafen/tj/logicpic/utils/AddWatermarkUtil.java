/*
 * Builds a new bitmap the size of the base image: a vertical blue gradient background, the base
 * image shrunk inside a border, and the watermark image stretched across the bottom border strip.
 * The base bitmap itself is not drawn on.
 */
package com.ixtafen.tj.logicpic.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.tjbaobao.framework.utils.ImageUtil;

public class AddWatermarkUtil {
    private static PaintFlagsDrawFilter paintFlagsDrawFilter=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public static Bitmap addWatermark(Bitmap baseBitmap, Bitmap watermarkBitmap){
        // If ImageUtil.isOk rejects either bitmap, the base bitmap itself is returned rather than
        // a new one.
        if(!ImageUtil.isOk(baseBitmap)||!ImageUtil.isOk(watermarkBitmap)){
            return baseBitmap;
        }
        Bitmap newBitmap = Bitmap.createBitmap(baseBitmap.getWidth(),
                baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        Rect realRect=new Rect();
        RectF rectF=new RectF();
        Paint bitPaint = new Paint();
        int[] colors = {0xFF3A9FE5, 0xFF3D72DE};
        // The gradient runs from the top edge to the bottom edge, so REPEAT tiling never shows
        // inside the bitmap.
        bitPaint.setShader(new LinearGradient(newBitmap.getWidth() / 2f, 0, newBitmap.getWidth() / 2f, newBitmap.getHeight() * 1.0f, colors, null, Shader.TileMode.REPEAT));
        rectF.set(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight());
        canvas.drawRect(rectF,bitPaint);
        // The border width equals the watermark's height once scaled to the base width: a base
        // 1000 wide with a 500x50 watermark gives 50*1000/500 = 100 px.
        float padding=watermarkBitmap.getHeight()*1f* baseBitmap.getWidth()/watermarkBitmap.getWidth();
        realRect.set(0,0,baseBitmap.getWidth(),baseBitmap.getHeight());
        // The base image is scaled into the rect inset by padding on every side, so a non-square
        // image changes ratio (1000x800 becomes 800x600).
        rectF.set(padding,padding,baseBitmap.getWidth()-padding
                ,baseBitmap.getHeight()-padding);
        canvas.drawBitmap(baseBitmap, realRect, rectF, null);

        realRect.set(0, 0, watermarkBitmap.getWidth(), watermarkBitmap.getHeight());
        // The watermark fills the bottom padding strip at full width; with the numbers above it is
        // scaled 2x both ways, keeping its shape.
        rectF.set(0, baseBitmap.getHeight()-padding, baseBitmap.getWidth(), baseBitmap.getHeight());
        canvas.drawBitmap(watermarkBitmap, realRect, rectF, null);
        return newBitmap;
    }


}
