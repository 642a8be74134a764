/*
 * Measures as a plain ImageView first, then copies the measured width into the height, so only the
 * width constraints shape the view.
 */
package com.telbelio.customlibrary.custom.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高度与宽度相等的 ImageView
 */
@SuppressLint("AppCompatCustomView")
public class EqualImageView extends ImageView {

	public EqualImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EqualImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EqualImageView(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width=getMeasuredWidth();
		// The height from heightMeasureSpec is discarded; in a 120 px wide grid column the view
		// ends up 120 by 120 px.
		setMeasuredDimension(width,width);
	}
}
