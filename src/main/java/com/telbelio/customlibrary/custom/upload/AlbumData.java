/*
 * Process-wide cache of media-store images, created lazily by getInstance. A caller must set
 * contentResolver before loadImages, which fills allImages and per-bucket folders. getBucketList
 * then hands out those folders.
 */
package com.telbelio.customlibrary.custom.upload;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 媒体库中的图片，按文件夹分组；进程内只有一份
 */
public final class AlbumData {

    private static AlbumData instance;

    ContentResolver contentResolver;
    boolean loaded = false;
    ArrayList<ImageItem> allImages = new ArrayList<>();
    private final LinkedHashMap<String, AlbumFolder> folders = new LinkedHashMap<>();

    static AlbumData getInstance() {
        if (instance == null) {
            instance = new AlbumData();
        }
        return instance;
    }

    void loadImages() {
        // Rows come newest first, and folders keep first-seen order. For example, rows A in bucket
        // 1, B in bucket 2 and C in bucket 1 give folders 1: A, C and 2: B.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                item.mimeType = cursor.getString(1);
                AlbumFolder folder = folders.get(cursor.getString(2));
                if (folder == null) {
                    folder = new AlbumFolder();
                    folder.folderName = cursor.getString(3);
                    folder.images = new ArrayList<>();
                    folders.put(cursor.getString(2), folder);
                }
                folder.images.add(item);
                folder.count++;
                allImages.add(item);
            }
            cursor.close();
        }
        // Set even when no cursor is returned. Repeated calls append to the existing lists without
        // clearing them.
        loaded = true;
    }

    ArrayList<AlbumFolder> getBucketList() {
        // Returns a new list on each call, but the folder objects inside are shared with this
        // cache.
        return new ArrayList<>(folders.values());
    }
}
