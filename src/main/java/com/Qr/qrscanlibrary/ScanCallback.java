/*
 * Implementers need only write onScanResult, since handleResult already has a default body.
 */
package com.Qr.qrscanlibrary;

/**
 * 扫描结果回调，解码结果经 handleResult 转到 onScanResult
 */
public interface ScanCallback extends QrResultListener {
    void onScanResult(String code);

    @Override
    default void handleResult(String result) {
        onScanResult(result);
    }
}
