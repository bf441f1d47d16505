package com.ixrovel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

/**
 * Card whose height is its measured width times aspectRatio. With the default 1.2, a 100 px wide
 * card is 120 px tall.
 */
public class AspectRatioCardView extends CardView {
    public float aspectRatio = 1.2f;

    public AspectRatioCardView(Context context) {
        this(context, null);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calculate the height based on the defined aspect ratio
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A ratio of 0 or less keeps the height from super.onMeasure.
        if (this.aspectRatio > 0) {
            // The cast truncates, so width 101 at 1.2 gives 121.2 and then 121 px.
            int newHeight = (int) (getMeasuredWidth() * aspectRatio);
            setMeasuredDimension(getMeasuredWidth(), newHeight);

            // Set the new height again to be sure the view will use the new height
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && params.height != newHeight) {
                params.height = newHeight;
                setLayoutParams(params);
            }
        }
    }
}
