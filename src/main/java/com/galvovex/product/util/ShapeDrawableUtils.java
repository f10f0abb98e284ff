package com.galvovex.product.util;

import android.graphics.drawable.GradientDrawable;

public class ShapeDrawableUtils {

    /** A rounded rectangle filled with fillColor and, for a stroke width over 0, outlined. */
    public static GradientDrawable createRoundedDrawable(int fillColor, int strokeColor, int strokeWidth,
                                                         int dashWidth, int dashGap, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
