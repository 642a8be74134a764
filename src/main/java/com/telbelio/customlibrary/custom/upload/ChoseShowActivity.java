/*
 * Bottom-sheet chooser that lets the user take a photo, pick from the gallery or pick a file, then
 * hands the result either to a WebView file-upload callback or back to the activity that started
 * it. In WebView mode the launching code stores a ValueCallback and accept types in the static
 * fields before starting it. Pickers then use request codes 8013, 8025 and 8041, and
 * onActivityResult answers the callback chosen by uploadType and clears it. In caller mode pickers
 * use 7013, 7014, 7025 and 7041, and the picker's Intent is relayed with setResult. onDestroy
 * releases callbacks left unanswered when no picker was launched.
 */
package com.telbelio.customlibrary.custom.upload;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telbelio.customlibrary.R;
import com.vanniktech.rxpermission.Permission;
import com.vanniktech.rxpermission.RealRxPermission;

import java.io.File;

import io.reactivex.functions.Consumer;

@SuppressLint("InlinedApi")
public class ChoseShowActivity extends Activity implements View.OnClickListener {
    /**
     * Stays false in caller mode, where no WebView callback waits on a result.
     */
    private boolean pickerLaunched = false;
    /**
     * Any other value, including the default -1, makes the WebView result cases answer no
     * callback.
     */
    private int uploadType = -1;// 0 单选 ，1 多选
    /**
     * Read only from the launching intent, and they decide visibility only outside WebView mode.
     */
    private boolean showPhoto = true, showImage = true, showRecorder = false,
            showVideo = false;
    /**
     * Result code reported to the caller in caller mode; -1 means the request code itself is used
     * as the result code.
     */
    private int resultCode = -1;
    /**
     * Chooses between WebView mode (static callbacks, 8xxx request codes) and caller mode
     * (setResult, 7xxx request codes); defaults to WebView mode.
     */
    private boolean webviewUpload = true;
    private Button cameraButton = null;
    private Button photoButton = null;
    private Button cancelButton = null;
    private Button recorderButton = null;
    private Button videoButton = null;
    private LinearLayout pictureLayout = null, imageLayout = null,
            recorderLayout = null, videoLayout = null;

    /**
     * These four are static so the launching code can fill them before calling startActivity; each
     * answer nulls the callback it used, so a later chooser cannot reply to it a second time.
     */
    public static ValueCallback<Uri> singleUriCallback; // 单选回调对象
    public static ValueCallback<Uri[]> multiUriCallback; // 多选回调对象
    public static String acceptType; // 获取类型,单选时
    public static String[] acceptTypes; // 获取类型,多选时

    /**
     * Set when the camera is launched and written to the Bundle, because the activity may be
     * recreated while the camera app is in front.
     */
    private String photoPath = null;// 相机回传的原图位置
    private File photoFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("dana", "进入ChoseShowActivity ");
        setContentView(R.layout.customplugin_item_popupwindows_two);
        // On recreation only type, resultCode, webviewUpload and the camera's photoPath are read
        // back; the show* flags keep their field defaults.
        if (savedInstanceState != null) {
            uploadType = savedInstanceState.getInt("type", -1);
            resultCode = savedInstanceState.getInt("resultCode", -1);
            webviewUpload = savedInstanceState.getBoolean("isWebviewUpload");
            photoPath = savedInstanceState.getString("photoPath");
        } else {
            uploadType = getIntent().getIntExtra("type", -1);
            showPhoto = getIntent().getBooleanExtra("photo", true);
            showImage = getIntent().getBooleanExtra("image", true);
            showRecorder = getIntent().getBooleanExtra("recoder", false);
            showVideo = getIntent().getBooleanExtra("video", false);
            resultCode = getIntent().getIntExtra("resultCode", -1);
            webviewUpload = getIntent().getBooleanExtra("isWebviewUpload", true);
        }

        // A full-width, content-height window pinned to the bottom makes the activity show as a
        // sheet over the caller.
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);

        cameraButton = (Button) findViewById(R.id.item_popupwindows_camera);
        photoButton = (Button) findViewById(R.id.item_popupwindows_Photo);
        cancelButton = (Button) findViewById(R.id.item_popupwindows_cancel);
        recorderButton = (Button) findViewById(R.id.item_popupwindows_recoder);
        videoButton = (Button) findViewById(R.id.item_popupwindows_video);

        cameraButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        recorderButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        pictureLayout = (LinearLayout) findViewById(R.id.line_tackpicture);
        imageLayout = (LinearLayout) findViewById(R.id.line_image);
        recorderLayout = (LinearLayout) findViewById(R.id.line_recoder);
        videoLayout = (LinearLayout) findViewById(R.id.line_video);

        // In WebView mode the show* extras are ignored. Visibility comes from the accept types,
        // and rows not touched here keep their layout visibility.
        if (webviewUpload) {
            if ((acceptType != null) && (acceptType.indexOf("video") >= 0)) {
                // acceptType 含有video时按照video类型显示布局 即显示录制 隐藏拍照
                recorderLayout.setVisibility(View.VISIBLE);
                pictureLayout.setVisibility(View.GONE);
            } else {
                if (acceptTypes != null) {
                    for (String str : acceptTypes) {
                        if (str.indexOf("video") >= 0) {
                            recorderLayout.setVisibility(View.VISIBLE);
                            pictureLayout.setVisibility(View.GONE);
                            break;
                        }
                    }
                }
            }
        } else {
            // Caller mode: each row's visibility follows its own intent extra.
            if (showPhoto) {
                pictureLayout.setVisibility(View.VISIBLE);
            } else {
                pictureLayout.setVisibility(View.GONE);
            }

            if (showImage) {
                imageLayout.setVisibility(View.VISIBLE);
            } else {
                imageLayout.setVisibility(View.GONE);
            }

            if (showRecorder) {
                recorderLayout.setVisibility(View.VISIBLE);
            } else {
                recorderLayout.setVisibility(View.GONE);
            }

            if (showVideo) {
                videoLayout.setVisibility(View.VISIBLE);
            } else {
                videoLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In WebView mode pickerLaunched is set before each launch (for the camera, once its
        // permissions are granted) and cleared if the launch fails, so onDestroy does not reply
        // null to a callback that a picker result will answer.
        if (webviewUpload) {
            /**
             * webview消息过来的
             **/
            if (id == R.id.item_popupwindows_camera) {
                // The camera opens only after all three permission grants arrive; see
                // requestCameraPermissions.
                requestCameraPermissions();
            } else if (id == R.id.item_popupwindows_Photo) {
                pickerLaunched = true;
                pickFromGallery(true);
            } else if (id == R.id.item_popupwindows_file) {
                pickerLaunched = true;
                pickFile(true);
            } else if (id == R.id.item_popupwindows_cancel) {
                finish();
                overridePendingTransition(0,
                        R.anim.customplugin_activity_translate_out);
            } else if (id == R.id.item_popupwindows_recoder) {
                ;
            }
        } else {
            /**
             * 普通的点击
             **/
            if (id == R.id.item_popupwindows_camera) {
                requestCameraPermissions();
            } else if (id == R.id.item_popupwindows_Photo) {
                // Caller mode never sets pickerLaunched, since no WebView callback is waiting on
                // these results.
                pickFromGallery(false);
            } else if (id == R.id.item_popupwindows_file) {
                pickFile(false);
            } else if (id == R.id.item_popupwindows_cancel) {
                finish();
                overridePendingTransition(0,
                        R.anim.customplugin_activity_translate_out);
            } else if (id == R.id.item_popupwindows_recoder) {
                ;
            } else if (id == R.id.item_popupwindows_video) {
                if (!webviewUpload) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("video/*");
                    // The result comes back as 7014 and is relayed to the caller by
                    // onActivityResult.
                    startActivityForResult(intent, 7014);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // The 7xxx cases relay the picker's Intent to the caller, and the 8xxx cases answer the
        // WebView callback selected by uploadType.
        switch (requestCode) {
            case 7013:
                // this.resultCode is the caller's extra, while the parameter resultCode is the
                // picker's outcome and is not checked in the 7xxx cases. For example, with the
                // extra set to 5 a gallery pick is reported as 5; without the extra it is reported
                // as 7013.
                if (this.resultCode != -1) {
                    setResult(this.resultCode, data);
                } else {
                    setResult(7013, data);
                }
                break;
            case 7014:
                if (this.resultCode != -1) {
                    setResult(this.resultCode, data);
                } else {
                    setResult(7014, data);
                }
                break;
            case 7025:// 拍照
                // The caller gets the path of the file requested through EXTRA_OUTPUT instead of
                // the camera's Intent; whether that file exists is not checked here.
                Intent intent = new Intent();
                intent.putExtra("originalImagePath", photoPath);
                if (this.resultCode != -1) {
                    setResult(this.resultCode, intent);
                } else {
                    setResult(7025, intent);
                }
                break;
            case 7041:
                if (this.resultCode != -1) {
                    setResult(this.resultCode, data);
                } else {
                    setResult(7041, data);
                }
                break;
            case 8013:// 相册
                try {
                    Uri uri = null;
                    // A cancelled or failed pick leaves uri null, and passing null to a WebView
                    // file chooser callback ends the request with no file.
                    if (data != null && resultCode == RESULT_OK) {
                        uri = data.getData();
                    }
                    // Clearing acceptType as well means the next chooser does not inherit this
                    // request's filter.
                    if (uploadType == 0) {
                        singleUriCallback.onReceiveValue(uri);
                        singleUriCallback = null;
                        acceptType = null;
                    } else if (uploadType == 1) {
                        if (uri == null) {
                            multiUriCallback.onReceiveValue(null);
                            multiUriCallback = null;
                            acceptTypes = null;
                        } else {
                            // The multi-select callback takes an array, so a single pick is
                            // wrapped as a one-element array.
                            Uri[] uris = {uri};
                            multiUriCallback.onReceiveValue(uris);
                            multiUriCallback = null;
                            acceptTypes = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Handled the same way as 8013, except that the accept types are left set.
            case 8026:// 文件
                Uri uri = null;
                if (data != null && resultCode == RESULT_OK) {
                    uri = data.getData();
                }
                if (uploadType == 0) {
                    singleUriCallback.onReceiveValue(uri);
                    singleUriCallback = null;
                } else if (uploadType == 1) {
                    if (uri == null) {
                        multiUriCallback.onReceiveValue(null);
                        multiUriCallback = null;
                    } else {
                        Uri[] uris = {uri};
                        multiUriCallback.onReceiveValue(uris);
                        multiUriCallback = null;
                    }
                }
                break;
            case 8025:// 拍照
                // If the camera returned extras, use its Uri. If that is missing, store the "data"
                // thumbnail in MediaStore and use the Uri of the stored image. Without extras, or
                // with neither a Uri nor a thumbnail, fall back to the file written at photoPath.
                if (data != null && data.getExtras() != null
                        && (data.getData() != null || data.getExtras().get("data") != null)) {
                    // bitmap is null when only data.getData() is present, but it is used only on
                    // the branch where getData() is null, where the outer test has guaranteed a
                    // "data" thumbnail.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    Uri path = null;
                    if (data.getData() != null) {
                        path = data.getData();
                    } else {
                        ContentResolver resolver = getContentResolver();
                        // insertImage stores the thumbnail in the shared image collection and
                        // returns the new image's content Uri as a string.
                        String insertImage = MediaStore.Images.Media
                                .insertImage(resolver, bitmap, null, null);
                        path = Uri.parse(insertImage);
                    }
                    if (uploadType == 0) {
                        singleUriCallback.onReceiveValue(path);
                        singleUriCallback = null;
                    } else if (uploadType == 1) {
                        Uri[] uris = {path};
                        multiUriCallback.onReceiveValue(uris);
                        multiUriCallback = null;
                    }
                } else {
                    try {
                        // photoPath comes either from the camera launch or, after recreation, from
                        // the saved Bundle.
                        File file = new File(photoPath);
                        // A missing file answers null, which the WebView treats as no selection.
                        if (file.exists()) {
                            Uri path = Uri.fromFile(file);
                            if (uploadType == 0) {
                                singleUriCallback.onReceiveValue(path);
                                singleUriCallback = null;
                            } else if (uploadType == 1) {
                                Uri[] uris = {path};
                                multiUriCallback.onReceiveValue(uris);
                                multiUriCallback = null;
                            }
                        } else {
                            if (uploadType == 0) {
                                singleUriCallback.onReceiveValue(null);
                                singleUriCallback = null;
                            } else if (uploadType == 1) {
                                multiUriCallback.onReceiveValue(null);
                                multiUriCallback = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Same pattern as the gallery case, applied to the document picker started by pickFile
            // in WebView mode.
            case 8041:// 文件上传
                try {
                    Uri pickedUri = null;
                    if (data != null && resultCode == RESULT_OK) {
                        pickedUri = data.getData();
                    }
                    if (uploadType == 0) {
                        singleUriCallback.onReceiveValue(pickedUri);
                        singleUriCallback = null;
                    } else if (uploadType == 1) {
                        if (pickedUri == null) {
                            multiUriCallback.onReceiveValue(null);
                            multiUriCallback = null;
                        } else {
                            Uri[] uris = {pickedUri};
                            multiUriCallback.onReceiveValue(uris);
                            multiUriCallback = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // Every result ends the chooser, which leads to onDestroy. In WebView mode pickerLaunched
        // is true by now, so onDestroy leaves the callbacks to the answers given above.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Reached after cancel, the back key, or finish() following a result, and on recreation.
        // Callbacks still pending with no picker launched are released with null once the
        // chooser is finishing; a recreated chooser answers them itself.
        if (!pickerLaunched && isFinishing()) {
            if ((singleUriCallback != null)) {
                singleUriCallback.onReceiveValue(null);
                singleUriCallback = null;
            }
            if (multiUriCallback != null) {
                multiUriCallback.onReceiveValue(null);
                multiUriCallback = null;
            }
        }
        Log.d("dana", "choseShowActivity id deid");
        super.onDestroy();
    }

    /**
     * Counts GRANTED emissions from requestEach, one per permission. The camera starts on the
     * third, when all three are granted. The count is reset to 0 at each request and at that
     * launch.
     */
    private int permissionGrantCount = 0;

    /**
     * 请求权限
     */
    private void requestCameraPermissions() {
        //判断权限
        permissionGrantCount = 0;
        // requestEach emits one Permission per requested name. If any of the three is denied, the
        // count stays below 3, the camera never opens, and the chooser stays on screen.
        RealRxPermission.getInstance(getApplicationContext())
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        //当前权限授予的情况
                        if (permission.state() == Permission.State.GRANTED) {
                            permissionGrantCount++;
                            //如果三个权限全部授予，则启动摄像机
                            if (permissionGrantCount == 3) {
                                permissionGrantCount = 0;
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // Shots go to an images folder inside the app's external Pictures
                                // directory, which is created on first use. Each file is named by
                                // the current time in milliseconds plus ".jpg".
                                File outDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                        "images");
                                if (!outDir.exists()) {
                                    outDir.mkdirs();
                                }
                                photoFile = new File(outDir,
                                        System.currentTimeMillis() + ".jpg");
                                photoPath = photoFile.getAbsolutePath();
                                // 通过 FileProvider 生成相机输出文件的 Uri
                                String packageName = getApplicationContext()
                                        .getPackageName();
                                // A FileProvider with this authority, whose paths cover the images
                                // folder, must be declared in the manifest; otherwise
                                // getUriForFile throws.
                                String authority = packageName + ".contentprovider";
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        FileProvider.getUriForFile(getApplicationContext(),
                                                authority, photoFile));
                                // These flags let the camera app write to the content Uri passed
                                // in EXTRA_OUTPUT.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                if (webviewUpload) {
                                    pickerLaunched = true;
                                    startActivityForResult(intent, 8025);
                                } else {
                                    startActivityForResult(intent, 7025);
                                }
                            }
                        }
                    }
                });
    }

    private void pickFromGallery(boolean HTML5Upload) {

        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (HTML5Upload) {
                if (acceptTypes == null || acceptTypes.length <= 0
                        || acceptTypes[0].equals("")) {
                    if (acceptType == null || acceptType.equals("")) {
                        intent.setType("image/*,video/*");
                    } else {
                        intent.setType(acceptType);
                    }
                } else {
                    if (acceptTypes.length == 1) {
                        intent.setType(acceptTypes[0]);
                    } else {
                        intent.setType("image/*,video/*");
                    }
                }
                startActivityForResult(intent, 8013);
            } else {
                intent.setType("image/*");
                startActivityForResult(intent, 7013);
            }
        } catch (Exception e) {
            // Nothing was launched, so onDestroy still releases the pending callbacks.
            pickerLaunched = false;
            e.printStackTrace();
        }
    }

    private void pickFile(boolean HTML5Upload) {
        if (HTML5Upload) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (acceptTypes != null && acceptTypes.length > 0) {
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
            } else {
                i.setType("*/*");
            }
            startActivityForResult(i, 8041);
        } else {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            // The result comes back as 7041 and is relayed to the caller.
            startActivityForResult(i, 7041);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Only these four values go into the Bundle; the static callbacks and accept types are
        // not saved.
        savedInstanceState.putInt("type", uploadType);
        savedInstanceState.putInt("resultCode", resultCode);
        savedInstanceState.putBoolean("isWebviewUpload", webviewUpload);
        // Saved so the 8025 and 7025 cases can still reach the camera's file after the activity is
        // recreated.
        savedInstanceState.putString("photoPath", photoPath);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Writes the current field values into the Bundle instead of reading them from it;
        // onCreate has already read the saved values.
        savedInstanceState.putInt("type", uploadType);
        savedInstanceState.putInt("resultCode", resultCode);
        savedInstanceState.putBoolean("isWebviewUpload", webviewUpload);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same slide-out animation as the cancel row and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0,
                    R.anim.customplugin_activity_translate_out);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
