/*
 * Overlay drawn on top of the camera preview. Each onDraw dims everything outside
 * CameraManager.getFramingRect. It then draws either the result bitmap or a laser bar bouncing
 * inside the frame, plus four L-shaped corner marks. Unless stopped is set, it then invalidates
 * the frame area, so the next draw moves the bar on.
 */
package com.Qr.qrscanlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * 本类在 CameraManager.getFramingRect() 的基础上再做处理
 */
//此视图是覆盖在相机预览SurfaceView上的视图
public final class ViewfinderView extends View {

    private static final int[] scannerAlpha = {0, 64, 128, 192, 255, 192, 128, 64};
    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int laserColor;
    private final int possibleResultPointColor;
    private Collection<ResultPoint> possibleResultPoints;

    private int resultPointCount;


    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        Resources resources = getResources();
        // Colors are read from resources once, at construction.
        maskColor = resources.getColor(R.color.qr_viewfinder_mask);
        resultColor = resources.getColor(R.color.qr_result_view);
        frameColor = resources.getColor(R.color.qr_viewfinder_frame);
        laserColor = resources.getColor(R.color.qr_viewfinder_laser);
        possibleResultPointColor = resources.getColor(R.color.qr_possible_result_points);
        resultPointCount = 0;
        possibleResultPoints = new HashSet<>(5);
    }

    // 扫描线移动的y
    int scannerPosition = 0;
    //是否在向下移动
    boolean scanningDown = true;
    //是否停止绘制
    public boolean stopped = false;

    /**
     * Rect and Path objects are allocated on every draw.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        //获取扫描框的rect
        Rect frame = CameraManager.getFramingRect();
        //为null则（CameraManager未初始化）返回
        if (frame == null) {
            return;
        }
        // Canvas size lets the mask bands reach the view's edges.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        //为扫描框外的区域设置颜色
        paint.setColor(resultBitmap != null ? resultColor : maskColor);

        //上,左,右,下四个区域都用画笔绘制成一个矩形
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The side bands run to bottom + 1 and the right band starts at right + 1, so the undimmed
        // window covers left..right and top..bottom inclusive.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        //如果有结果图片，绘制结果图片
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            // The bitmap's top-left corner is placed at the frame's top-left corner.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            //绘制扫描线
            paint.setColor(laserColor);
            // setColor also takes the alpha from the color, so setAlpha(255) afterwards forces the
            // bar to be fully opaque.
            paint.setAlpha(255);
            //扫描线左，上，右，下
            canvas.drawRect(frame.left + 15, frame.top + 10 + scannerPosition
                    , frame.right - 15, frame.top + 14 + scannerPosition, paint);
            //扫描线在扫描框内上下往返移动
          if (scanningDown) {
            // Moves 6 px per draw and bounces between 0 and frame.height() - 14, so the bar, drawn
            // 10 px down, ends at frame.bottom. For a frame 500 px tall it clamps at 486 and turns
            // back.
            scannerPosition += 6;
            if (scannerPosition > frame.height() - 14) {
                scannerPosition = frame.height() - 14;//设置扫描线位置
                scanningDown = false;
            }
        } else {
            // Moving up, the bar clamps at 0 and turns back down.
            scannerPosition -= 6;
            if (scannerPosition < 0) {
                scannerPosition = 0;
                scanningDown = true;
            }
        }

            paint.setColor(laserColor);
            paint.setStyle(Paint.Style.FILL);

            // insetFrame is the frame inset by 5 px. Each corner mark reaches 5 px back out from it,
            // so the outer edges of the marks lie on the frame.
            Rect insetFrame = new Rect();
            insetFrame.left=frame.left+5;
            insetFrame.top=frame.top+5;
            insetFrame.right=frame.right-5;
            insetFrame.bottom=frame.bottom-5;

            //给四个角设置粗线
            //左上角
            Path path1 = new Path();
            paint.setStyle(Paint.Style.FILL);

            // Each corner is an L shape 5 px thick, with arms 30 px long (from -5 to +25 around
            // the insetFrame corner).
            path1.moveTo(insetFrame.left, insetFrame.top);
            // For a frame at left 240 and top 660, this mark fills x 240..270 along y 660..665,
            // and x 240..245 along y 660..690.
            path1.lineTo(insetFrame.left + 25, insetFrame.top);
            path1.lineTo(insetFrame.left + 25, insetFrame.top - 5);
            path1.lineTo(insetFrame.left - 5, insetFrame.top - 5);
            path1.lineTo(insetFrame.left - 5, insetFrame.top + 25);
            path1.lineTo(insetFrame.left, insetFrame.top + 25);
            path1.close();

            Path path2 = new Path();

            // Top-right mark, the mirror of the top-left one about the vertical axis.
            path2.moveTo(insetFrame.right, insetFrame.top);
            path2.lineTo(insetFrame.right - 25, insetFrame.top);
            path2.lineTo(insetFrame.right - 25, insetFrame.top - 5);
            path2.lineTo(insetFrame.right + 5, insetFrame.top - 5);
            path2.lineTo(insetFrame.right + 5, insetFrame.top + 25);
            path2.lineTo(insetFrame.right, insetFrame.top + 25);
            path2.close();

            Path path3 = new Path();
            // Bottom-right mark, tracing its outline from the inner bottom edge.
            path3.moveTo(insetFrame.right, insetFrame.bottom);
            path3.lineTo(insetFrame.right, insetFrame.bottom - 25);
            path3.lineTo(insetFrame.right + 5, insetFrame.bottom - 25);
            path3.lineTo(insetFrame.right + 5, insetFrame.bottom + 5);
            path3.lineTo(insetFrame.right - 25, insetFrame.bottom + 5);
            path3.lineTo(insetFrame.right - 25, insetFrame.bottom);
            path3.close();

            Path path4 = new Path();
            // Bottom-left mark, mirroring the bottom-right one.
            path4.moveTo(insetFrame.left, insetFrame.bottom);
            path4.lineTo(insetFrame.left, insetFrame.bottom - 25);
            path4.lineTo(insetFrame.left - 5, insetFrame.bottom - 25);
            path4.lineTo(insetFrame.left - 5, insetFrame.bottom + 5);
            path4.lineTo(insetFrame.left + 25, insetFrame.bottom + 5);
            path4.lineTo(insetFrame.left + 25, insetFrame.bottom);

            canvas.drawPath(path1, paint);
            canvas.drawPath(path2, paint);
            canvas.drawPath(path3, paint);
            canvas.drawPath(path4, paint);

        // Once stopped is set, no further redraw is requested, so the bar stays where it was last
        // drawn. Otherwise postInvalidate, which may be called from any thread, schedules another
        // onDraw with the frame area as the dirty region.
        if (this.stopped) {
            return;
        }
        /*
         * 参数一表示刷新区域左边的x坐标
         * 参数二表示刷新区域上边的y坐标
         * 参数三表示刷新区域右边的x坐标
         * 参数四表示刷新区域下边的y坐标
         */
        postInvalidate(frame.left, frame.top,
                frame.right, frame.bottom);
        }
    }
}
