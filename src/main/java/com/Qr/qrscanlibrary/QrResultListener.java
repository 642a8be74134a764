/*
 * Receives the decoded text of one scan as a string.
 */
package com.Qr.qrscanlibrary;

/**
 * 解码结果回调
 */
public interface QrResultListener {
    void handleResult(String result);
}
