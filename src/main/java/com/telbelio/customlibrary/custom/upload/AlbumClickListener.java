package com.telbelio.customlibrary.custom.upload;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telbelio.customlibrary.AppResources;

/**
 * Handles the album header: tv_album shows the bucket popup and tv_back_album finishes the
 * activity.
 */
public final class AlbumClickListener implements View.OnClickListener {
    private AlbumActivity activity;

    public AlbumClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.ViewIds.tv_album) {
            AlbumActivity albumActivity = activity;
            // The popup, adapter and bucket list are built on the first tap only and reused
            // afterwards. The bucket list is read from albumData at that moment.
            if (albumActivity.bucketPopup == null) {
                albumActivity.bucketPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                View inflate = albumActivity.getLayoutInflater()
                        .inflate(AppResources.LayoutIds.customplugin_rel_pop_album, null);
                albumActivity.bucketPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                albumActivity.bucketPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // A non-null background together with outside-touchable lets a tap outside dismiss
                // the popup.
                albumActivity.bucketPopup.setBackgroundDrawable(new BitmapDrawable());
                albumActivity.bucketPopup.setFocusable(true);
                albumActivity.bucketPopup.setOutsideTouchable(true);
                albumActivity.bucketPopup.setContentView(inflate);
                CustomListView albumLv = (CustomListView) inflate.findViewById(AppResources.ViewIds.listview);
                albumActivity.bucketAdapter = albumActivity.new BucketAdapter(albumActivity);
                albumActivity.bucketAdapter.buckets =
                        albumActivity.albumData.getBucketList();
                albumLv.setAdapter(albumActivity.bucketAdapter);
                albumLv.setOnItemClickListener(new BucketItemClickListener(albumActivity));
            }
            // On every tap the popup is anchored below albumButton.
            albumActivity.bucketPopup.showAsDropDown(albumActivity.albumButton);
        } else if (id == AppResources.ViewIds.tv_back_album) {
            activity.finish();
        }
    }
}
