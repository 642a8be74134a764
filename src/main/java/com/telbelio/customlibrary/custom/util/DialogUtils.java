/*
 * Builds and shows a two-button white dialog; the title, message, button texts and listeners are
 * set on a DialogBuilder before show(). The constructor creates the Dialog and inflates its layout
 * at once. show() copies the fields into the views, decides which buttons are visible, and wires
 * clicks that dismiss first and then call the matching listener. DialogCallback is a separate
 * one-method hook for dismiss events.
 */
package com.telbelio.customlibrary.custom.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbelio.customlibrary.R;

/**
 * 封装好的对话框弹出工具类
 */

public final class DialogUtils
{
	public static final class DialogBuilder
	{

		public interface ButtonClickListener
		{
			public void onClick();
		}

		/**
		 * 要显示的标题 默认为 提示
		 */
		public String title = "提示";

		/**
		 * 要显示的内容 默认为空
		 */
		private String message = "";
		/**
		 * 左面按钮 默认为 取消
		 */
		public String cancelText = "取消";

		/**
		 * 右面按钮 默认为 确定
		 */
		public String confirmText = "确定";

		/**
		 * 左面按钮的监听 默认为 空
		 */
		public ButtonClickListener cancelListener = null;

		/**
		 * 右面按钮的监听 默认为 空
		 */
		public ButtonClickListener confirmListener = null;

		/**
		 * 对话框的样式
		 */
		private int theme = R.style.dialog_white;

		/**
		 * Set to null once either button is clicked, so a later show() on the same builder shows
		 * nothing.
		 */
		Dialog dialog = null;

		/**
		 * 加载器引用
		 */
		private LayoutInflater inflater = null;

		/**
		 * 显示的视图
		 */
		private View contentView = null;

		/**
		 * 是否总是显示按钮。否的话【没有点击事件】的按钮就隐藏掉
		 */
		public boolean alwaysShowButtons = true;

		/**
		 * 默认设置白色弹框
		 */
		public DialogBuilder(Context context)
		{
			// The field initializer has already set theme here, so the dialog always uses the
			// white style.
			dialog = new Dialog(context, theme);
			inflater = LayoutInflater.from(context);
			contentView = inflater.inflate(R.layout.dialog_white_default, null);
			dialog.setContentView(contentView);
		}

		public DialogBuilder setMessage(String message)
		{
			// Empty text is ignored, keeping the previous message.
			if (!TextUtils.isEmpty(message))
			{
				this.message = message;
			}
			return this;
		}

		public void show()
		{
			if (contentView != null)
			{
				TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
				TextView messageText = (TextView) contentView.findViewById(R.id.tv_desc);
				Button cancelBtn = (Button) contentView.findViewById(R.id.btn_cancle);
				Button confirmBtn = (Button) contentView.findViewById(R.id.btn_sure);
				titleText.setText(title);
				messageText.setText(message);
				// Empty button texts keep whatever text the layout provides.
				if (!TextUtils.isEmpty(cancelText))
				{
					cancelBtn.setText(cancelText);
				}
				if (!TextUtils.isEmpty(confirmText))
				{
					confirmBtn.setText(confirmText);
				}
				if (alwaysShowButtons)
				{
					cancelBtn.setVisibility(View.VISIBLE);
					confirmBtn.setVisibility(View.VISIBLE);
				} else
				{
					// With alwaysShowButtons off, a button is shown only when it has a listener,
					// and a shown button loses its side margins and gets the bottom selector
					// background.
					if (cancelListener != null)
					{
						cancelBtn.setVisibility(View.VISIBLE);
						styleButton(cancelBtn);
					} else
					{
						cancelBtn.setVisibility(View.GONE);
					}
					if (confirmListener != null)
					{
						confirmBtn.setVisibility(View.VISIBLE);
						styleButton(confirmBtn);
					} else
					{
						confirmBtn.setVisibility(View.GONE);
					}
				}

				cancelBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (dialog != null)
						{
							// Dismissing before the callback means the listener runs with the
							// dialog already closed.
							dialog.dismiss();
							dialog = null;
						}
						if (cancelListener != null)
						{
							cancelListener.onClick();
						}
					}
				});
				confirmBtn.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (dialog != null)
						{
							dialog.dismiss();
							dialog = null;
						}
						if (confirmListener != null)
						{
							confirmListener.onClick();
						}
					}
				});
			}
			if (dialog != null)
			{
				dialog.show();
			}
		}

		private static void styleButton(Button btn)
		{
			try
			{
				// 去掉边距，修改背景
				btn.setBackgroundResource(R.drawable.btn_dialog_bottom_selector);
				// A button whose params are not LinearLayout params throws here and keeps its
				// margins; the error is only printed.
				LinearLayout.LayoutParams mlp = (LinearLayout.LayoutParams) btn.getLayoutParams();
				mlp.leftMargin = 0;
				mlp.rightMargin = 0;
				btn.setLayoutParams(mlp);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 只处理dismiss方法的回调
	 */
	public interface DialogCallback
	{
		/**
		 * ImagePreviewListener implements this to close its preview dialog.
		 */
		public void onDismiss();
	}
}
