/*
 * Shows picked and compressed images as thumbnails in layouts, and hooks each one up to a
 * full-screen preview. Remote or file URIs go through the shared ImageLoader. A newly compressed
 * image is looked up in the media store to get its mini thumbnail, and the file itself is loaded
 * when that lookup gives nothing. Camera results are compressed by ImageCompressor and added to
 * the caller's upload list, which is capped at nine files. Every thumbnail gets an
 * ImagePreviewListener and an Integer tag that the listener reads as the index of the image to
 * open.
 */
package com.telbelio.customlibrary.custom.upload;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telbelio.customlibrary.R;
import com.telbelio.customlibrary.custom.util.ImagePreviewListener;
import com.telbelio.customlibrary.custom.util.UiUtils;
import com.telbelio.customlibrary.custom.widget.MaskImageView;
import com.telbelio.customlibrary.custom.widget.ProcessImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 对图片显示的帮助类
 */

public final class ImageDisplayHelper
{
	/**
	 * 显示已经选中的图片缩略图
	 */
	public static void addThumbnails(final Activity activity, final ArrayList<String> imagePaths, final LinearLayout linearLayout)
	{
		Log.d("CustomLib", "开始进入下载图片");
		// Clears earlier thumbnails so the row mirrors imagePaths exactly.
		linearLayout.removeAllViews();
		// One listener is shared by every thumbnail; it only needs the paths when clicked, so
		// filling them after the loop is enough.
		final ImagePreviewListener imagePreivewListener = new ImagePreviewListener(activity);
		for (int i = 0; i < imagePaths.size(); i++)
		{
			final ImageView imageView = (ImageView) activity.getLayoutInflater().inflate(R.layout.img_item, null);

			// Each thumbnail is an 80dp square with a 5dp gap; at density 2.0 that is 160px with a
			// 10px gap.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dp2px(activity, 80f), UiUtils.dp2px(activity, 80f));
			layoutParams.leftMargin = UiUtils.dp2px(activity, 5f);
			imageView.setLayoutParams(layoutParams);
			// ImagePreviewListener uses this index tag as the starting page.
			imageView.setTag(i);
			imageView.setOnClickListener(imagePreivewListener);
			displayImageView(imagePaths.get(i), imageView);
			linearLayout.addView(imageView);
		}
		imagePreivewListener.imagePaths = imagePaths;
		imagePreivewListener.imageCount = imagePaths.size();
	}

	public static void displayLocalImage(String imageName, String imagePath, ImageView imageView)
	{
		String imageUri = null;
		// A non-empty name wins over the path; if both are empty the uri stays null and is passed
		// on as is.
		if (!TextUtils.isEmpty(imageName))
		{
			imageUri = "file://" + imageName;
		} else if (!TextUtils.isEmpty(imagePath))
		{
			imageUri = "file://" + imagePath;
		}
		ImageLoader.getInstance().displayImage(imageUri, imageView);
	}

	public static void displayImageView(String path, ImageView imageView)
	{
		ImageLoader.getInstance().displayImage(path, imageView);
	}

	/**
	 * 当拍照成功后，取到拍照的图片并且压缩，然后添加到文件列表里，并且将图片的地址返回
	 */
	public static String handleOriginalImage(Intent data, Activity ctx, ArrayList<File> fileList)
	{
		// With nine or more files already queued the limit is reached, so nothing is compressed
		// and an empty path is returned.
		if (fileList.size() > 8)
		{
			Toast.makeText(ctx, "最多上传9张图片", Toast.LENGTH_LONG).show();
			return "";
		}
		String originalImagePath = "";
		try
		{
			// A null intent throws here; the toast below reports it and the returned path stays
			// empty.
			originalImagePath = data.getStringExtra("originalImagePath");
			// 压缩图片
			File compressedFile = ImageCompressor.compressImage(originalImagePath);
			// If compression fails the list is left unchanged, but the original path is still
			// returned.
			if (compressedFile != null)
			{
				fileList.add(compressedFile);
			}

		} catch (Exception e)
		{
			Toast.makeText(ctx, "图片没有找到", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return originalImagePath;
	}

	/**
	 * 在压缩成功图片后，进行缩略图显示
	 * 
	 * @param ctx
	 *            此处为了获取contentResolver 而非为了启动activity
	 */
	public static void addCompressedThumbnail(final Activity ctx, String path, final ViewGroup contentLayout)
	{
		try
		{
			// An empty path or a missing file adds nothing and leaves the layout untouched.
			if (path == null || "".equals(path))
			{
				return;
			} else
			{
				File file = new File(path);
				if (!file.exists()) return;
			}
			// When there is no media store row or no thumbnail, the bitmap stays null and the file
			// is loaded through ImageLoader instead.
			String imageId = queryImageId(ctx.getContentResolver(), path);
			Bitmap bitmap = getThumbnail(ctx.getContentResolver(), imageId);

			ProcessImageView imageView = new ProcessImageView(ctx);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtils.dp2px(ctx, 70f), LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, 0, UiUtils.dp2px(ctx, 5f), 0);
			imageView.setLayoutParams(layoutParams);
			imageView.setBackgroundColor(Color.GRAY);
			if (bitmap == null)
			{
				displayLocalImage(null, path, imageView);
			} else
			{
				imageView.setImageBitmap(bitmap);
			}
			ImagePreviewListener previewListener = new ImagePreviewListener(ctx);
			// The listener's default image count of 1 matches the single path added here, so tag 0
			// opens it as 1/1.
			previewListener.imagePaths.add("file://" + path);
			imageView.setTag(0);
			imageView.setOnClickListener(previewListener);
			final int childCount = contentLayout.getChildCount();
			// Each pass checks only index 0, so leading MaskImageViews are removed until the first
			// child is some other view; the new thumbnail then goes in front.
			for (int i = 0; i < childCount; i++)
			{
				if (contentLayout.getChildAt(0) instanceof MaskImageView)
				{
					contentLayout.removeViewAt(0);
				}
			}
			contentLayout.addView(imageView, 0);
		} catch (Exception e)
		{
			// Any failure, such as a non-numeric id reaching Long.parseLong, is printed and the
			// thumbnail is skipped.
			e.printStackTrace();
		}
	}

	/**
	 * 根据文件路径获取图片的id，不存在时返回null
	 */
	private static String queryImageId(ContentResolver cr, String path)
	{
		String selection = MediaStore.Images.Media.DATA + " = ?";
		// Matches the exact DATA path and asks only for the _ID column.
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
		{ MediaStore.Images.Media._ID }, selection, new String[]
		{ path }, null);
		// The cursor is closed on both branches before returning.
		if (cursor == null || cursor.getCount() == 0)
		{
			if (cursor != null)
			{
				cursor.close();
			}
			return null;
		} else
		{
			cursor.moveToFirst();
			String imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			if (imageId == null)
			{
				return null;
			} else
			{
				return imageId;
			}
		}
	}

	/**
	 * 根据图片的id 从媒体库获取图片的缩略图
	 */
	private static Bitmap getThumbnail(ContentResolver cr, String imageId)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// A null or empty id means there is no media store entry, so no thumbnail is fetched.
		if (imageId == null || imageId.equals(""))
		{
			return null;
		} else
		{
			return MediaStore.Images.Thumbnails.getThumbnail(cr, Long.parseLong(imageId), MediaStore.Images.Thumbnails.MINI_KIND, opts);
		}
	}
}
