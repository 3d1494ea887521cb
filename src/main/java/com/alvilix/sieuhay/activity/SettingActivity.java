/*
 * Runs the account settings screen: it opens the two user-info editing screens, lets the user pick
 * and crop a new avatar and uploads it, and closes on a rightward swipe. The avatar path starts in
 * onViewClicked, which asks for an image pick with request code 8080. onActivityResult answers
 * that pick with a square crop request coded 8081, then answers the crop by saving the bitmap as a
 * JPEG through saveBitmapToFile and sending it with uploadAvatar. The upload reads the shared
 * MainActivity.currentUser for the id, name and bearer value, and hands its response to a
 * SettingCallback built on this activity. Touch events pass through dispatchTouchEvent into one
 * GestureDetector, whose onFling does the swipe handling.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.api.ApiService;
import app.listener.SettingCallback;
import app.listener.SettingClickListener;
import app.listener.SettingPressListener;
import app.listener.SettingTapListener;
import app.story.model.TextValue;
import app.ui.ViewUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

/**
 * The activity is its own gesture listener; of its OnGestureListener callbacks, only onFling acts.
 */
public class SettingActivity extends AppCompatActivity implements GestureDetector.OnGestureListener {
    public Button changeAvatarButton;
    public LinearLayout advanceInfoLayout;
    public GestureDetector gestureDetector;
    public final String tag = SettingActivity.class.getSimpleName();
    public LinearLayout basicInfoLayout;
    /**
     * Builds a new Retrofit builder on every call. Only pre-Lollipop devices get the custom
     * connection setup; on API 21 and up the builder goes to ViewUtils.createService with just the
     * base URL. The call is asynchronous: enqueue returns at once and the SettingCallback receives
     * the result.
     */
    public final void uploadAvatar(String userId, String userName, MultipartBody.Part imagePart) {
       Retrofit.Builder b = new Retrofit.Builder();
        // Pre-Lollipop devices need TLS 1.1/1.2 enabled explicitly
        if (Build.VERSION.SDK_INT < 21) {
            ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            builder.supportsTlsExtensions(true);
            // TLS 1.0 stays in the list so servers that offer nothing newer can still connect.
            builder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            builder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec cs = builder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Both the read and the connect timeout are 15 seconds.
            clientBuilder.readTimeout(15, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
            // The custom spec comes first, then MODERN_TLS and CLEARTEXT; all three, the client
            // builder and the Retrofit builder go to ViewUtils.configureClient.
            ViewUtils.configureClient(new ConnectionSpec[] {cs, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, clientBuilder, b);
        }

        ApiService service = ViewUtils.createService(b.baseUrl("https://api.example"), ApiService.class);
        // The authorization argument is built from the "Bearer " prefix and
        // MainActivity.currentUser through ViewUtils helpers.
        service.uploadAvatar(userId, userName, ViewUtils.appendMessage(MainActivity.currentUser, ViewUtils.startBuilder("Bearer ")), imagePart)
                .enqueue(new SettingCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar's home button is handled here; every other item goes to the default
        // handling.
        switch(id) {
            case android.R.id.home:
                // Closes the screen and plays any shared-element return transition.
                this.supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows only its home button and title.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop does nothing.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            // 8081 is the crop result. The crop request set return-data, so the cropped bitmap
            // arrives in the "data" extra, or as a URI from crop apps that answer that way.
            if (requestCode == 8081) {
                if (data != null) {
                    try {
                        Bundle extras = data.getExtras();
                        // Reads the cropped bitmap from the "data" extra; with no extras the URI
                        // fallback below is tried.
                        bitmap = extras != null ? (Bitmap)extras.getParcelable("data") : null;
                        if (bitmap == null && data.getData() != null) {
                            // This is the only call in the block that throws IOException, which
                            // lands in the catch below.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        }
                        // With no bitmap or no signed-in user, the crop result is dropped without
                        // any message.
                        if (bitmap != null && MainActivity.currentUser != null) {
                            // For a user named "an", the name becomes "an_avatar" and
                            // saveBitmapToFile adds ".jpg", giving "an_avatar.jpg". A new avatar
                            // for the same user overwrites the earlier file.
                            File avatarFile = this.saveBitmapToFile(bitmap, String.format("%s_avatar", MainActivity.currentUser.getUserName()));
                            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
                            // The image goes to the server in the form field "file", under the
                            // saved file's name.
                            MultipartBody.Part imagePart = MultipartBody.Part.createFormData("file", avatarFile.getName(), requestBody);
                            uploadAvatar(MainActivity.currentUser.getId(), MainActivity.currentUser.getUserName(), imagePart);
                        }
                    } catch (IOException e) {
                        Log.i(tag, "Crop image avatar " + e);
                        // Shows a fixed message saying the device does not support cropping.
                        this.showToast("Thiết bị không hỗ trợ cắt ảnh.");
                    }
                }
            } else if (requestCode == 8080) {
                Uri imagePath = data.getData();
                if (imagePath != null) {
                    try {
                        // Asks a crop app for a 1:1 crop scaled to 256 by 256 pixels; its answer
                        // returns here as request 8081.
                        Intent cropIntent = new Intent("com.android.camera.action.CROP");
                        cropIntent.setDataAndType(imagePath, "image/*");
                        cropIntent.putExtra("crop", true);
                        cropIntent.putExtra("aspectX", 1);
                        cropIntent.putExtra("aspectY", 1);
                        cropIntent.putExtra("outputX", 256);
                        cropIntent.putExtra("outputY", 256);
                        cropIntent.putExtra("return-data", true);
                        startActivityForResult(cropIntent, 8081);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(this, "Whoops - your device doesn\'t support the crop action!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app's private files directory. A failed
     * write is only logged, and the File is returned either way, so what is on disk may be missing
     * or partial.
     */
    public final File saveBitmapToFile(Bitmap bitmap, String fileName) {
        Context context = this.getApplicationContext();
        File filesDir = context.getFilesDir();
        File imageFile = new File(filesDir, ViewUtils.concatStrings(fileName, ".jpg"));

        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream os = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (Exception e) {
            Log.e(SettingActivity.class.getSimpleName(), "_appdev_log_: error writing bitmap", e);
        }

        return imageFile;
    }

    /**
     * Shows the server's text when the result and its data are both non-null; otherwise it shows a
     * fixed message telling the user the attempt failed and to try again in a few minutes.
     */
    public final void showResult(TextValue result){
        String msg = "Không thành công. Thử lại sau ít phút.";
        if(result != null && result.getData() != null){
            msg = result.getData();
        }
        this.showToast(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        // Puts the toolbar in place with the account-settings title as a string resource and turns
        // on title display.
        ViewUtils.setupToolbar(this, toolbar, R.string.cai_dat_tai_khoan, true, true).setDisplayShowTitleEnabled(true);
        this.changeAvatarButton = (Button)this.findViewById(R.id.btn_change_avatar);
        // Each of the three listeners is built on this activity; onViewClicked switches on these
        // same three view ids.
        changeAvatarButton.setOnClickListener(new SettingClickListener(this));
        this.basicInfoLayout = (LinearLayout)this.findViewById(R.id.ll_update_basic_info_user);
        basicInfoLayout.setOnClickListener(new SettingTapListener(this));

        this.advanceInfoLayout = (LinearLayout)this.findViewById(R.id.ll_update_advance_info_user);
        advanceInfoLayout.setOnClickListener(new SettingPressListener(this));

        // The detector gets events from both dispatchTouchEvent and onTouchEvent.
        this.gestureDetector = new GestureDetector(this, this);
    }


    public final void showToast(String msg){
         Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns the detector's answer rather than the superclass's; an exception is logged and
        // the method returns false.
        boolean result = false;
        try {
            // The superclass runs first so the views still receive every event before gesture
            // detection.
            super.dispatchTouchEvent(event);
            result = gestureDetector.onTouchEvent(event);
        } catch (Exception e) {
            Log.d(tag, e.getMessage());
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {}

    // A fast horizontal swipe to the right closes the screen
    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX,
                           float velocityY) {
        // Example: a drag of 200 px right and 50 px down at 500 px/s is mostly horizontal, clears
        // both the 130 px and 110 px/s thresholds and moves right, so the screen finishes. Any
        // mostly horizontal fling returns true, even a left swipe or one below the thresholds; a
        // mostly vertical one returns false.
        try {
            float diffY = moveEvent.getY() - downEvent.getY();
            float diffX = moveEvent.getX() - downEvent.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 130f && Math.abs(velocityX) > 110f) {
                    if (diffX > 0) {
                        finish();
                    }
                }
                return true;
            }
        } catch (Exception e) {
            Log.d(tag, e.getMessage());
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events that no view consumed reach here; the result is always false, whatever the
        // detector returns.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * The avatar button starts the image pick and returns early, because it needs a result. The
     * two layouts open their editing screens through the startActivity at the end. Any other id is
     * ignored.
     */
    public final void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_change_avatar:
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 8080);
                return;
            case R.id.ll_update_advance_info_user:
                intent = new Intent(this, UpdateUserInfoAdvanceActivity.class);
                break;
            case R.id.ll_update_basic_info_user:
                intent = new Intent(this, UpdateUserInfoBasicActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
