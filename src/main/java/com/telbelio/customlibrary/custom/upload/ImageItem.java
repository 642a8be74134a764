/*
 * Plain holder for one image's path, MIME type and name.
 */
package com.telbelio.customlibrary.custom.upload;

public final class ImageItem {
    String path;
    String mimeType;
    String name;
}
