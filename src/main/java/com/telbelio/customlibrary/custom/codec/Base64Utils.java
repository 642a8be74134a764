/*
 * Encodes bytes as one-line Base64; NO_WRAP omits the line breaks Android would insert.
 */
package com.telbelio.customlibrary.custom.codec;

import android.util.Base64;

public final class Base64Utils {

    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
