/*
 * Base for the app's screens. On creation it asks for external storage permission, and only when
 * granted does it set up the global ImageLoader with a disk cache under the app's own cache
 * directory. It then gets the subclass presenter from createPresenter and detaches it on destroy.
 * getResources resets the configuration to defaults on every call.
 */
package com.example.controlsystemofwatercycle.activity;

import android.Manifest;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 基础的Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds whatever the subclass returned from createPresenter, so onDestroy can detach it.
     */
    private BasePresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得存储权限后初始化图片加载器
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                // When the permission is denied, the ImageLoader is never initialised here.
                if (granted) {
                    // "imageloader/Cache" is resolved under the app's own cache directory.
                    File cacheDir = StorageUtils.getOwnCacheDirectory
                            (getApplicationContext(), "imageloader/Cache");
                    try {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheOnDisk(true)
                                .cacheInMemory(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .imageScaleType(ImageScaleType.NONE)
                                .build();

                        // Images are cached on disk and in memory and decoded as RGB_565. Disk
                        // cache usage is set to 50 files.
                        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                                .defaultDisplayImageOptions(options)
                                .diskCache(new UnlimitedDiskCache(cacheDir))//自定义缓存路径
                                .diskCacheFileCount(50)
                                .build();

                        ImageLoader.getInstance().init(config);
                    } catch (Exception e) {
                        // An initialisation failure is only printed, and the screen continues
                        // without a configured loader.
                        e.printStackTrace();
                    }
                }
            }
        });
        // Runs after the permission request is set up but before the subclass onCreate body
        // continues, so subclasses see their presenter field already set.
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Detaches before super.onDestroy and clears the reference, so a second destroy call
            // does nothing.
            presenter.detach();
            presenter = null;
        }
        super.onDestroy();
    }

    public abstract BasePresenter createPresenter();

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // setToDefaults replaces fields such as font scale with their defaults. Every resource
        // lookup therefore uses default settings instead of the device's own.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }
}
