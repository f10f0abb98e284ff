/*
 * Sizes itself by width alone: it takes the measured width and sets the height to that width
 * divided by ratio. setRatio changes the ratio and then requests a new layout.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose height follows its width divided by the ratio. */
public class SelfadaptionRoundImageView extends ImageView {
    private float ratio = 1f;

    public SelfadaptionRoundImageView(Context context) {
        super(context);
    }

    public SelfadaptionRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 300 with a ratio of 1.5 gives a height of 200, and the cast
        // drops any fraction. The height spec is ignored.
        setMeasuredDimension(width, (int) (width / ratio));
    }
}
