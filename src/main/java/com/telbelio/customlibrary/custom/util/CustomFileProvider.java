package com.telbelio.customlibrary.custom.util;

import android.support.v4.content.FileProvider;

/**
 * 自定义的FileProvider
 */
public class CustomFileProvider extends FileProvider
{

}
