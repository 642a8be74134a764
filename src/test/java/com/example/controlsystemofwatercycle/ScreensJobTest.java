/*
 * Opens screens and widgets of the app and of its custom library one at a time under Robolectric,
 * and checks what they show, start or hand back. The album and chooser answer through
 * ChoseShowActivity's static singleUriCallback and multiUriCallback, which are shared state. Each
 * test sets one of them before building the screen and checks afterwards that it was answered and,
 * where asserted, cleared. Album tests first seed ImageLoader and a media-store provider through
 * deviceWithImages. The camera test resets FileProvider's static root cache at its start and end,
 * so paths from one test do not carry into another.
 */
package com.example.controlsystemofwatercycle;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.baidu.mapsdkplatform.comapi.synchronization.d.d;
import com.example.controlsystemofwatercycle.activity.AttendanceConfirmActivity;
import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.example.controlsystemofwatercycle.activity.MapActivity;
import com.example.controlsystemofwatercycle.activity.StartRecodeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telbelio.customlibrary.custom.upload.AlbumActivity;
import com.telbelio.customlibrary.custom.upload.ChoseActivity;
import com.telbelio.customlibrary.custom.spinner.CustomSpinner;
import com.telbelio.customlibrary.custom.spinner.TextSpinnerAdapter;
import com.telbelio.customlibrary.custom.upload.ChoseShowActivity;
import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.PopupHelper;
import com.telbelio.customlibrary.custom.util.UiUtils;
import com.telbelio.customlibrary.custom.video.VideoPlayActivity;
import com.telbelio.customlibrary.custom.widget.MaskImageView;
import com.telbelio.customlibrary.custom.widget.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensJobTest extends JobTestBase {

    /** "考勤确认" lists its three addresses. */
    @Test
    public void attendanceConfirmListsAddresses() {
        AttendanceConfirmActivity screen = Robolectric.buildActivity(AttendanceConfirmActivity.class).setup().get();
        assertEquals("考勤确认", text(screen.findViewById(R.id.toolbar_title)));
        ListView list = (ListView) screen.findViewById(R.id.confirm_listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("示例区示范一路与样板路交汇处",
                text(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_location)));
    }

    /** "开工记录" opens with its list, which its code leaves empty. */
    @Test
    public void startRecodeOpens() {
        StartRecodeActivity screen = Robolectric.buildActivity(StartRecodeActivity.class).setup().get();
        assertEquals("开工记录", text(screen.findViewById(R.id.toolbar_title)));
        // The null adapter is asserted, so any adapter the screen sets on this list will fail the
        // test.
        assertNull(((ListView) screen.findViewById(R.id.listview_recode)).getAdapter());
    }

    /** MapActivity's button opens the home screen with the name it was given, and closes. */
    @Test
    public void mapActivityOpensHomeWithName() {
        MapActivity screen = Robolectric.buildActivity(MapActivity.class,
                new Intent(app(), MapActivity.class).putExtra("name", "张三")).setup().get();
        click(screen, R.id.btn_map);
        Intent started = nextStarted();
        assertEquals(IndexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("张三", started.getStringExtra("name"));
        assertTrue(screen.isFinishing());
    }

    /** The album lists the device's images by folder; the picked one goes to the chooser's callback. */
    @Test
    public void albumPicksImageFromFolder() {
        deviceWithImages();
        final Uri[] picked = new Uri[1];
        // Set before the album is built, since the album answers through this static field and
        // then clears it, as the assertNull below checks.
        ChoseShowActivity.singleUriCallback = uri -> picked[0] = uri;

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(app(), AlbumActivity.class).putExtra("type", 0)).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.grid_photo);
        assertEquals(3, grid.getAdapter().getCount());

        click(album, R.id.tv_album);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView folders = (ListView) popup.getContentView().findViewById(R.id.listview);
        // There are two folders because deviceWithImages seeds two bucket ids; index 1 is
        // Screenshots, whose count shows its single image.
        assertEquals(2, folders.getAdapter().getCount());
        View folder = folders.getAdapter().getView(1, null, folders);
        assertEquals("Screenshots", text(folder.findViewById(R.id.tv_bucktname)));
        assertEquals("1张", text(folder.findViewById(R.id.tv_count)));
        // The folder click passes no view, only position 1, and the grid then holds just the one
        // image of that bucket.
        folders.performItemClick(null, 1, 0);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(Uri.parse("file:///sdcard/Pictures/Screenshots/c.png"), picked[0]);
        assertNull(ChoseShowActivity.singleUriCallback);
        assertTrue(album.isFinishing());
    }

    /** Leaving the album without a pick answers the chooser's callback with null. */
    @Test
    public void albumBackAnswersNull() {
        deviceWithImages();
        final boolean[] answered = new boolean[1];
        ChoseShowActivity.multiUriCallback = uris -> answered[0] = uris == null;
        ActivityController<AlbumActivity> album = Robolectric.buildActivity(
                AlbumActivity.class, new Intent(app(), AlbumActivity.class).putExtra("type", 1)).setup();
        click(album.get(), R.id.tv_back_album);
        assertTrue(album.get().isFinishing());
        // The null answer is checked only after the full teardown, so it may arrive anywhere from
        // the back click to destroy.
        album.pause().stop().destroy();
        assertTrue(answered[0]);
        assertNull(ChoseShowActivity.multiUriCallback);
    }

    /** Web mode: a gallery that cannot open and a camera denied twice start nothing; back answers null. */
    @Test
    public void chooserAnswersNullWhenNothingCouldBePicked() {
        final boolean[] answered = new boolean[1];
        ChoseShowActivity.singleUriCallback = uri -> answered[0] = uri == null;
        ActivityController<ChoseShowActivity> chooser = Robolectric.buildActivity(ChoseShowActivity.class,
                new Intent(app(), ChoseShowActivity.class).putExtra("type", 0)).setup();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the gallery click fails to start anything. The setting is
        // switched off straight after, so the camera intents below are only recorded.
        shadowOf(app()).checkActivities(true);
        click(chooser.get(), R.id.item_popupwindows_Photo);
        shadowOf(app()).checkActivities(false);
        // Two rounds for two denials: each builds the permission helper activity from the intent
        // the camera click started and reports the camera as denied.
        for (int i = 0; i < 2; i++) {
            click(chooser.get(), R.id.item_popupwindows_camera);
            Robolectric.buildActivity(com.vanniktech.rxpermission.ShadowActivity.class, nextStarted()).setup().get()
                    .onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA},
                            new int[]{PackageManager.PERMISSION_DENIED});
            // The only thing started next is the permission request itself; the null after it
            // shows that a denied camera opened no camera screen.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
            assertNull(nextStarted());
        }
        // Back goes straight to onKeyDown with a null event, so the screen's back handling must
        // not read the event.
        chooser.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        chooser.pause().stop().destroy();
        assertTrue(answered[0]);
    }

    /** Recreated, the chooser keeps the web callback and photo path; a camera answer with no picture gives the file. */
    @Test
    public void chooserKeepsCallbackAndPhotoWhenRecreated() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        forgetFileProviderRoots();
        final Uri[] picked = new Uri[1];
        ChoseShowActivity.singleUriCallback = uri -> picked[0] = uri;
        // The screen is recreated once before the camera click and once after it, so the photo
        // path and callback have to survive a new instance each time.
        ActivityController<ChoseShowActivity> chooser = Robolectric.buildActivity(ChoseShowActivity.class,
                new Intent(app(), ChoseShowActivity.class).putExtra("type", 0)).setup().recreate();
        click(chooser.get(), R.id.item_popupwindows_camera);
        Intent camera = nextStarted();
        chooser.recreate();
        // The file is created at the path the EXTRA_OUTPUT Uri names, under the external Pictures
        // folder, so the screen finds a picture there when the result arrives.
        File photo = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(photo.createNewFile());
        // The result intent has no data Uri, only a flash extra, so the answer has to be the file
        // the camera was told to write.
        shadowOf(chooser.get()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("flash", 0));
        assertEquals(Uri.fromFile(photo), picked[0]);
        forgetFileProviderRoots();
    }

    /** Spinner text from its latest adapter; a message without a title; loading and popup on the screen that asks. */
    @Test
    public void libraryWidgetsFollowTheirScreen() throws Exception {
        // The first screen shows a loading dialog and a popup and is then destroyed; the checks
        // below show that the second screen's dialog and popup belong to it and not to the first.
        ActivityController<ChoseActivity> first = Robolectric.buildActivity(ChoseActivity.class).setup();
        UiUtils.showLoading(first.get(), "加载中");
        ShadowDialog.getLatestDialog().cancel();
        PopupHelper.showPopup(first.get(), new LinearLayout(first.get()), shadowOf(first.get()).getContentView());
        first.pause().stop().destroy();
        ChoseActivity screen = Robolectric.buildActivity(ChoseActivity.class).setup().get();
        UiUtils.showLoading(screen, "提交中");
        // The dialog's context wraps the activity, so the activity is reached through
        // getBaseContext.
        assertSame(screen, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        LinearLayout content = new LinearLayout(screen);
        PopupHelper.showPopup(screen, content, shadowOf(screen).getContentView());
        // The given view sits as the first child of the popup's content rather than being the
        // content itself.
        assertSame(content, ((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView()).getChildAt(0));
        PopupHelper.dismissPopup(screen);

        DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(screen);
        builder.title = "";
        builder.setMessage("已保存").show();
        assertEquals("已保存", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc)));

        CustomSpinner spinner = new CustomSpinner(screen);
        screen.addContentView(spinner, new ViewGroup.LayoutParams(200, 50));
        // Two adapters are set in turn, so after picking position 1 the spinner must show the
        // second adapter's second item; text from the first adapter would fail the check.
        spinner.setAdapter(items("甲"));
        spinner.setAdapter(items("乙", "丙"));
        spinner.performClick();
        // The list popup shows up only after the click's posted work runs, hence the wait for a
        // ListView as content.
        waitUntil(() -> shadowOf(app()).getLatestPopupWindow().getContentView() instanceof ListView);
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 0);
        assertEquals("丙", spinner.getText().toString());
    }

    /** The zoom view draws an image that is no bitmap; the mask view draws its mask when asked. */
    @Test
    public void imageWidgetsDraw() {
        ChoseActivity screen = Robolectric.buildActivity(ChoseActivity.class).setup().get();
        TouchImageView zoom = new TouchImageView(screen);
        // A ColorDrawable has no bitmap behind it, which is the case the zoom view has to draw
        // without failing.
        zoom.setImageDrawable(new ColorDrawable(Color.RED));
        // layout gives the view a 100 by 100 frame, since nothing measures or lays out a view that
        // was never attached.
        zoom.layout(0, 0, 100, 100);
        zoom.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        MaskImageView mask = new MaskImageView(screen);
        // maskShown is set directly; the mask is expected as exactly one rectangle drawn with a
        // paint, which the canvas shadow counts.
        mask.maskShown = true;
        mask.layout(0, 0, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        mask.draw(canvas);
        assertEquals(1, shadowOf(canvas).getRectPaintHistoryCount());
    }

    /** ChoseActivity shows its layout. */
    @Test
    public void choseActivityOpens() {
        ChoseActivity screen = Robolectric.buildActivity(ChoseActivity.class).setup().get();
        ViewGroup content = (ViewGroup) shadowOf(screen).getContentView();
        assertEquals("选择文件", text(content.getChildAt(0)));
    }

    /** The video screen sets up its video view with its URL and starts it; back closes it. */
    @Test
    public void videoPlaySetsUpItsUrl() {
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_view));
        assertEquals("https://video.pc6.com/v/1807/hsxspzmpxinxg.mp4", video.getVideoURIString());
        // START records that start() was called on the view; Robolectric plays nothing.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        click(screen, R.id.img_back);
        assertTrue(screen.isFinishing());
    }

    /** d.d builds URL parameters with encoded values; none gives null. */
    @Test
    public void urlParamsBuilder() {
        assertNull(new d().a());
        assertEquals("name=%E5%BC%A0%E4%B8%89+A&x=1%262", new d().a("name", "张三 A").a("x", "1&2").a());
    }

    /**
     * The host has set up ImageLoader (the app's BaseActivity does) and the device has three images
     * in two folders. The album reads them once per process, so every album test sets up the same.
     */
    private static void deviceWithImages() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app()));
        // The provider is registered under the authority media, the one MediaStore URIs use, so
        // inserts and the album's queries on EXTERNAL_CONTENT_URI reach it.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        addImage("/sdcard/DCIM/Camera/a.jpg", "1", "Camera");
        addImage("/sdcard/DCIM/Camera/b.jpg", "1", "Camera");
        // Three rows in two buckets: id 1 for Camera with two images and id 2 for Screenshots with
        // one.
        addImage("/sdcard/Pictures/Screenshots/c.png", "2", "Screenshots");
    }

    private static void addImage(String path, String bucketId, String bucketName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** FileProvider keeps the folders it first saw for good; every test has folders of its own. */
    private static void forgetFileProviderRoots() {
        // An empty sCache map drops every cached provider root, so the next FileProvider lookup
        // reads this test's paths afresh.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * A bare TextSpinnerAdapter over fixed strings: getItemText and getItem give the same string,
     * and getView makes a new TextView on every call without reusing convertView.
     */
    private static TextSpinnerAdapter items(final String... texts) {
        return new TextSpinnerAdapter() {
            public String getItemText(int position) { return texts[position]; }
            public int getCount() { return texts.length; }
            public Object getItem(int position) { return texts[position]; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setText(texts[position]);
                return view;
            }
        };
    }

    /**
     * A plain cast, so a view that is not a TextView fails the test with ClassCastException, and a
     * missing view fails it with NullPointerException.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** The device's media store: keeps inserted rows and answers queries with the asked columns. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Rows stay in insertion order; query ignores the Uri, selection, arguments and sort
         * order, so every query gets every row.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // MatrixCursor needs the column names, so a query without a projection fails here.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column a row never got comes back as null; _ID is one example, since
                    // addImage never sets it.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned Uri ends in the new row count, so the third insert gives .../3.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
