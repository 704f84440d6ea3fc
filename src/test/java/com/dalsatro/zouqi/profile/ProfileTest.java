/*
 * Runs the sign-up profile screen and the personal info screen under Robolectric against the
 * shared ApiServer, clicking rows and ActionSheet buttons and answering each started activity by
 * hand through ShadowActivity. Each test registers its own phone number, drives one screen, then
 * checks both the server's record from server.user and the locally stored user from UserManager.
 * The helpers must be called in the order the screen starts activities, because
 * getNextStartedActivity removes the intent it returns: pickFromAlbum takes the pick intent, then
 * crop takes the crop intent that follows it.
 */
package com.dalsatro.zouqi.profile;

import static com.dalsatro.zouqi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsatro.zouqi.MainActivity;
import com.dalsatro.zouqi.R;
import com.dalsatro.zouqi.TestSupport;
import com.dalsatro.zouqi.activity.personal.PersonalInfoActivity;
import com.dalsatro.zouqi.activity.setting.SelectProvinceActivity;
import com.dalsatro.zouqi.activity.setting.SelectRegionActivity;
import com.dalsatro.zouqi.activity.user.RegistSetUserInfoActivity;
import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.manager.UserManager;
import com.dalsatro.zouqi.server.ApiServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** 完善资料（注册最后一步）与个人资料：性别、地区、头像。相机、相册和裁剪是别的应用，这里替它们交回结果。 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * One server instance serves every test; the distinct phone numbers keep each test's record
     * apart.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.shared();
        // Set before any screen opens, so code that reads Environment.getExternalStorageState sees
        // MEDIA_MOUNTED.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The system's media store: with targetSdk 21 a camera's file:// output is first scanned into it. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the camera test can read it without a reference to the provider instance; it
         * keeps only the arg of the latest call() and stays set across tests.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The test later writes the camera's JPEG to exactly this path.
            scanned = arg;
            Bundle out = new Bundle();
            // The answer ends in /8, unlike the album's /7, so the two sources can be told apart.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Only call() matters here; queries and writes return null or 0.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }



    /**
     * The user as saved on the device, compared against the server's copy in each test.
     */
    private static User stored() {
        return UserManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentUser();
    }

    /** Taps the row, then the ActionSheet button with that text. */
    private static void sheet(Activity a, int row, String button) {
        // The looper is idled after each click so that the sheet's views, and whatever the button
        // posts, exist before the next step.
        a.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View b = find(a.getWindow().getDecorView(), button);
        assertNotNull("no button " + button, b);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given text
     * exactly; it returns null when there is none, which sheet turns into a failed assertion.
     */
    private static View find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The album hands back a picture's uri, then the crop screen the cropped bitmap. */
    private static void pickFromAlbum(Activity a) {
        ShadowActivity s = shadowOf(a);
        // Taking the pick intent here leaves the crop intent as the next started activity.
        Intent pick = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The screen's onActivityResult gets the picture uri /7, which should lead it to start the
        // crop.
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        crop(a, "content://media/external/images/media/7");
    }

    private static void crop(Activity a, String source) {
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData().toString());
        assertNotEquals(source, String.valueOf(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));   // the picture itself stays as it was
        // A 400 by 400 solid-colour bitmap comes back under the "data" extra, the form the screen
        // reads as the cropped avatar.
        Bitmap cropped = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.rgb(46, 134, 222));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    private static String key(String url, String base) {
        assertTrue(url, url.startsWith(base));
        return url.substring(base.length());
    }

    @Test
    public void finishingRegistrationUploadsTheAvatarAndSetsTheProfile() {
        String phone = "13700040001";
        TestSupport.registerAndLogin(phone, "secret1");
        RegistSetUserInfoActivity screen = open(RegistSetUserInfoActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.edt_nick)).setText("小周");
        sheet(screen, R.id.iv_user_icon, "选择照片");
        pickFromAlbum(screen);
        sheet(screen, R.id.layout_sex, "女");
        assertEquals("女", ((TextView) screen.findViewById(R.id.tv_sex)).getText().toString());
        screen.findViewById(R.id.btn_confirm).performClick();

        // Confirming is asynchronous, so the test waits until the next activity has been started.
        TestSupport.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        JsonObject user = server.user(phone);
        assertEquals("小周", user.get("NickName").getAsString());
        // 女 is stored as Sex 2, and 男 as 1 in sexChangesThroughTheSheet.
        assertEquals(2, user.get("Sex").getAsInt());
        String avatar = user.get("UserAvatar").getAsString();
        // The avatar url must name a file the server really received.
        assertNotNull(server.uploaded(key(avatar, "http://cdn.example/")));
        assertEquals(avatar, stored().getUserAvatar());
        assertEquals("小周", stored().getNickName());
        assertEquals(2, stored().getSex());
    }

    @Test
    public void confirmAsksForNicknameThenAvatarThenSex() {
        String phone = "13700040002";
        TestSupport.registerAndLogin(phone, "secret1");
        RegistSetUserInfoActivity screen = open(RegistSetUserInfoActivity.class, new Intent());
        View confirm = screen.findViewById(R.id.btn_confirm);
        sheet(screen, R.id.layout_sex, "男");
        confirm.performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.edt_nick)).setText("小周");
        confirm.performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        // A fresh screen is opened so that an avatar is set while sex is left empty, which the
        // first screen cannot show because its sex is already chosen.
        RegistSetUserInfoActivity second = open(RegistSetUserInfoActivity.class, new Intent());
        ((EditText) second.findViewById(R.id.edt_nick)).setText("小周");
        sheet(second, R.id.iv_user_icon, "选择照片");
        pickFromAlbum(second);
        second.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        // A rejected confirm must leave the server's avatar empty even though a cropped picture
        // was handed back.
        assertEquals("", server.user(phone).get("UserAvatar").getAsString());
    }

    @Test
    public void sexChangesThroughTheSheet() {
        String phone = "13700040003";
        TestSupport.registerAndLogin(phone, "secret1");
        PersonalInfoActivity screen = open(PersonalInfoActivity.class, new Intent());
        assertEquals(phone, ((TextView) screen.findViewById(R.id.tv_set_phone)).getText().toString());
        assertEquals(stored().getNickName(), ((TextView) screen.findViewById(R.id.tv_set_nick)).getText().toString());
        TextView sex = screen.findViewById(R.id.tv_set_sex);
        // A newly registered user is shown as 女 before any change.
        assertEquals("女", sex.getText().toString());

        sheet(screen, R.id.layout_sex, "男");
        toast("修改成功");
        assertEquals("男", sex.getText().toString());
        // The change is saved on the server and in the local user right after the sheet button is
        // clicked.
        assertEquals(1, server.user(phone).get("Sex").getAsInt());
        assertTrue(stored().isMen());
    }

    @Test
    public void regionComesFromProvinceThenRegion() {
        String phone = "13700040004";
        TestSupport.registerAndLogin(phone, "secret1");
        PersonalInfoActivity screen = open(PersonalInfoActivity.class, new Intent());
        screen.findViewById(R.id.layout_erea).performClick();
        Intent toProvince = shadowOf(screen).getNextStartedActivity();
        SelectProvinceActivity province = open(SelectProvinceActivity.class, toProvince);
        ListView provinces = province.findViewById(R.id.lv);
        // performItemClick takes both position and id as 2, with no row view.
        provinces.performItemClick(null, 2, 2); // 广东
        Intent toRegion = shadowOf(province).getNextStartedActivity();
        assertEquals(SelectRegionActivity.class.getName(), toRegion.getComponent().getClassName());
        SelectRegionActivity region = open(SelectRegionActivity.class, toRegion);
        ListView regions = region.findViewById(R.id.lv);
        assertEquals("深圳", ((TextView) regions.getAdapter().getView(1, null, regions)).getText().toString());
        regions.performItemClick(null, 1, 1);
        assertTrue(region.isFinishing());
        // Results travel back by hand, from the region screen to the province screen and then to
        // the personal info screen, each using the finishing screen's own result code and intent.
        shadowOf(province).receiveResult(toRegion, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertTrue(province.isFinishing());
        shadowOf(screen).receiveResult(toProvince, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());

        toast("修改成功");
        // The chosen region is stored as the number 4403, and its name is the province and region
        // joined by a space.
        assertEquals(4403, server.user(phone).get("Location").getAsInt());
        assertEquals(4403, stored().getLocation());
        assertEquals("广东 深圳", stored().getRegionName());
        PersonalInfoActivity again = open(PersonalInfoActivity.class, new Intent());
        assertEquals("广东 深圳", ((TextView) again.findViewById(R.id.tv_set_erea)).getText().toString());
        assertEquals("广东 深圳", TestSupport.login(phone, "secret1").getRegionName());   // the server names it too
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        String phone = "13700040005";
        TestSupport.registerAndLogin(phone, "secret1");
        // Registered under MediaStore's authority, so the screen's call into the media store
        // reaches MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        PersonalInfoActivity screen = open(PersonalInfoActivity.class, new Intent());
        sheet(screen, R.id.layout_head, "从手机相册选择");   // the album's picture is not cropped onto; a crop with no bitmap uploads nothing
        String album = "content://media/external/images/media/7";
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse(album)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertNotEquals(album, String.valueOf(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The crop answers OK with an empty intent, so there is no bitmap to upload.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        sheet(screen, R.id.layout_head, "拍照");
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written to the path that the media store call received, where the screen
        // expects the camera's output.
        File photo = new File(MediaStoreProvider.scanned);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera answers with no data, since its picture went to the file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop must work on the scanned file's uri, not on the /8 content uri the provider
        // returned.
        crop(screen, Uri.fromFile(photo).toString());

        toast("修改成功");
        String avatar = server.user(phone).get("UserAvatar").getAsString();
        // Avatars uploaded from this screen carry a different base than those uploaded during
        // registration.
        assertNotNull(server.uploaded(key(avatar, "http://avatar-bucket.example/")));
        assertEquals(avatar, stored().getUserAvatar());
    }
}
