/*
 * Opens a full-screen, swipeable preview of images when a thumbnail is clicked. Callers fill
 * imagePaths and imageCount before clicks arrive, and the clicked view's Integer tag picks the
 * first page. Each click builds a fresh pager of TouchImageViews in a new dialog, and every page
 * gets a DialogCallback that dismisses that dialog.
 */
package com.telbelio.customlibrary.custom.util;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelio.customlibrary.R;
import com.telbelio.customlibrary.custom.adapter.ImageViewpagerAdapter;
import com.telbelio.customlibrary.custom.upload.ImageDisplayHelper;
import com.telbelio.customlibrary.custom.widget.TouchImageView;

import java.util.ArrayList;

/**
 * 图片预览的点击监听
 */

public final class ImagePreviewListener implements View.OnClickListener
{

	Dialog previewDialog;
	Activity activity;
	TextView positionText;
	public ImagePreviewListener(Activity activity)
	{
		this.activity = activity;
	}
	/**
	 * Rebuilt on every click so it closes the latest dialog.
	 */
	DialogUtils.DialogCallback dialogCallback = null;
	/**
	 * 当前预览的位置
	 */
	private int currentPosition = 0;
	/**
	 * 图片地址数组
	 */
	public ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * 图片个数
	 */
	public int imageCount = 1;

	@Override
	public void onClick(View view)
	{
		try
		{
			// A tag that is not an Integer throws here; the catch below prints it and no preview
			// opens.
			currentPosition = (Integer) view.getTag();
			dialogCallback = new DialogUtils.DialogCallback()
			{
				@Override
				public final void onDismiss()
				{
					if (previewDialog != null && previewDialog.isShowing())
					{
						previewDialog.dismiss();
					}
				}
			};
			RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.touchimageview_multiple, null);
			ViewPager viewPager = (ViewPager) layout.findViewById(R.id.viewpager_photo);
			positionText = (TextView) layout.findViewById(R.id.tv_position);
			ArrayList<View> views = new ArrayList<View>();
			// There is one page per path, in list order, so the tag index must be a position in
			// imagePaths.
			for (String path : imagePaths)
			{
				TouchImageView imageView = new TouchImageView(activity);
				ImageDisplayHelper.displayImageView(path, imageView);
				views.add(imageView);
				imageView.setDialogHandle(dialogCallback);
			}
			ImageViewpagerAdapter adapter = new ImageViewpagerAdapter();
			adapter.views = views;
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(currentPosition);
			Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
			previewDialog = new Dialog(activity, R.style.dialog_imgshow);
			previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉对话框的标题
			previewDialog.setContentView(layout);
			Window window = previewDialog.getWindow();
			WindowManager.LayoutParams lp = previewDialog.getWindow().getAttributes();
			// The dialog is sized to the full display so the pager covers the screen.
			lp.width = d.getWidth();
			lp.height = d.getHeight();
			window.setAttributes(lp);
			// A finishing activity gets no dialog.
			if (!activity.isFinishing())
			{
				if (previewDialog != null && !previewDialog.isShowing() && dialogCallback != null)
				{
					previewDialog.show();
				}
			}
			// The counter is 1-based over imageCount, not over the list size: tag 2 with
			// imageCount 5 reads 3/5.
			positionText.setText((currentPosition + 1) + "/" + imageCount);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrollStateChanged(int state)
				{

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{
				}

				@Override
				public void onPageSelected(int position)
				{
					// Keeps the counter in step with swipes, using the same 1-based format.
					if (positionText != null) positionText.setText((position + 1) + "/" + imageCount);
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
