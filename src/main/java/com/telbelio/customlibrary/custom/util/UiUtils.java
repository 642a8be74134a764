/*
 * Small UI helpers shared by the library: window dimming, a loading dialog, a custom toast and
 * dp-to-pixel conversion.
 */
package com.telbelio.customlibrary.custom.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telbelio.customlibrary.R;
import com.telbelio.customlibrary.custom.widget.LoadingDialog;

/**
 * 一些通用的与ui有关的简单扩展
 */

public final class UiUtils
{
	/**
	 * 设置一个activity窗口的透明度
	 * 
	 * @param context
	 *            当前显示的activity
	 * @param bgAlpha
	 *            透明度
	 */
	public static void setWindowAlpha(Activity context, float bgAlpha)
	{
		// Skipped for a null or finishing activity; 0.5 dims the window and 1 restores it.
		if (context == null || context.isFinishing()) return;
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().setAttributes(lp);
	}

	public static void showLoading(final Context context, String message)
	{
		// Exceptions while showing or hiding the loading dialog are printed, not thrown to the
		// caller.
		try
		{
			LoadingDialog.getInstance(context).setMessage(message);
			LoadingDialog.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 取消dialog
	 */
	public static void dismissLoading(Context context)
	{
		try
		{
			// The instance is fetched for this context before the static dismiss call.
			LoadingDialog.getInstance(context);
			LoadingDialog.dismiss();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 显示一个toast
	 */
	public static void showToast(Context context, String message)
	{
		// 添加对定制toast的处理
		View rootView = LayoutInflater.from(context).inflate(R.layout.toast, null);

		TextView textView = (TextView) rootView.findViewById(R.id.toast_msg);
		// An empty message keeps the layout's own text.
		if (!TextUtils.isEmpty(message))
		{
			textView.setText(message);
		}

		Toast toast = new Toast(context);

		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(rootView);
		toast.show();
	}

	/**
	 * 单位dp转单位像素px
	 */
	public static int dp2px(Context context, Float dp)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 is 7.5,
		// which gives 8. A null dp throws on unboxing.
		return (int) (dp * scale + 0.5f);
	}
}
