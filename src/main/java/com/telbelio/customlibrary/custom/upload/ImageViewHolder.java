/*
 * Row cache holding a grid cell's image view and its item.
 */
package com.telbelio.customlibrary.custom.upload;

import android.widget.ImageView;

/**
 * 图片显示的holder
 */

public final class ImageViewHolder
{
	public ImageView imageView;
	public ImageItem item;
}
