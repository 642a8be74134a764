package com.Qr.qrscanlibrary;

import android.graphics.Rect;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * 预览帧(YUV)亮度数据，裁剪到扫描框
 */
public final class YuvFrameSource extends LuminanceSource {

    private final PlanarYUVLuminanceSource source;

    public YuvFrameSource(byte[] data, int width, int height, Rect rect) {
        super(rect.width(), rect.height());
        source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
