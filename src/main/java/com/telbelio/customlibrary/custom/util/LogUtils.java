/*
 * Logs debug messages under one shared tag; null prints as null.
 */
package com.telbelio.customlibrary.custom.util;

import android.util.Log;

/**
 * 控制台输出信息工具类
 */

public final class LogUtils
{
	public static void log(String message)
	{
		Log.d("CustomLib", String.valueOf(message));
	}
}
