package com.telbelio.customlibrary.custom.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 关于media的帮助类
 */

public final class MediaUtils {
    /**
     * 根据图像 Uri 和数据列来查询并返回真实路径
     * 
     * @param context
     *            The context.
     * @param uri
     *            The Uri to query.
     * @param selection
     *            (Optional) Filter used in the query.
     * @param selectionArgs
     *            (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = { column };

        try {
            // Only the DATA column is requested.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor, no rows, or any exception in the query leads to null.
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e)
        {
            // 查询失败时返回null
        } finally {
            // The cursor is closed in finally, so it is also closed when the return inside try
            // runs.
            if (cursor != null) {
				cursor.close();
			}
        }
        return null;
    }
}
