/*
 * Plain holder for one folder's name, image count and images.
 */
package com.telbelio.customlibrary.custom.upload;

import java.util.ArrayList;

public final class AlbumFolder {
    public int count = 0;

    public String folderName;

    public ArrayList<ImageItem> images;
}
