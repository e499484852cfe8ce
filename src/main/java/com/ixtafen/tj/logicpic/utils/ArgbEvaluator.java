/*
 * Interpolates colors in roughly linear light. RGB channels are decoded with a 2.2 power curve,
 * blended linearly, then re-encoded with 1/2.2, while alpha is blended directly. A single shared
 * instance is exposed through getInstance.
 */
package com.ixtafen.tj.logicpic.utils;

import android.animation.TypeEvaluator;

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent ARGB colors.
 */
public class ArgbEvaluator implements TypeEvaluator {

    public static ArgbEvaluator getInstance() {
        return sInstance;
    }

    private static final ArgbEvaluator sInstance = new ArgbEvaluator();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer ARGB colors; other types throw ClassCastException, and null
        // throws NullPointerException on unboxing.
        int startInt = (Integer) startValue;
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = ((startInt >> 16) & 0xff) / 255.0f;
        float startG = ((startInt >>  8) & 0xff) / 255.0f;
        float startB = ( startInt & 0xff) / 255.0f;
        startR = (float) Math.pow(startR, 2.2);
        startG = (float) Math.pow(startG, 2.2);
        startB = (float) Math.pow(startB, 2.2);

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >>  8) & 0xff) / 255.0f;
        float endB = ( endInt & 0xff) / 255.0f;
        endR = (float) Math.pow(endR, 2.2);
        endG = (float) Math.pow(endG, 2.2);
        endB = (float) Math.pow(endB, 2.2);


        // With fraction 0.5 from 0xFF000000 to 0xFFFFFFFF, r here is 0.5 in linear terms.
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);


        // Re-encoding maps that 0.5 to about 0.73, giving 186 (0xBA) per channel, brighter than
        // the plain average of 128.
        r = (float) Math.pow(r, 1f/ 2.2);
        g = (float) Math.pow(g, 1f/ 2.2);
        b = (float) Math.pow(b, 1f/ 2.2);

        // Alpha 255 shifted left by 24 sets the int's sign bit, which is normal for a packed
        // color.
        return Math.round(a * 255) << 24 |
                Math.round(r * 255) << 16 |
                Math.round(g * 255) << 8 |

                Math.round(b * 255) ;
    }
}
