/*
 * Form for submitting a pre-shift education record. It gathers location, coordinates, content
 * text, people count, the selected work item and up to nine photos, then on confirmation uploads
 * them with ClassEducUploadTask on an IO thread and reports the result through
 * ClassEducStateConsumer. Coordinates and location come from the intent. When no location is
 * passed, location permissions are checked and the presenter starts locating; the setters update
 * the fields the submit reads. The work list loads asynchronously into the spinner. Photos come
 * back from ChoseShowActivity in onActivityResult, are compressed and appended to imageFiles, and
 * appear as thumbnails.
 */
package com.example.controlsystemofwatercycle.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.MyWorkAdapter;
import com.example.controlsystemofwatercycle.contract.FormContract;
import com.example.controlsystemofwatercycle.json.bean.MyCreateWorkInfo;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.ClassEducFormPresenter;
import com.example.controlsystemofwatercycle.presenter.ClassEducMapInitConsumer;
import com.example.controlsystemofwatercycle.presenter.ClassEducStateConsumer;
import com.example.controlsystemofwatercycle.presenter.ClassEducUploadTask;
import com.example.controlsystemofwatercycle.presenter.MyCreateWorkConsumer;
import com.example.controlsystemofwatercycle.presenter.MyCreateWorkTask;
import com.telbelio.customlibrary.custom.upload.ChoseShowActivity;
import com.telbelio.customlibrary.custom.upload.ImageCompressor;
import com.telbelio.customlibrary.custom.upload.ImageDisplayHelper;
import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.MediaUtils;
import com.telbelio.customlibrary.custom.util.UiUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 班前教育填报
 */
public class ClassEducActivity extends BaseActivity implements View.OnClickListener, FormContract.FormView {

    private TextView timeText;
    private String locationStr = "";
    private double latitude;
    private double longitude;
    /**
     * The same list is passed to ImageDisplayHelper.handleOriginalImage, filled by the gallery
     * branch and returned by getPhotos, so the upload sends exactly the files collected here.
     */
    private ArrayList<File> imageFiles = new ArrayList<>();
    private LinearLayout imageContainer = null;
    private ImageView addImageButton = null;
    private EditText contentEdit = null;
    private EditText personEdit = null;
    private TextView locationText = null;


    private Spinner workSpinner = null;

    ClassEducFormPresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_educ);
        // Latitude and longitude default to 0 when the extras are absent.
        latitude = getIntent().getDoubleExtra("latitude", 0d);
        longitude = getIntent().getDoubleExtra("longitude", 0d);
        // Null when the extra is missing; the locating branch below treats null and empty the
        // same.
        locationStr = getIntent().getStringExtra("locationStr");
        imageContainer = (LinearLayout) findViewById(R.id.line_het_img);
        addImageButton = (ImageView) findViewById(R.id.img_hide_add);
        contentEdit = (EditText) findViewById(R.id.ed_educ_content);
        personEdit = (EditText) findViewById(R.id.ed_educ_persion);
        locationText = (TextView) findViewById(R.id.tv_educ_location);
        timeText = (TextView) findViewById(R.id.tv_educ_time);
        addImageButton.setOnClickListener(this);

        workSpinner = (Spinner) findViewById(R.id.spinner_work);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 601 is set before finishing so the caller can tell the form was left
                // with the back arrow.
                ClassEducActivity.this.setResult(601);
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("班前教育");
        TextView text = (TextView) findViewById(R.id.toolbar_right);
        text.setVisibility(View.VISIBLE);
        text.setText("提交");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(ClassEducActivity.this)
                        .setMessage("确认提交？");
                builder.confirmListener = new DialogUtils.DialogBuilder.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        //提交
                        UiUtils.showLoading(presenter.view.getHostActivity(), "提交中...");
                        // Values are read through the presenter's view when the user confirms, so
                        // edits made up to that moment are included.
                        String location = presenter.view.getLocation();
                        String content = presenter.view.getContent();
                        String peopleCount = presenter.view.getPeopleCount();
                        // Concatenating a double gives its decimal text, for example 0 becomes
                        // "0.0" when no coordinates were given.
                        String longitudeStr = "" + presenter.view.getLongitude();
                        String latitudeStr = "" + presenter.view.getLatitude();
                        // getSelectedItem returns null when the spinner has no entries, in which
                        // case an empty work id is sent.
                        MyCreateWorkInfo.MyWork selectedItem =
                                (MyCreateWorkInfo.MyWork) presenter.view.getSpinner().getSelectedItem();
                        String workId = selectedItem != null ? selectedItem.getId() : "";
                        ArrayList<File> photos = presenter.view.getPhotos();
                        // The loading indicator is shown before the upload starts, and the
                        // consumer receives the outcome on the main thread.
                        Observable.create(new ClassEducUploadTask(presenter, location, content, peopleCount, longitudeStr,
                                latitudeStr, workId, photos)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ClassEducStateConsumer(presenter));
                    }
                };
                builder.show();
            }
        });

        // Normally already set by createPresenter during super.onCreate; this only covers the case
        // where it was not.
        if (presenter == null) {
            presenter = new ClassEducFormPresenter(this);
        }
        locationText.setText(locationStr);
        // The timestamp is taken once when the screen opens and is only displayed; it is not among
        // the values passed to the upload task.
        timeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (locationStr == null || locationStr.equals("")) {
            // 没有位置时先确认定位权限再定位
            RxPermissions permissions = new RxPermissions(presenter.view.getHostActivity());
            // Both location permissions must already be granted to start locating immediately.
            // Otherwise they are requested and ClassEducMapInitConsumer handles the answer.
            if (permissions.isGranted("android.permission.ACCESS_COARSE_LOCATION")
                    && permissions.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
                presenter.startLocation();
            } else {
                permissions.request("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION").subscribe(new ClassEducMapInitConsumer(presenter));
            }
        }


        // The work adapter is attached before the load starts, so MyCreateWorkConsumer can fill
        // presenter.workAdapter when the list arrives.
        if (presenter.view != null) {
            presenter.workAdapter = new MyWorkAdapter(presenter.view.getHostActivity());
            presenter.view.getSpinner().setAdapter(presenter.workAdapter);
            // 异步加载工点列表
            Observable.create(new MyCreateWorkTask(presenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyCreateWorkConsumer(presenter));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        presenter = new ClassEducFormPresenter(this);
        return presenter;
    }

    @Override
    public String getLocation() {
        return locationStr;
    }

    @Override
    public String getContent() {
        return contentEdit.getText().toString();
    }

    @Override
    public String getPeopleCount() {
        return personEdit.getText().toString();
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public ArrayList<File> getPhotos() {
        return imageFiles;
    }

    @Override
    public void setLongitude(double curValue) {
        longitude = curValue;
    }

    @Override
    public void setLatitude(double curValue) {
        latitude = curValue;
    }

    @Override
    public void setLocation(String text) {
        // A null location is ignored, keeping the previous text.
        if (text != null) {
            locationStr = text;
            locationText.setText(locationStr);
        }
    }

    @Override
    public Spinner getSpinner() {
        return workSpinner;
    }

    @Override
    public void showNoWorkPoint() {
        // When there is no work item to report on, confirming this dialog closes the form.
        DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(this)
                .setMessage("您无工点需要提交班前教育");
        builder.confirmListener = new DialogUtils.DialogBuilder.ButtonClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        };
        builder.show();
    }


    @Override
    public void onClick(View view) {
        // Only the add-image button is handled; the other views use their own listeners.
        if (view.getId() == R.id.img_hide_add) {
            Intent intent = new Intent(this, ChoseShowActivity.class);
            intent.putExtra("photo", true);//是否拍照
            intent.putExtra("image", true);//是否找一张图片
            intent.putExtra("recoder", false);//录音
            intent.putExtra("video", false);//是否录视频
            // The picker receives RESULT_OK as an extra, and request code 1001 is used.
            // onActivityResult branches on the returned result code, not on this request code.
            intent.putExtra("resultCode", Activity.RESULT_OK);
            intent.putExtra("isWebviewUpload", false);
            startActivityForResult(intent, 1001);
            overridePendingTransition(R.anim.customplugin_activity_translate_in, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Stays empty when no path can be resolved; the thumbnail call at the end of the 7013
        // branch receives whatever value is left here.
        String filePath = "";
        // Result 7025 is a captured original image. handleOriginalImage receives imageFiles, and
        // its return value is passed on to the thumbnail helper.
        if (resultCode == 7025) {//如果是插件返回的结果
            //处理原图
            ImageDisplayHelper.addCompressedThumbnail(this, ImageDisplayHelper.handleOriginalImage(data, this, imageFiles),
                    imageContainer);
        } else if (resultCode == 7013) {//找一张里面图片返回的
            // The limit is nine. With nine files, size 9 > 8 rejects the pick, while with eight
            // files a ninth is still accepted.
            if (imageFiles.size() > 8) {
                Toast.makeText(this, "最多上传9张图片", Toast.LENGTH_LONG).show();
            } else if (data != null) {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Asks the content resolver for the image's _data column. The cursor can be null
                // or empty, which leads to the fallbacks below.
                Cursor actualImageCursor = this.getContentResolver().query(uri, proj, null, null, null);
                if (null != actualImageCursor && actualImageCursor.moveToFirst()) {
                    int actualImageColumnIndex = actualImageCursor.getColumnIndex(proj[0]);
                    // getColumnIndex returns -1 when the column is absent, so the path is worked
                    // out from the Uri type instead.
                    if (actualImageColumnIndex >= 0) {
                        filePath = actualImageCursor.getString(actualImageColumnIndex);
                    } else {
                        // 没有数据列时按Uri类型解析路径
                        filePath = null;
                        Context context = this.getApplicationContext();
                        // Document Uris only exist from KitKat on, so older versions just query
                        // the Uri's data column.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // DocumentProvider
                            if (DocumentsContract.isDocumentUri(context, uri)) {
                                // MediaProvider
                                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                                    // A media document id has the form type:id, for example
                                    // "image:42", which splits into "image" and "42". The second
                                    // part is matched against the images _ID.
                                    String docId = DocumentsContract.getDocumentId(uri);
                                    String[] split = docId.split(":");
                                    String selection = MediaStore.Images.Media._ID + "=?";
                                    String[] selectionArgs = new String[]{split[1]};
                                    filePath = MediaUtils.getDataColumn(context,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                                    // DownloadsProvider
                                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads")
                                            , Long.valueOf(DocumentsContract.getDocumentId(uri)));
                                    // The document id is parsed as a number and appended to the
                                    // public downloads Uri; a non-numeric id makes Long.valueOf
                                    // throw.
                                    filePath = MediaUtils.getDataColumn(context, contentUri, null, null);
                                }
                            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                                // MediaStore (and general)
                                filePath = MediaUtils.getDataColumn(context, uri, null, null);
                            } else if ("file".equals(uri.getScheme())) {
                                // File
                                filePath = uri.getPath();
                            }
                        } else {
                            // Before KitKat the Uri is queried directly.
                            filePath = MediaUtils.getDataColumn(context, uri, null, null);
                        }
                    }
                } else if (uri.toString().indexOf("file:///") >= 0) {
                    //文件管理器
                    filePath = uri.getPath();
                } else {
                    // With neither a usable cursor nor a file Uri, the user is told and filePath
                    // keeps its current value.
                    Toast.makeText(this, "图片获取出错", Toast.LENGTH_LONG).show();
                }
                // The cursor is closed only after every path lookup is done, and only when the
                // query returned one.
                if (null != actualImageCursor) {
                    actualImageCursor.close();
                }
                // Only a non-null compressed file is added, so a failed compression leaves
                // imageFiles unchanged.
                File file = ImageCompressor.compressImage(filePath);
                if (file != null) {
                    imageFiles.add(file);
                }
            }
            //显示图片
            ImageDisplayHelper.addCompressedThumbnail(this, filePath, imageContainer);
        }

        // The superclass gets every result after it has been handled here, whatever its code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }
}
