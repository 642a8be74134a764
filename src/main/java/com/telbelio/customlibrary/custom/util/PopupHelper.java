/*
 * Shows one shared popup at a time. The given content is wrapped in a rounded white box about 80%
 * of the screen wide and at most 80% high, and it drops below an anchor view while the activity
 * behind is dimmed. The popup is kept in a static field and reused for the same activity.
 * Dismissing it clears that field and restores full opacity, so the next call builds it again.
 */
package com.telbelio.customlibrary.custom.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telbelio.customlibrary.custom.widget.rc.RCRelativeLayout;

/**
 * 弹出框的工具类
 */

public final class PopupHelper
{

	/**
	 * Shared across all activities; null means none is built.
	 */
	private static PopupWindow popupWindow;

	/**
	 * 单例的popupwindow
	 */
	public static void showPopup(final Activity ctx, final ViewGroup contentLayout, View viewToPopupOnTop)
	{
		if (contentLayout == null)
		{
			return;
		}

		// Set only when a new window is built; a reused window shows at offset 0.
		int xoffSets = 0;

		// A window left from another activity (one destroyed while it showed) still reports
		// showing, so a new one is built for this activity.
		if (popupWindow == null || popupWindow.getContentView().getContext() != ctx)
		{

			// 先将内容布局从原父布局中移除
			ViewGroup parent = (ViewGroup) contentLayout.getParent();
			// A view can have only one parent, so it is detached before being added to the rounded
			// wrapper.
			if (parent != null)
			{
				parent.removeView(contentLayout);
			}

			// 外层背景布局，用于进行最外层圆角的处理
			RCRelativeLayout backgroundLayout = new RCRelativeLayout(ctx);

			// 外层背景布局的最大高度为屏幕高度的0.8
			final double MAX_HEIGHT_RATIO = .8;

			int windowH = ctx.getWindowManager().getDefaultDisplay().getHeight();

			int marginHeight = (int) (windowH * MAX_HEIGHT_RATIO);

			backgroundLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			backgroundLayout.setBackground(new ColorDrawable(Color.WHITE));
			backgroundLayout.setClipBackground(true);
			backgroundLayout.setRadius(12);

			backgroundLayout.setMaxHeight(marginHeight);

			backgroundLayout.addView(contentLayout);

			int windowW = ctx.getWindowManager().getDefaultDisplay().getWidth();

			// 背景的宽度为屏幕宽度的0.8
			final double maxRatio = .8;

			// On a 1080px-wide screen the box is 864px wide and 108px in from the left, which
			// centres it.
			int backgroundWidth = (int) (windowW * maxRatio);
			// 左面空隙
			xoffSets = (windowW - backgroundWidth) / 2;

			// 透明度调整
			UiUtils.setWindowAlpha(ctx, 0.5f);

			popupWindow = new PopupWindow();
			popupWindow.setWidth(backgroundWidth);

			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(backgroundLayout);
			popupWindow.setTouchable(true);
			popupWindow.setTouchInterceptor(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Returning false lets every touch reach the popup normally.
					return false;
				}
			});
			// 透明背景
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			popupWindow.setBackgroundDrawable(cd);
		}

		popupWindow.showAsDropDown(viewToPopupOnTop, xoffSets, 0);

		// 弹出框消失时销毁popup并恢复透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				try
				{
					// Dismissing through this listener clears the shared window, so a later
					// showPopup builds a fresh one.
					PopupHelper.dismissPopup(ctx);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 销毁popup
	 */
	public static void dismissPopup(Activity activity)
	{
		if (popupWindow != null)
		{
			Log.d("CustomLib", "popwindow的宽度：" + popupWindow.getWidth());
			popupWindow.dismiss();
			popupWindow = null;
		}
		// 透明度调整
		UiUtils.setWindowAlpha(activity, 1f);
	}
}
