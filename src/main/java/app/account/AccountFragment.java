/*
 * Renders the account tab as one vertical list that mixes section headers (SimpleText) with
 * tappable entries (Metadata), and turns a tap on an entry into an activity launch, a web or store
 * link, an email chooser, an avatar upload or a logout. populateMenuItems rebuilds the list from
 * the static MainActivity.currentUser, and onItemClick picks its action purely by list index, so
 * the two must stay in step. Each network request builds a fresh Retrofit service and is enqueued
 * with a callback object holding this fragment; onAvatarUploaded, onLogoutResponse and
 * applyUserInfo take the matching response types. The avatar path runs pick result, decode and
 * scale, save to a JPEG file, then multipart upload.
 */
package app.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.adapter.HomeAdapter;
import app.api.ApiService;
import app.story.model.BaseModel;
import app.story.model.Metadata;
import app.story.model.SimpleText;
import app.story.model.StringTriple;
import app.story.model.TextSuccessResponse;
import app.story.model.TextValue;
import app.story.model.UserProfileResponse;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.ChangePasswordActivity;
import com.alvilix.sieuhay.activity.LoginActivity;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.PaymentChapterHistoryActivity;
import com.alvilix.sieuhay.activity.PaymentHistoryActivity;
import com.alvilix.sieuhay.activity.PaymentListActivity;
import com.alvilix.sieuhay.activity.PhapBaoUserHistoryActivity;
import com.alvilix.sieuhay.activity.SettingActivity;
import com.alvilix.sieuhay.activity.UpdateUserInfoAdvanceActivity;
import com.alvilix.sieuhay.activity.UpdateUserInfoBasicActivity;
import com.alvilix.sieuhay.activity.UserInfoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registered as the adapter's listener in onCreateView, so each tap in the list reaches
 * onItemClick with the tapped row's index.
 */
public class AccountFragment extends Fragment implements HomeAdapter.OnHomeItemClickListener {

    /**
     * Log tag used by onActivityResult; saveBitmapToFile logs under the same simple class name
     * directly.
     */
    public final String TAG = AccountFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public HomeAdapter adapter;
    /**
     * Replaced by a new list on every populateMenuItems call rather than edited in place; it is
     * null until the first call, which is why onCreateView can hand the adapter null before
     * onResume fills it.
     */
    public ArrayList<BaseModel> menuItems;
    /**
     * Last image picked from the gallery, kept so the 8081 result branch can decode and upload it
     * again.
     */
    public Uri avatarUri = null;

    /**
     * Rebuilding on every resume makes a login, logout or coin change made in another activity
     * show up when the user returns here; adapter is null until onCreateView has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        // set items
        populateMenuItems();
        if (adapter != null) {
            adapter.setItems(menuItems);
        }
    }

    /**
     * Builds 21 rows when no user is signed in and 23 when one is, since the last header and the
     * logout row are only added for a signed-in user. Indices in build order: headers sit at 0, 2,
     * 5, 10, 16 and 21; entries fill the rest, such as 1 for the user row, 6 for the avatar, 11
     * for top-up and 22 for logout. Adding or moving a row shifts every later index that
     * onItemClick tests.
     */
    public final void populateMenuItems() {
        menuItems = new ArrayList<>();
        //1. user info
        {
            SimpleText st = new SimpleText();
            st.text = "Thông tin";
            menuItems.add(st);
        }
        {
            Metadata md = new Metadata();
            // Metadata.count carries a drawable resource id in every row built here, not a number
            // to display.
            md.count = R.drawable.ic_default_avatar;
            // Signed in, the label is the user name followed by the coin count, e.g. name "reader"
            // with 120 coins gives "reader (120 tiên linh thạch)"; signed out it becomes the login
            // prompt.
            md.label = (MainActivity.currentUser != null) ?
                    String.format("%s (%d tiên linh thạch)",
                            MainActivity.currentUser.getUserName(), MainActivity.currentUser.getNumberKnb()) : "Đăng nhập";
            menuItems.add(md);
        }
        //2. version
        {
            SimpleText st = new SimpleText();
            st.text = "Phiên bản";
            menuItems.add(st);
        }
        {
            Metadata md = new Metadata();
            md.label = "Tải ứng dụng";
            md.count = R.drawable.ic_download_apk;
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Hướng dẫn đọc";
            md.count = R.drawable.ic_guide;
            menuItems.add(md);
        }
        //3. account
        {
            SimpleText st = new SimpleText();
            st.text = "Tài khoản";
            menuItems.add(st);
        }
        {
            Metadata md = new Metadata();
            md.count = R.drawable.ic_doi_danh_hieu;
            md.label = "Đổi ảnh đại diện";
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Đổi mật khẩu";
            md.count = R.drawable.ic_password;
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Thay đổi thông tin cơ bản";
            md.count = R.drawable.ic_info_basic;
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Thay đổi thông tin chi tiết";
            md.count = R.drawable.ic_info_detail;
            menuItems.add(md);
        }
        {
            SimpleText st = new SimpleText();
            st.text = "Quản lý tiên linh thạch";
            menuItems.add(st);
        }
        {
            Metadata md = new Metadata();
            md.label = "Nạp tiên linh thạch";
            md.count = R.drawable.ic_nap_vang;
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Tiên linh thạch của bạn";
            md.count = R.drawable.ic_history_coin;
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Rương chứa đồ";
            md.count = R.drawable.ic_trunk;
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Lịch sử nạp tiên linh thạch";
            md.count = R.drawable.ic_lich_su_mua_hang;
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Lịch sử mua chương";
            md.count = R.drawable.ic_cart;
            menuItems.add(md);
        }
        //4. contact
        {
            SimpleText st = new SimpleText();
            st.text = "Liên hệ";
            menuItems.add(st);
        }
        {
            Metadata md = new Metadata();
            md.label = "Chính sách";
            md.count = R.drawable.ic_chinh_sach;
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Rate cho Truyện siêu hay";
            md.count = R.drawable.ic_rate;
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Về chúng tôi";
            md.count = R.drawable.ic_ve_chung_toi;
            menuItems.add(md);
        }
        {
            Metadata md = new Metadata();
            md.label = "Email góp ý";
            md.count = R.drawable.ic_email_gop_y;
            menuItems.add(md);
        }
        //5. logout
        if (MainActivity.currentUser != null) {
            SimpleText st = new SimpleText();
            st.text = "Chức năng";
            menuItems.add(st);
            {
                Metadata md = new Metadata();
                md.label = "Đăng xuất";
                md.count = R.drawable.ic_dang_xuat;
                menuItems.add(md);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu for this fragment, so the settings
        // action would not appear in the toolbar.
        setHasOptionsMenu(true);
        getArguments().getInt("position");
    }

    /**
     * The tab's menu (setHasOptionsMenu above) opens the account settings: avatar, basic and
     * advanced info.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_account, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings action is handled here; any other id falls through to the default
        // handling, which returns false unless overridden.
        if (item.getItemId() == R.id.action_account_setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions are indices into menuItems as populateMenuItems lays them out; header indices
        // match no branch, so tapping a header does nothing. Row 1 (the user row) and row 12 (the
        // coin balance) both open the user info screen when signed in; signed out, row 1 opens
        // login instead, while row 12 only shows the login toast and returns.
        if (position == 1
                || position == 12) {
            //Account info
            Activity activity = getActivity();
            Class target = LoginActivity.class;
            if (MainActivity.currentUser != null) {
                target = UserInfoActivity.class;
            } else if (position == 12) {
                Toast.makeText(activity.getApplicationContext(), "Bạn cần phải đăng nhập", Toast.LENGTH_SHORT).show();
                return;
            }
            // getActivity() is null once the fragment is detached, in which case the launch is
            // skipped.
            if (activity != null) {
                Intent intent = new Intent(activity, target);
                activity.startActivity(intent);
            }
        } else if (position == 3) {
            //1. Tải ứng dụng
            final String url = "https://m.storyapp.example/downapp.aspx";
            openUrl(url);
        } else if (position == 4) {
            //2. Hướng dẫn đọc
            final String url = "https://m.storyapp.example/huongdandoctruyen.html";
            openUrl(url);
        } else if (position == 6) {
            //3. Đổi ảnh đại diện
            Activity activity = getActivity();
            if (MainActivity.currentUser == null) {
                Toast.makeText(activity.getApplicationContext(), "Bạn cần phải đăng nhập", Toast.LENGTH_SHORT).show();
                return;
            }
            //select
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Started from the fragment, not the activity, so the result is routed to this
            // fragment's onActivityResult; request code 8080 must equal the value tested there.
            startActivityForResult(intent,
                    8080, null);
        } else if (position == 7) {
            //4. Đổi mật khẩu
            Activity activity = getActivity();
            if (MainActivity.currentUser == null) {
                Toast.makeText(activity.getApplicationContext(), "Bạn cần phải đăng nhập", Toast.LENGTH_SHORT).show();
                return;
            }
            // Same pattern as the rows that follow: signed out gives a login toast and returns,
            // signed in starts the target screen through the host activity.
            if (activity != null) {
                Intent intent = new Intent(activity, ChangePasswordActivity.class);
                activity.startActivity(intent);
            }
        } else if (position == 8) {
            //5. Đổi thông tin cơ bản
            Activity activity = getActivity();
            if (MainActivity.currentUser == null) {
                Toast.makeText(activity.getApplicationContext(), "Bạn cần phải đăng nhập", Toast.LENGTH_SHORT).show();
                return;
            }
            if (activity != null) {
                Intent intent = new Intent(activity, UpdateUserInfoBasicActivity.class);
                activity.startActivity(intent);
            }
        } else if (position == 9) {
            //6. Đổi thông tin chi tiết
            Activity activity = getActivity();
            if (MainActivity.currentUser == null) {
                Toast.makeText(activity.getApplicationContext(), "Bạn cần phải đăng nhập", Toast.LENGTH_SHORT).show();
                return;
            }
            if (activity != null) {
                Intent intent = new Intent(activity, UpdateUserInfoAdvanceActivity.class);
                activity.startActivity(intent);
            }
        } else if (position == 11) {
            //Nạp tiên linh thạch vàng
            Activity activity = getActivity();
            if (MainActivity.currentUser == null) {
                Toast.makeText(activity.getApplicationContext(), "Bạn cần phải đăng nhập", Toast.LENGTH_SHORT).show();
                return;
            }
            if (activity != null) {
                Intent intent = new Intent(activity, PaymentListActivity.class);
                Bundle bundle = new Bundle();
                // Passed as the KEY_ENVIRONMENT extra with value 2; the storage row (position 13)
                // passes the same value to its screen.
                bundle.putInt("KEY_ENVIRONMENT", 2);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else if (position == 13) {
            //Rương chứa đồ
            Activity activity = getActivity();
            if (MainActivity.currentUser == null) {
                Toast.makeText(activity.getApplicationContext(), "Bạn cần phải đăng nhập", Toast.LENGTH_SHORT).show();
                return;
            }
            if (activity != null) {
                Intent intent = new Intent(activity, PhapBaoUserHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_ENVIRONMENT", 2);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else if (position == 14) {
            //7. Lich su mua nap tien
            Activity activity = getActivity();
            if (MainActivity.currentUser == null) {
                Toast.makeText(activity.getApplicationContext(), "Bạn cần phải đăng nhập", Toast.LENGTH_SHORT).show();
                return;
            }
            if (activity != null) {
                Intent intent = new Intent(activity, PaymentHistoryActivity.class);
                activity.startActivity(intent);
            }
        } else if (position == 15) {
            //Lịch sử mua chương
            Activity activity = getActivity();
            if (MainActivity.currentUser == null) {
                Toast.makeText(activity.getApplicationContext(), "Bạn cần phải đăng nhập", Toast.LENGTH_SHORT).show();
                return;
            }
            if (activity != null) {
                Intent intent = new Intent(activity, PaymentChapterHistoryActivity.class);
                activity.startActivity(intent);
            }
        } else if (position == 17) {
            //1. Chinh sach
            final String url = "https://storyapp.example";
            openUrl(url);
        } else if (position == 18) {
            //Rate cho Truyen sieu hay
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://developer?id=%s",
                    "Story+Studio")));
            // These flags open the store page as its own document in a separate task and keep it
            // off the history stack, so leaving it does not return to a store screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(intent, null);
            } catch (ActivityNotFoundException anfe) {
                Intent altIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://play.google.com/store/apps/developer?id=%s",
                        "Story+Studio")));
                startActivity(altIntent, null);
            }
        } else if (position == 19) {
            //2. Về chúng tôi
            final String url = "https://storyapp.example";
            openUrl(url);
        } else if (position == 20) {
            //3. Email góp ý
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setData(Uri.parse("mailto:"));
            String to[] = {"feedback@storyapp.example"};
            intent.putExtra(Intent.EXTRA_EMAIL, to);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Phản hồi");
            intent.putExtra(Intent.EXTRA_TEXT, "Nội dung");
            // setType clears the mailto data set above, so apps are matched by the message/rfc822
            // type and the recipient travels in EXTRA_EMAIL.
            intent.setType("message/rfc822");
            // A chooser is always shown, even when one mail app is set as the default.
            Intent chooser = Intent.createChooser(intent, "Gửi phản hồi");
            startActivity(chooser, null);
        } else if (position == 22) {
            //3. Đăng xuất
            if (MainActivity.currentUser != null) {
                // The logout request is only enqueued here, so its reply arrives after this method
                // has already cleared the user below; the bearer token is read now while
                // currentUser is still set.
                callAccountApi("Bearer " + MainActivity.currentUser.getTag(),
                        true);
            }
            StringTriple subs = MainActivity.loadSubscriptions(getActivity());
            // Topic name is built from the user id, e.g. id 42 gives tsh_user_42; the unsubscribe
            // happens only when that name appears in the saved subscription string.
            String tag = String.format("tsh_user_%s", MainActivity.currentUser.getId());
            if (subs != null) {
                // subs.second holds the saved topic names as one string, and the check is a plain
                // substring match.
                String t = subs.second;
                if (t != null && t.contains(tag)) {
                    com.google.firebase.messaging.FirebaseMessaging
                            .getInstance()
                            .unsubscribeFromTopic(tag)
                            .addOnCompleteListener(new LogoutCallback(this, subs));
                }
            }
            //delete user
            MainActivity.currentUser = null;
            // Saving the null user persists the logout; the menu is then rebuilt without the
            // signed-in rows and with the login prompt back in row 1.
            MainActivity.saveUser(getActivity(), MainActivity.currentUser);
            populateMenuItems();
            if (adapter != null) {
                adapter.setItems(menuItems);
            }
        }
    }

    /**
     * Starts ACTION_VIEW for the link from the fragment, so the system picks a browser or another
     * app that claims the URL.
     */
    public final void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent, null);
    }

    /**
     * Sends the logout request for token, which the caller passes already prefixed with "Bearer ".
     * A new Retrofit service is built on each call.
     */
    public final void callAccountApi(String token, boolean retry) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // FORCE TLS FOR OLDER THAN LOLLIPOP //
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Android 5.0 (API 21) a custom client is set: this spec allows TLS 1.2, 1.1 and
            // 1.0 with a fixed cipher suite list, and MODERN_TLS and CLEARTEXT are accepted as
            // well. From API 21 up, Retrofit's default client is used.
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build();
            // The 15-second read and connect timeouts apply only to this pre-API-21 client; newer
            // devices keep the default client's timeouts.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS);
            ConnectionSpec[] specs = {cs, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT};
            clientBuilder.connectionSpecs(Arrays.asList(specs));
            builder.client(clientBuilder.build());
        }
        // baseUrl and the Gson converter are set on both paths; the converter turns the JSON reply
        // into TextSuccessResponse.
        ApiService apiService = builder.baseUrl("https://apiandroid503.storyapp.example").addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        Call<TextSuccessResponse> call = apiService.logout("",
                token);
        // Callers in this class pass retry as true. The callback receives the token and flag so a
        // failed call can be retried once through onLogoutResponse.
        call.enqueue(new TokenCallback(
                this,
                token,
                retry));
    }

    /**
     * Handles only RESULT_OK. For 8080 the picked image is stored in avatarUri, scaled, written to
     * a file and uploaded, and each step passes null on failure, so an unreadable image uploads
     * nothing. For 8081 the same upload runs from the stored avatarUri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8080) {
                Uri uri = data.getData();
                avatarUri = uri;
                if (uri != null && MainActivity.currentUser != null) {
                    // The file name is the user name plus "_avatar", e.g. "reader" gives
                    // reader_avatar, and saveBitmapToFile adds ".jpg".
                    uploadAvatar(
                            saveBitmapToFile(decodeScaledBitmap(uri, getActivity().getContentResolver()),
                                    String.format("%s_avatar", MainActivity.currentUser.getUserName())));
                }
            } else if (requestCode == 8081) {
                if (data != null) {
                    try {
                        // no cropped image is read here, so this always falls back to the picked image
                        throw null;
                    } catch (Exception e) {
                        Log.i(TAG, "Crop image avatar " + e);
                        Toast.makeText(getActivity(), "Thiết bị không hỗ trợ cắt ảnh!", Toast.LENGTH_SHORT).show();
                        // Any failure while decoding, saving or starting the upload of the stored
                        // image shows the gallery error toast instead.
                        try {
                            if (avatarUri != null
                                    && MainActivity.currentUser != null) {
                                uploadAvatar(
                                        saveBitmapToFile(decodeScaledBitmap(avatarUri, getActivity().getContentResolver()),
                                                String.format("%s_avatar", MainActivity.currentUser.getUserName())));
                            }
                        } catch (Exception exception) {
                            Toast.makeText(getActivity(), "Không thể lấy được ảnh từ thư viện!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the URI can't be opened or the stream is not a decodable image. Otherwise
     * the result is exactly 300 by 300 pixels whatever the source shape: a 1200 by 800 photo
     * shrinks 4 times across and about 2.67 times down, so its proportions are not kept. Filtering
     * smooths the scaled pixels.
     */
    public final Bitmap decodeScaledBitmap(Uri imageUri, ContentResolver resolver) {
        Bitmap resized = null;
        InputStream is;
        try {
            //original image
            is = resolver.openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            return resized;
        }
        // decodeStream reads the whole image at full size before it is scaled.
        Bitmap original = BitmapFactory.decodeStream(is);
        //resize image
        if (original != null) {
            resized = Bitmap.createScaledBitmap(original, 300, 300, true);
        }
        // The stream is closed only on the path where it was opened; a close failure is printed
        // and the scaled bitmap is still returned.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resized;
    }

    /**
     * Writes "<userName>_avatar.jpg" into the app files dir at JPEG quality 75, so each upload
     * overwrites the same file. Errors, including a null bitmap, are logged and give null, so
     * nothing is uploaded.
     */
    public final File saveBitmapToFile(Bitmap bmp, String filename) {
        File filesDir = getActivity().getApplicationContext().getFilesDir();
        File imageFile = new File(filesDir, filename + ".jpg");
        try (FileOutputStream os = new FileOutputStream(imageFile)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 75, os);
            os.flush();
        } catch (Exception e) {
            Log.e(AccountFragment.class.getSimpleName(), "_dev_log_: error writing bitmap", e);
            return null;
        }
        return imageFile;
    }

    /**
     * Does nothing when signed out or when the file is null. The file is sent as a multipart part
     * named "file" under its own name, e.g. reader_avatar.jpg. The user id goes into
     * sendAvatarRequest's name argument and the user name into its authKey argument, with retry
     * true for the first attempt.
     */
    public final void uploadAvatar(File photo) {
        if (MainActivity.currentUser != null && photo != null) {
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), photo);
            MultipartBody.Part fileToUpload = MultipartBody.Part
                    .createFormData("file", photo.getName(), photoRequestBody);
            //call api
            sendAvatarRequest(MainActivity.currentUser.getId(), MainActivity.currentUser.getUserName(),
                    fileToUpload, true);
        }
    }

    /**
     * Uses the same per-call Retrofit setup as callAccountApi, including the pre-API-21 TLS
     * client. The callback is given name, authKey, the file part and retry, the same values
     * onAvatarUploaded takes.
     */
    public final void sendAvatarRequest(String name, String authKey, MultipartBody.Part fileToUpload,
                                        boolean retry) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // FORCE TLS FOR OLDER THAN LOLLIPOP //
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS);
            ConnectionSpec[] specs = {cs, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT};
            clientBuilder.connectionSpecs(Arrays.asList(specs));
            builder.client(clientBuilder.build());
        }
        ApiService apiService = builder.baseUrl("https://apiandroid503.storyapp.example").addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        // currentUser must be non-null here for the bearer token; uploadAvatar checks that before
        // calling, and the token is read when the request is built.
        Call<TextValue> call = apiService.uploadAvatar(name,
                authKey, "Bearer " + MainActivity.currentUser.getTag(), fileToUpload);
        call.enqueue(new AvatarUploadCallback(
                this,
                name,
                authKey,
                fileToUpload,
                retry));
    }

    /**
     * A reply whose data contains "http" or "jpg" counts as success; any other non-null data is
     * shown to the user as the server's message, and null data does nothing. A null reply with
     * retry set and a user present re-registers the device and hands the upload arguments to
     * AvatarRetryCallback without the retry flag; otherwise a null reply shows the try-again
     * toast.
     */
    public final void onAvatarUploaded(TextValue response, String name, String authKey, MultipartBody.Part fileToUpload, boolean retry) {
        if (response != null) {
            if (response.getData() != null) {
                if (response.getData().contains("http")
                        || response.getData().contains("jpg")) {
                    Toast.makeText(getActivity(), "Đổi ảnh đại diện thành công!", Toast.LENGTH_SHORT).show();
                    //update on UI
                    if (MainActivity.currentUser != null) {
                        // Seconds since the epoch, a value the time zone does not change. E.g.
                        // 1000000 seconds appends ?v=1000000 to the returned URL, so the stored
                        // avatar URL differs from the previous one even when the server reuses the
                        // same path.
                        long timeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
                                .getTime()
                                .getTime() / 1000;
                        String suffix = String.format("?v=%s", String.valueOf(timeStamp));
                        MainActivity.currentUser.setAvatar(response.getData() + suffix);
                        MainActivity.currentUser.setAvatarUpdated(true);
                        //update on rv
                        if (adapter != null) {
                            // Only row 1, the user row that shows the avatar, is redrawn.
                            adapter.notifyItemRangeChanged(1,
                                    1, null);
                        }
                    }
                } else {
                    showMessage(response.getData());
                }
            }
        } else {
            if (retry && MainActivity.currentUser != null) {
                MainActivity.registerDevice(getActivity(),
                        "https://apiandroid503.storyapp.example",
                        MainActivity.currentUser.getTag(),
                        MainActivity.androidId,
                        new AvatarRetryCallback(this,
                                name,
                                authKey,
                                fileToUpload));
            } else {
                Toast.makeText(getActivity(), "Không thành công. Thử lại sau ít phút.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A non-null result shows its data text as a toast. A null result with retry set and a user
     * still present re-registers the device and passes the token to NetworkRetryCallback; any
     * other null result is dropped without a message.
     */
    public final void onLogoutResponse(TextSuccessResponse result, String token, boolean retry) {
        if (result != null) {
            showMessage(result.getData());
        } else {
            if (retry && MainActivity.currentUser != null) {
                MainActivity.registerDevice(getActivity(),
                        "https://apiandroid503.storyapp.example",
                        MainActivity.currentUser.getTag(),
                        MainActivity.androidId,
                        new NetworkRetryCallback(this,
                                token));
            }
        }
    }

    /**
     * Ignores an empty reply. Otherwise only the coin balance is copied to the user before the
     * menu list is rebuilt and handed to the adapter.
     */
    public final void applyUserInfo(UserProfileResponse result) {
        if (result == null
                || result.getData() == null) {
            return;
        }
        if (MainActivity.currentUser != null) {
            MainActivity.currentUser.setNumberKnb(result.getData().getNumberKNB());
            populateMenuItems();
            if (adapter != null) {
                adapter.setItems(menuItems);
            }
        }
    }

    /**
     * Short toast against the current activity, used here for text that comes back from the
     * server.
     */
    public final void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the list view and, for a signed-in user with an id, starts a background user detail
     * request. The adapter is created with menuItems as it stands, which is null before the first
     * onResume; onResume then supplies the built list through setItems.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(beblue.com.truyensieuhaypronew.R.layout.fragment_account, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recycler_view);
        adapter = new HomeAdapter(menuItems,
                getActivity());
        // Setting the listener is what routes row taps to onItemClick.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        //call api to update account state
        {
            // Skipped for a signed-out user or one without an id; the request carries the user id
            // and bearer token, and ListResponseCallback is given this fragment, whose
            // applyUserInfo takes the UserProfileResponse type.
            if (MainActivity.currentUser != null
                    && MainActivity.currentUser.getId() != null) {
                String userId = MainActivity.currentUser.getId();
                Retrofit.Builder builder = new Retrofit.Builder();
                // FORCE TLS FOR OLDER THAN LOLLIPOP //
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                            .supportsTlsExtensions(true)
                            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                            .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                            .build();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                            .readTimeout(15, TimeUnit.SECONDS)
                            .connectTimeout(15, TimeUnit.SECONDS);
                    ConnectionSpec[] specs = {cs, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT};
                    clientBuilder.connectionSpecs(Arrays.asList(specs));
                    builder.client(clientBuilder.build());
                }
                ApiService apiService1 = builder.baseUrl("https://apiandroid503.storyapp.example").addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
                Call<UserProfileResponse> call1 = apiService1.getUserDetail(userId, "Bearer " + MainActivity.currentUser.getTag());
                call1.enqueue(new ListResponseCallback(this));
            }
        }
        return view;
    }
}
