/*
 * Tests the pre-shift education screen against the backend. The first test starts one work point,
 * opens the screen from workbench item 4 and fills the form. It adds photos through the
 * ChoseShowActivity chooser, submits with two confirmations, then opens the detail screen by the
 * point's id. The other tests cover a user with no ongoing point, and ImageCompressor's
 * down-sampling and its null result when it cannot write. pick replays the two-level
 * activity-result chain by hand: the picker's answer goes to the chooser, then the chooser's
 * result goes to the education screen. picture writes real JPEGs for every step that reads an
 * image.
 */
package com.example.controlsystemofwatercycle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.activity.ClassEducActivity;
import com.example.controlsystemofwatercycle.activity.ClassEducDetailActivity;
import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.json.bean.MyCreateWorkInfo;
import com.example.controlsystemofwatercycle.util.Constants;
import com.telbelio.customlibrary.custom.upload.ChoseShowActivity;
import com.telbelio.customlibrary.custom.upload.ImageCompressor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EducJobTest extends JobTestBase {

    /**
     * Address both the form and the detail screen are expected to show as the location.
     */
    private static final String ADDRESS = "广东省深圳市福田区深南大道";

    /** Workbench 4, photos from camera and gallery, submit; the record then shows with its photos. */
    @Test
    public void educationWithPhotosIsSubmittedAndShownInDetail() throws Exception {
        // Camera permission is added here because one of the picks goes through the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        IndexActivity index = login("zhangsan", "123456").get();
        Map<String, String> point = new HashMap<>();
        point.put("name", "南山工点");
        point.put("longitude", "114.05");
        point.put("latitude", "22.54");
        point.put("cameraCode", "E1");
        point.put("radiusStr", "50");
        // Starts the work point through the app's own requester, so the spinner has exactly one
        // ongoing point to offer.
        HttpRequester.post(Constants.getServerUrl() + "/mbph/y/workPoints/start", point);

        click(index, R.id.footer_img_workbench);
        click(index, R.id.line_pop_4);
        // The workbench tap only records an intent; the test builds the activity from it.
        ClassEducActivity educ = Robolectric.buildActivity(ClassEducActivity.class, nextStarted()).setup().get();
        Spinner spinner = (Spinner) educ.findViewById(R.id.spinner_work);
        waitUntil(() -> spinner.getCount() == 1);
        MyCreateWorkInfo.MyWork work = (MyCreateWorkInfo.MyWork) spinner.getSelectedItem();
        assertEquals("南山工点", work.getName());
        assertEquals(ADDRESS, text(educ, R.id.tv_educ_location));
        // 19 characters is the length of a yyyy-MM-dd HH:mm:ss stamp; only the length is checked,
        // not the time itself.
        assertEquals(19, text(educ, R.id.tv_educ_time).length());
        type(educ, R.id.ed_educ_content, "安全帽必须佩戴");
        type(educ, R.id.ed_educ_persion, "3");

        // A null gallery answer makes pick take the camera path and write the file the camera was
        // given.
        pick(educ, R.id.item_popupwindows_camera, null);
        pick(educ, R.id.item_popupwindows_Photo, Uri.fromFile(picture(new File(app().getFilesDir(), "gallery.jpg"))));
        // A picture that cannot be read adds nothing to the strip or the upload.
        pick(educ, R.id.item_popupwindows_Photo, Uri.fromFile(new File(app().getFilesDir(), "gone.jpg")));
        ViewGroup strip = (ViewGroup) educ.findViewById(R.id.line_het_img);
        // Three picks were made and the unreadable one must add nothing, so two children are
        // expected.
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(0).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_position)).getText().toString());
        preview.dismiss();

        click(educ, R.id.toolbar_right);
        assertEquals("确认提交？", dialogMessage());
        // The first confirm answers "确认提交？"; the second, once the success message is up, closes
        // the dialog and finishes the screen.
        confirm();
        waitUntil(() -> "数据提交成功".equals(dialogMessage()));
        confirm();
        assertTrue(educ.isFinishing());

        // The detail screen is opened straight from the work point's id instead of through the UI.
        Intent detailIntent = new Intent(app(), ClassEducDetailActivity.class).putExtra("id", work.getId());
        ClassEducDetailActivity detail = Robolectric.buildActivity(ClassEducDetailActivity.class, detailIntent)
                .setup().get();
        ViewGroup photos = (ViewGroup) detail.findViewById(R.id.line_het_img);
        // The photos arrive with the detail request, so this polls until both are shown.
        waitUntil(() -> photos.getChildCount() == 2);
        assertEquals("安全帽必须佩戴", text(detail, R.id.tv_educ_content));
        assertEquals("3人", text(detail, R.id.tv_educ_persion));
        assertEquals(ADDRESS, text(detail, R.id.tv_educ_location));
    }

    /** Without an ongoing work point the screen says so and closes; started before any fix, it locates itself. */
    @Test
    public void withoutOngoingPointTheScreenSaysSoAndCloses() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        login("wangfang", "123456");
        // Zero coordinates and an empty location string stand for a start with no fix, which makes
        // the screen look up its own location; the address it then shows is asserted below.
        Intent noFixYet = new Intent(app(), ClassEducActivity.class).putExtra("longitude", 0d)
                .putExtra("latitude", 0d).putExtra("locationStr", "");
        ClassEducActivity educ = Robolectric.buildActivity(ClassEducActivity.class, noFixYet).setup().get();
        // No work point was started in this test, so the screen finds nothing to submit for and
        // says so.
        waitUntil(() -> "您无工点需要提交班前教育".equals(dialogMessage()));
        assertEquals(ADDRESS, text(educ, R.id.tv_educ_location));
        confirm();
        assertTrue(educ.isFinishing());

        // Closed while it is locating, the screen takes no further fix and does not crash.
        Robolectric.buildActivity(ClassEducActivity.class, noFixYet).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A large square photo is sampled down; with no folder to write to, compression gives no file. */
    @Test
    public void compressionSamplesSquarePhotoAndGivesNoFileItCannotWrite() throws Exception {
        File square = picture(new File(app().getFilesDir(), "square.jpg"), 2400, 2400);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ImageCompressor.compressImage(square.getPath()).getPath(), size);
        // A 2400-pixel square comes back 1200 pixels wide, so it was sampled down by half.
        assertEquals(1200, size.outWidth);
        // A picture folder the app cannot write to (the tests run as root, so a system folder).
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The real pictures folder is emptied and removed so a symlink can take its place; each
        // delete must succeed or the setup is wrong.
        for (File file : pictures.listFiles()) assertTrue(file.delete());
        assertTrue(pictures.delete());
        // /proc takes no new files, so ImageCompressor's write into the pictures folder fails.
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc"));
        // Even a small 80x60 picture gives null when the output cannot be written.
        assertNull(ImageCompressor.compressImage(picture(new File(app().getFilesDir(), "b.jpg"), 80, 60).getPath()));
    }

    /**
     * Taps the add-photo image, then a button of the chooser; the camera writes its picture to the
     * file it is given, the gallery answers with a Uri. The chooser's result goes back to the screen.
     */
    private void pick(ClassEducActivity educ, int button, Uri galleryAnswer) throws Exception {
        click(educ, R.id.img_hide_add);
        Intent toChooser = nextStarted();
        assertEquals(ChoseShowActivity.class.getName(), toChooser.getComponent().getClassName());
        ChoseShowActivity chooser = Robolectric.buildActivity(ChoseShowActivity.class, toChooser).setup().get();
        click(chooser, button);
        Intent toPicker = nextStarted();
        Intent answer = null;
        // Camera case: the picker intent carries an EXTRA_OUTPUT Uri, the picture is written under
        // the app's external pictures folder at that Uri's path, and the result intent stays null.
        if (galleryAnswer == null) {
            Uri output = toPicker.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            picture(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getPath()));
        } else {
            answer = new Intent().setData(galleryAnswer);
        }
        // The chooser must take the picker's answer and finish, and only then are its own result
        // code and intent handed to the education screen against the original request.
        shadowOf(chooser).receiveResult(toPicker, Activity.RESULT_OK, answer);
        assertTrue(chooser.isFinishing());
        shadowOf(educ).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static File picture(File file) throws Exception {
        return picture(file, 80, 60);
    }

    private static File picture(File file, int width, int height) throws Exception {
        // A blank ARGB bitmap of the given size, JPEG-encoded at quality 90, is enough for
        // decoders to read real dimensions.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Gives null when there is no dialog or it has no tv_desc; callers put the constant first in
     * equals, so null just keeps waitUntil polling.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_desc);
        return message == null ? null : message.getText().toString();
    }

}
