/*
 * Routes taps from the album screen to one of two actions: one view id opens a dropdown listing
 * the activity's photo buckets, and the other closes the activity. The listener keeps no state of
 * its own. It writes the popup and its adapter into fields of the AlbumActivity it holds, so that
 * activity owns them after the first tap. Row taps in the dropdown list are handed to
 * BucketItemClickListener.
 */
package com.telbelio.customlibrary.custom.upload;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telbelio.customlibrary.R;

public final class AlbumClickListener implements View.OnClickListener {
    private AlbumActivity activity;

    public AlbumClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_album) {
            // The popup, adapter and bucket list are built on the first tap only and reused
            // afterwards. The bucket list is read from albumData at that moment.
            if (activity.bucketPopup == null) {
                activity.bucketPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                View inflate = activity.getLayoutInflater()
                        .inflate(R.layout.customplugin_rel_pop_album, null);
                activity.bucketPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                activity.bucketPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // On older Android versions a PopupWindow is dismissed by an outside touch only
                // when it has a background, so an empty drawable is set next to
                // setOutsideTouchable.
                activity.bucketPopup.setBackgroundDrawable(new BitmapDrawable());
                activity.bucketPopup.setFocusable(true);
                activity.bucketPopup.setOutsideTouchable(true);
                activity.bucketPopup.setContentView(inflate);
                CustomListView albumLv = (CustomListView) inflate.findViewById(R.id.listview);
                // BucketAdapter is an inner class of AlbumActivity, which is why it is created
                // through the qualified activity.new form.
                activity.bucketAdapter = activity.new BucketAdapter(activity);
                activity.bucketAdapter.buckets =
                        activity.albumData.getBucketList();
                albumLv.setAdapter(activity.bucketAdapter);
                albumLv.setOnItemClickListener(new BucketItemClickListener(activity));
            }
            // Runs on every tap, including the first, and anchors the popup below albumButton.
            activity.bucketPopup.showAsDropDown(activity.albumButton);
        } else if (id == R.id.tv_back_album) {
            activity.finish();
        }
    }
}
