/*
 * Lists the barcode formats the decoder should look for: QR codes only.
 */
package com.Qr.qrscanlibrary;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;

/**
 * 解码格式
 */
final class DecodeFormatManager {

    static final Collection<BarcodeFormat> formats = EnumSet.of(BarcodeFormat.QR_CODE);
}
