/*
 * Shows a grid of device images and returns a tapped image's file as a Uri through static
 * callbacks on ChoseShowActivity. The intent's type extra chooses the callback: 0 uses the
 * single-Uri callback, 1 the array callback. Image lists come from the AlbumData singleton, which
 * loads only while its loaded flag is false. BucketAdapter renders folders for bucketPopup, and
 * BucketItemClickListener swaps the grid's list when a folder is tapped. If the activity closes
 * without a pick, any pending callback receives null, so the caller still gets an answer.
 */
package com.telbelio.customlibrary.custom.upload;

import com.telbelio.customlibrary.R;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends Activity {
    ImageGridAdapter photoAdapter;
    /**
     * Set on any grid tap before delivery is tried, so onDestroy does not also send null.
     */
    boolean hasPicked = false;
    /**
     * Stays -1 when the extra is absent; a tap then delivers nothing and only finishes.
     */
    int pickType = -1;
    private GridView photoGrid = null;
    TextView albumButton = null;
    private AlbumClickListener clickHandler = null;
    private TextView backButton = null;
    /**
     * Package-private so BucketItemClickListener can reach the popup and its adapter.
     */
    PopupWindow bucketPopup = null;
    BucketAdapter bucketAdapter = null;
    AlbumData albumData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customplugin_activity_album);
        pickType = getIntent().getIntExtra("type", -1);
        clickHandler = new AlbumClickListener(this);
        photoGrid = (GridView) findViewById(R.id.grid_photo);
        albumButton = (TextView) findViewById(R.id.tv_album);
        backButton = (TextView) findViewById(R.id.tv_back_album);
        albumButton.setOnClickListener(clickHandler);
        backButton.setOnClickListener(clickHandler);
        photoAdapter = new ImageGridAdapter(AlbumActivity.this);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hasPicked = true;
                // The tapped cell's tag holds an ImageViewHolder whose item gives the path; a cell
                // without a tag is ignored and the activity stays open.
                ImageViewHolder holder = (ImageViewHolder) view.getTag();
                if (holder != null) {
                    String path = holder.item.path;
                    try {
                        Uri resultUri = Uri.fromFile(new File(path));
                        if (pickType == 0) {
                            // Each callback is cleared right after use, so it fires once.
                            ChoseShowActivity.singleUriCallback.onReceiveValue(resultUri);
                            ChoseShowActivity.singleUriCallback = null;
                        } else if (pickType == 1) {
                            ChoseShowActivity.multiUriCallback.onReceiveValue(new Uri[]{resultUri});
                            ChoseShowActivity.multiUriCallback = null;
                        }
                    } catch (Exception e) {
                        Toast.makeText(AlbumActivity.this, "取出图片出错", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        });
        albumData = AlbumData.getInstance();
        // Set on every create, so the singleton holds this activity's resolver.
        albumData.contentResolver = getContentResolver();
        // load the image list only once
        if (!albumData.loaded) {
            albumData.loadImages();
        }
        // The grid starts with every image; tapping a folder later replaces this list.
        photoAdapter.setImages(albumData.allImages);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Only when nothing was tapped does each still-pending callback get null, once, before
        // being cleared.
        if (!hasPicked) {
            if (ChoseShowActivity.singleUriCallback != null) {
                ChoseShowActivity.singleUriCallback.onReceiveValue(null);
                ChoseShowActivity.singleUriCallback = null;
            }
            if (ChoseShowActivity.multiUriCallback != null) {
                ChoseShowActivity.multiUriCallback.onReceiveValue(null);
                ChoseShowActivity.multiUriCallback = null;
            }
        }
        Log.d("dev", "choseShowActivity id deid");
        super.onDestroy();
    }

    /**
     * Lists image folders for the bucket popup. getItem and getItemId return placeholders, so
     * click handling reads buckets by position, as BucketItemClickListener does.
     */
    final class BucketAdapter extends BaseAdapter {

        final class BucketViewHolder {
            ImageView thumbnail = null;
            TextView nameText = null;
            TextView countText = null;
        }

        private AlbumActivity activity;
        ArrayList<AlbumFolder> buckets = new ArrayList<>();
        private LayoutInflater inflater;

        public BucketAdapter(AlbumActivity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return buckets.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BucketViewHolder holder = null;
            View view = convertView;
            // A row is inflated only when none is recycled; its three views are cached in a holder
            // tag so reuse skips findViewById.
            if (view == null) {
                holder = new BucketViewHolder();
                view = inflater.inflate(R.layout.customplugin_line_album_item, null);
                holder.thumbnail = (ImageView) view.findViewById(R.id.img_buckt);
                holder.nameText = (TextView) view.findViewById(R.id.tv_bucktname);
                holder.countText = (TextView) view.findViewById(R.id.tv_count);
                view.setTag(holder);
            } else {
                holder = (BucketViewHolder) view.getTag();
            }
            // Each folder's first image is its thumbnail, so every bucket must hold at least one
            // image.
            ImageDisplayHelper.displayLocalImage(buckets.get(position).images.get(0).name, buckets.get(position).images.get(0).path, holder.thumbnail);
            holder.nameText.setText(buckets.get(position).folderName);
            // The count is shown as the folder's number followed by a suffix character.
            holder.countText.setText(buckets.get(position).count + "张");
            return view;
        }
    }
}
