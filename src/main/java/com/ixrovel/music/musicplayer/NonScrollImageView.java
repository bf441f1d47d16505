/*
 * ImageView that never asks its parents to scroll it into view.
 */
package com.ixrovel.music.musicplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint({"AppCompatCustomView", "MyImageView"})
public class NonScrollImageView extends ImageView
{

	public NonScrollImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}



	// Returning false without calling super stops ancestors such as a ScrollView from scrolling to
	// show this view.
	public boolean requestRectangleOnScreen(Rect rectangle, boolean immediate)
	{
		return false;
	}

	
	
}
