package com.telbelio.customlibrary.custom.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */

public final class ImageCompressor
{

	/**
	 * 压缩本地图片
	 * 
	 * @param originalPath
	 *            原始图片路径
	 * @return 返回压缩后的目标文件，写入失败时为 null
	 */
	public static File compressImage(final String originalPath)
	{
		try
		{
			File inputFile = new File(originalPath);
			if (!inputFile.exists())
			{
				Log.d("CustomLib", "原始文件不存在");
				return null;
			}
		} catch (Exception e)
		{
			Log.d("CustomLib", "原始文件不存在");
			return null;
		}

		// The cache name comes from the hash of the source path, so compressing the same path
		// again reuses the same output file.
		String targetName = String.valueOf(originalPath.hashCode()) + ".jpg";
		File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), targetName);
		// An existing output is returned as is, without compressing again, even if the source
		// image has changed since.
		if (targetFile.exists())
		{
			Log.d("CustomLib", "文件" + targetFile.getPath() + "已经存在");
			return targetFile;
		} else
		{
			Log.d("CustomLib", "开始压缩文件");
		}

		// 先用该选项，获取原始图片的宽高等信息
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This pass reads only the width and height into opts and allocates no pixels.
		opts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(originalPath, opts);
		// 由于此处将inJustDecodeBounds 确定为 true，故返回的bitmap为null。
		opts.inJustDecodeBounds = false;
		final float max_width = 1080;
		final float max_height = 1920;
		int width = opts.outWidth;
		int height = opts.outHeight;

		int wRatio = 1;
		int hRatio = 1;
		int ratio = 1;
		// 对原始图片进行简单采样
		// 确定长边
		if ((width >= height) && (width > max_width))
		{
			// Only the longer side counts, the width for a square. For example, 4000x3000 gives
			// 4000/1080 = 3.7, which truncates to 3, and the decoder uses 3 as 2.
			wRatio = (int) (opts.outWidth / max_width);
		} else if ((width < height) && (height > max_height))
		{
			hRatio = (int) (opts.outHeight / max_height);
		}

		ratio = wRatio > hRatio ? wRatio : hRatio;

		// The value stays at least 1, so the image is never scaled up.
		opts.inSampleSize = ratio > 0 ? ratio : 1;

		bitmap = BitmapFactory.decodeFile(originalPath, opts);

		return saveBitmap(bitmap, targetName);
	}

	private static File saveBitmap(Bitmap bmp, String filename)
	{
		// 不管如何都要保存此图片
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops by 10 per pass until the JPEG is under 501 KiB, because the size is
		// measured in whole KiB.
		while (baos.toByteArray().length / 1024 > 500)
		{
			baos.reset();
			quality -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}

		File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), filename);
		try
		{
			FileOutputStream fos = new FileOutputStream(targetFile);
			try
			{
				fos.write(baos.toByteArray());
				fos.flush();
			} finally
			{
				fos.close();
			}

		} catch (IOException e)
		{
			e.printStackTrace();
			// A partial file is removed, so no later call takes it for an earlier result.
			targetFile.delete();
			targetFile = null;
		}
		// The bitmap is recycled here, so callers get back only the file, or null when it could
		// not be written.
		recycleBitmaps(bmp);
		return targetFile;
	}

	private static void recycleBitmaps(Bitmap... bitmaps)
	{
		for (int i = 0; i <= 0; i++)
		{
			Bitmap bitmap = bitmaps[i];
			if (bitmap != null && !bitmap.isRecycled())
			{
				bitmap.recycle();
			}
		}

		Log.d("CustomLib", "压缩文件结束");
	}
}
