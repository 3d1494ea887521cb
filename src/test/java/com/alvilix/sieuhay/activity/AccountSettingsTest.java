/*
 * Tests the settings screen opened from the toolbar menu of the main screen while the account tab
 * is shown. Changing the avatar starts a gallery pick and then a crop. Each result is handed back
 * through Robolectric's ShadowActivity. The uploaded picture's address is read from the toast. The
 * file saved locally must match the bytes served at that address, both when the crop returns a
 * Bitmap extra and when it returns only a data address. The two info rows are checked by the class
 * of the activity they start.
 */
package com.alvilix.sieuhay.activity;

import static app.account.AccountAvatarTest.galleryImage;
import static app.account.AccountAvatarTest.served;
import static com.alvilix.sieuhay.activity.AccountLoginTest.accountTab;
import static com.alvilix.sieuhay.activity.AccountLoginTest.main;
import static com.alvilix.sieuhay.activity.AccountLoginTest.register;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.TestHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The account settings, opened from the account tab's menu: the avatar, picked and cropped, and
 * the ways to both info screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    @Test
    public void changeAvatarInSettings() throws Exception {
        MainActivity main = main();
        String name = register(main, "setting", "secret1");
        // The toolbar's account-settings action is used only after the account tab has been shown,
        // so the tab is opened first.
        accountTab(main);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_account_setting, 0);
        SettingActivity settings = TestHost.follow(main);

        settings.findViewById(R.id.btn_change_avatar).performClick();
        // The pick is started for a result and is only recorded by Robolectric. Handing back the
        // result is what moves the flow on to the crop.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryImage(settings)));
        // The system's crop screen answers with the square picture.
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap square = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        // The reset comes before the crop result, so the wait below sees only the toast from this
        // upload.
        ShadowToast.reset();
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String url = ShadowToast.getTextOfLatestToast();
        // The toast holds the uploaded picture's address, expected to end in "/up_" plus a name
        // and ".jpg".
        assertTrue(url, url.matches("https://.*/up_.*\\.jpg"));
        // The local copy is named after the registered user, for example
        // "setting12345678_avatar.jpg" in the app's files directory.
        File saved = new File(settings.getFilesDir(), name + "_avatar.jpg");
        assertArrayEquals(Files.readAllBytes(saved.toPath()), served(url));

        // A crop app that answers with the picture's address and no extras.
        settings.findViewById(R.id.btn_change_avatar).performClick();
        pick = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryImage(settings)));
        crop = shadowOf(settings).getNextStartedActivityForResult();
        ShadowToast.reset();
        // This time the crop answers with the image address and no "data" extra, so the picture
        // has to be read from that address.
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(galleryImage(settings)));
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String second = ShadowToast.getTextOfLatestToast();
        // The second upload must produce a new address. The same saved file is overwritten and
        // must match the second upload.
        assertTrue(second, second.matches("https://.*/up_.*\\.jpg") && !second.equals(url));
        assertArrayEquals(Files.readAllBytes(saved.toPath()), served(second));

        settings.findViewById(R.id.ll_update_basic_info_user).performClick();
        // These rows are checked only by the class in the recorded intent. The screens themselves
        // are not started.
        assertEquals(UpdateUserInfoBasicActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ll_update_advance_info_user).performClick();
        assertEquals(UpdateUserInfoAdvanceActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
