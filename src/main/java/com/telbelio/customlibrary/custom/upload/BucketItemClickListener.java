/*
 * Handles a tap in the folder list by closing bucketPopup and showing that folder's images in the
 * photo grid.
 */
package com.telbelio.customlibrary.custom.upload;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class BucketItemClickListener implements AdapterView.OnItemClickListener
{
    private final AlbumActivity activity;

    BucketItemClickListener(AlbumActivity albumActivity) {
        this.activity = albumActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.bucketPopup.dismiss();
        // The tapped position matches getView's rows because both read the same buckets list.
        ArrayList<ImageItem> list =activity.bucketAdapter.buckets.get(position).images;
        activity.photoAdapter.setImages(list);
        activity.photoAdapter.notifyDataSetChanged();
    }
}
