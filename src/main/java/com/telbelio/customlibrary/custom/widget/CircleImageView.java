/*
 * Draws the image cropped to a circle. onMeasure caches the view size and a radius of half the
 * smaller side. onDraw then fills that circle with a BitmapShader scaled to cover the whole view.
 * It relies on onMeasure having run first. When there is no drawable, or the drawable is not a
 * BitmapDrawable, plain ImageView drawing is used.
 */
package com.telbelio.customlibrary.custom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * CircleImageView.java
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * 绘制圆形图片所需要的画笔
     */
    private Paint paint;

    /**
     * 渲染shader 需要的矩阵
     */
    private Matrix matrix;

    /**
     * 宽度 高度及半径
     */
    private float viewWidth;
    private float viewHeight;
    private float radius;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        // 抗锯齿
        paint.setAntiAlias(true);
        // matrix 初始化
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example: a 200x120 view gives a radius of 60, so the circle fits the shorter side.
        radius = Math.min(viewWidth, viewHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if ( drawable == null ) {
            super.onDraw(canvas);
            return;
        }

        if ( drawable instanceof BitmapDrawable ) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            //初始化BitmapShader，传入bitmap对象
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            //计算缩放比例
            float scale = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
            // Taking the larger ratio makes the bitmap cover the view. A 100x50 bitmap in a
            // 200x120 view gives max(2, 2.4) = 2.4, so 240x120. The scale has no translation and
            // is anchored at the top-left, so the extra 40 px fall off the right edge.
            matrix.setScale(scale, scale);
            //将矩阵应用到shader
            bitmapShader.setLocalMatrix(matrix);

            paint.setShader(bitmapShader);
            // Padding and scale type are ignored: the circle is always centred in the measured
            // view.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }
}
