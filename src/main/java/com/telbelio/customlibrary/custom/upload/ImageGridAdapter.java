/*
 * Feeds a grid with one image view per ImageItem, loading each from its name or path through
 * ImageDisplayHelper and reusing rows through an ImageViewHolder kept in the view tag.
 */
package com.telbelio.customlibrary.custom.upload;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telbelio.customlibrary.R;

import java.util.ArrayList;

/**
 * 图片选择 gridview的adapter
 */

public final class ImageGridAdapter extends BaseAdapter
{

	private ArrayList<ImageItem> images = new ArrayList<ImageItem>();
	private LayoutInflater inflater = null;

	public ImageGridAdapter(Activity ctx)
	{
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount()
	{
		return images.size();
	}

	@Override
	public Object getItem(int position)
	{
		// No item object or id is exposed; items are reached only through the list given to
		// setImages.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageViewHolder holder;
		if (convertView == null)
		{
			holder = new ImageViewHolder();
			convertView = inflater.inflate(R.layout.customplugin_rel_photo_imageview_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_item1);
			convertView.setTag(holder);
		} else
		{
			holder = (ImageViewHolder) convertView.getTag();
		}
		ImageDisplayHelper.displayLocalImage(images.get(position).name, images.get(position).path, holder.imageView);
		holder.item = images.get(position);
		return convertView;
	}

	/**
	 * Keeps the caller's list itself, so later edits to it show on the next redraw; a null list
	 * keeps the current one.
	 */
	public final void setImages(ArrayList<ImageItem> images)
	{
		if (images != null)
		{
			this.images = images;
		}
	}
}
