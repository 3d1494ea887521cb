/*
 * Drives an avatar change end to end under Robolectric. The test registers a user and expires its
 * token. It taps row 6 of the account tab and answers the ACTION_PICK request with a PNG written
 * by galleryImage, then waits for the success toast. Finally it checks the form of the user's new
 * avatar URL and compares the bytes saved under filesDir with the bytes the stub server serves,
 * fetched through served. TestHost.start runs before each test.
 */
package app.account;

import static com.alvilix.sieuhay.activity.AccountLoginTest.accountTab;
import static com.alvilix.sieuhay.activity.AccountLoginTest.main;
import static com.alvilix.sieuhay.activity.AccountLoginTest.register;
import static com.alvilix.sieuhay.activity.AccountLoginTest.tapRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alvilix.sieuhay.TestHost;
import com.alvilix.sieuhay.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * Changing the avatar from the account tab: a picked image is scaled, saved and uploaded, and the
 * server keeps and serves it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAvatarTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** A picture in the gallery, as the picker would return it. */
    public static Uri galleryImage(Activity activity) throws Exception {
        // The bitmap goes into the activity's cache dir and is returned as a file: Uri, which is
        // the form the picker's result Intent carries in its data.
        File file = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The bytes the server serves at the given address. */
    public static byte[] served(String url) throws Exception {
        // This is a blocking OkHttp GET whose body is read whole, so the caller gets the raw bytes
        // to compare.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void changeAvatarFromAccountTab() throws Exception {
        MainActivity main = main();
        String name = register(main, "avatar", "secret1");
        // The token is expired only after registering, so the upload first meets a rejected token
        // and must take the renew-and-resend path awaited below.
        StubServer.expireTokens();
        AccountFragment tab = accountTab(main);
        tapRow(tab, 6);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryImage(main)));
        // The expired token is renewed and the upload sent again.
        TestHost.waitFor(() -> "Đổi ảnh đại diện thành công!".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = MainActivity.currentUser.getAvatar();
        assertTrue(avatar, avatar.matches("https://.*/up_.*\\.jpg\\?v=\\d+"));
        File saved = new File(main.getFilesDir(), name + "_avatar.jpg");
        // The ?v= query is cut off before fetching, so the bytes compared are the stored file
        // itself. They must equal the local copy saved as the registered name followed by
        // _avatar.jpg.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), served(avatar.substring(0, avatar.indexOf('?'))));
    }
}
