package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.adapter.EmoAdapter;
import app.api.ApiService;
import app.listener.PostCommentAuthCallback;
import app.listener.EmotionListCallback;
import app.listener.CommentSendCallback;
import app.listener.PostCommentClickListener;
import app.listener.PostCommentListType;
import app.story.model.BaseModel;
import app.story.model.CommentResponse;
import app.story.model.EmoticonItem;
import app.story.model.ItemsResponse;
import app.ui.ViewUtils;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Comment editor for one post, or a reply when parentId is given. It shows an emoticon grid and
 * closes on a rightward fling.
 */
public class PostCommentActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, EmoAdapter.EmoClickCallback {


    // Id of the post to comment on
    public String postId = "";
    // Id of the parent comment when replying
    public String parentId = "";
    /**
     * Default type, also used when the intent carries no commentType.
     */
    public String commentType = "2";
    public final String TAG = PostCommentActivity.class.getSimpleName();


    public GestureDetector gestureDetector;

    public Button postButton;
    public EditText contentInput;
    public RecyclerView emotionRecycler;
    public EmoAdapter emotionAdapter;
    public ArrayList<EmoticonItem> emotions;
    public Retrofit.Builder retrofitBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the view to the layout resource
        setContentView(R.layout.activity_post_comment);

        // Read the values passed in the intent
        Intent intent = getIntent();
        // A missing extra sets postId or parentId to null, replacing the "" defaults. Only
        // commentType falls back to a default.
        postId = intent.getStringExtra("postId");
        parentId = intent.getStringExtra("parentId");
        commentType = intent.getStringExtra("commentType");
        if (commentType == null) {
            commentType = "2";
        }

        // Setup the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("Bình luận");
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
        }

        // Get list of emotions
        SharedPreferences prefs = getSharedPreferences("List emotion for Share Preferences 1", MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new PostCommentListType(this).getType();
        String json = prefs.getString("task list", null);
        // Gson returns null for a null json string, so on the first run the check below gives an
        // empty list.
        emotions = gson.fromJson(json, type);
        if (emotions == null) {
            emotions = new ArrayList<EmoticonItem>();
        }

        // Create adapter for emotions
        emotionRecycler = (RecyclerView) findViewById(R.id.rv_recycler_view);
        // emotions is never null here, so the adapter always receives a new list.
        emotionAdapter = new EmoAdapter(emotions != null ? new ArrayList<BaseModel>(emotions) : null, this);
        emotionAdapter.clickCallback = this;
        emotionRecycler.setAdapter(emotionAdapter);
        // Six emoticons per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6,
                GridLayoutManager.VERTICAL, false);
        emotionRecycler.setLayoutManager(gridLayoutManager);

        // Initialize basic UI and event listener

        contentInput = (EditText) findViewById(R.id.et_content_post);

        postButton = (Button) findViewById(R.id.bt_post_comment);
        postButton.setOnClickListener(new PostCommentClickListener(this));


        // This builder serves the emoticon list request and, in sendComment, the comment posts.
        retrofitBuilder = new Retrofit.Builder();

        // Custom TLS connection specs for devices below Lollipop
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP){
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec connectionsSpec = specBuilder.build();

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            okHttpClientBuilder.connectTimeout(15L, TimeUnit.SECONDS);

            ViewUtils.configureClient(new ConnectionSpec[]{connectionsSpec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, okHttpClientBuilder, retrofitBuilder);
        }

        String SUB_API_DOMAIN = "https://api.comicreader.example";

        ApiService service = (ApiService) ViewUtils.createService(retrofitBuilder.baseUrl(SUB_API_DOMAIN), ApiService.class);
        Call<ItemsResponse> call = service.listEmoticons("");
        call.enqueue(new EmotionListCallback(this));


        gestureDetector = new GestureDetector(this, this);

    }

    /**
     * Handle list of emotions
     * @param response ItemsResponse
     */
    public static void dispatchEmotionsLoaded(  PostCommentActivity activity,ItemsResponse response) {
        activity.onEmotionsLoaded( response);
    }

    public static void dispatchSendComment(  PostCommentActivity activity,  String userId, String postId, String commentType, String content, String parentId, boolean fromUser) {
        activity.sendComment( userId, postId, commentType, content, parentId, fromUser);
    }
    /**
     * Posts the comment with a bearer header built by appendMessage. CommentSendCallback
     * receives every argument and hands them to handleCommentResponse.
     */
    public final void sendComment(  String userId, String postId, String commentType, String content, String parentId, boolean fromUser) {

        String SUB_API_DOMAIN = "https://api.comicreader.example";

        ApiService service = (ApiService) ViewUtils.createService(retrofitBuilder
                .baseUrl(SUB_API_DOMAIN), ApiService.class);
        StringBuilder authToken = ViewUtils.startBuilder("Bearer ");
        Call<CommentResponse> call = service.postComment(userId, postId, commentType, content, parentId, ViewUtils.appendMessage(MainActivity.currentUser, authToken));
        call.enqueue(new CommentSendCallback(this, userId, postId, commentType, content, parentId, fromUser));

    }

    /**
     * Handle list of emotions
     * @param response ItemsResponse
     */
    public final void onEmotionsLoaded(ItemsResponse response) {
        if (response != null && response.getData() != null) {
            boolean isFirstTime = false;
            // Only an empty cache counts as the first time, when the adapter was built empty. The
            // adapter always takes the server list, so the grid shows the same list that taps and
            // code expansion read.
            if (emotions != null && emotions.size() == 0) {
                isFirstTime = true;
            }
            // An empty server list neither replaces the list nor updates the adapter or the cache.
            if (response.getData().size() > 0) {
                emotions = response.getData();
                // Refresh the adapter with the server list, which now replaces the cached one
                if (emotionAdapter != null) {
                    emotionAdapter.setItems(new ArrayList<BaseModel>(emotions));
                }
                // Save this list to Preference for the next time loading
                SharedPreferences.Editor prefsEditor = this.getSharedPreferences("List emotion for Share Preferences 1", MODE_PRIVATE).edit();
                Gson gson = new Gson();
                String json = gson.toJson(emotions);
                // Same key that onCreate reads.
                prefsEditor.putString("task list", json);
                prefsEditor.apply();
            }
        }
    }

    /**
     * Handle click on emotion
     *
     * @param v View
     * @param position int
     */
    @Override
    public void onItemClick(View v, int position) {
        // Positions outside the list are ignored. The short code is appended and is turned into an
        // image tag on submit.
        if (contentInput != null && emotions != null && emotions.size() > position) {
            EmoticonItem emoticonItem = emotions.get(position);
            contentInput.append(emoticonItem.getEmoVietTat());
        }
    }

    /**
     * Handle post comment
     * @param response CommentResponse
     */
    public static void dispatchCommentResponse(  PostCommentActivity activity,CommentResponse response, String userId, String postId, String commentType, String content, String parentId, boolean fromUser) {
        activity.handleCommentResponse( response, userId, postId, commentType, content, parentId, fromUser);
    }
    public final void handleCommentResponse(  CommentResponse response, String userId, String postId, String commentType, String content, String parentId, boolean fromUser) {
        if (response != null) {
            if (response.getData() != null) {
                // A response without data neither closes the screen nor shows a message.
                showToast(String.format("Đã đăng lên %s", response.getData().getDate()));
                finish();
            }

        }
        else {

            // With fromUser set and a user signed in, a null response starts device registration
            // and returns without the failure toast. PostCommentAuthCallback receives the post,
            // type, content and parent ids.
            if (fromUser) {
                if (MainActivity.currentUser != null) {
                    MainActivity.registerDevice(this, "https://api.comicreader.example", MainActivity.currentUser.getTag(), MainActivity.androidId, new PostCommentAuthCallback(this, postId, commentType, content, parentId));
                    return;
                }
            }
            // Posting failed
            showToast("Đăng bình luận không thành công. Xin vui lòng thử lại!");
        }
    }

    /**
     * Show message as toast
     * @param message String
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatch Touch Event for detecting swipe only in horizontal mode
     * Return false if swipe only vertical otherwise true
     * @param event Touch Event
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            super.dispatchTouchEvent(event);
            // you must have dispatchTouchEvent()
            // otherwise onFling never be called
            return gestureDetector.onTouchEvent(event);
        }
        catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    public static void onPostClicked(PostCommentActivity activity) {
        activity.submitComment();
    }

    /**
     * Handle text for comment
     */
    public final void submitComment() {
        // Get current user to identify who will post comment
        if (MainActivity.currentUser == null)  {
            return;
        }

        String content = contentInput.getText().toString();
        if (content == null) {return;}
        // Limits of 5 to 200 apply to the raw text, before codes are expanded. For example, a
        // 3-character text is refused, while a 200-character text passes even if expansion makes
        // it longer.
        if (content.length() < 5) {
            showToast("Tối thiểu 5 ký tự");
            return;
        }
        if (content.length() > 200) {
            showToast("Tối đa 200 ký tự");
            return;
        }

        // Replace emoticon code to html format
        ArrayList<EmoticonItem> emotionChild = new ArrayList<EmoticonItem>();
        // An emoticon is counted once no matter how often its code appears.
        if (emotions != null && emotions.size() > 0) {
            for(EmoticonItem emoticon : emotions) {
                if(content.contains(emoticon.getEmoVietTat())) {
                    emotionChild.add(emoticon);
                }
            }
        }
        // More than 4 distinct emoticons refuses the whole comment.
        if (emotionChild.size() > 4) {
            showToast("Tối đa 4 emo");
            return;
        }
        for(EmoticonItem value : emotionChild) {
            // Replacement follows list order. If a code is part of a longer code and comes first,
            // it changes the longer one before that one is matched.
            content = content.replace(value.getEmoVietTat(), String.format("<img src='%s'/>", value.getUrlEmoImage()));
        }

        // Call API post comment
        if (MainActivity.currentUser != null) {
            // fromUser true lets a null response start device registration.
            sendComment(MainActivity.currentUser.getId(), postId, commentType, content, parentId, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handler when onDown
     * Always return false
     * @param arg0
     * @return boolean
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    /**
     * Close the screen on a horizontal fling to the right
     * @param event1
     * @param event2
     * @param velocityX
     * @param velocityY
     * @return boolean
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2,
                           float velocityX, float velocityY) {
        try {
            float diffY = event2.getY() - event1.getY();
            float diffX = event2.getX() - event1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // Travel must exceed 130 px and horizontal speed 110 px/s. For example, a 200 px
                // swipe at 300 px/s closes the screen, while a 100 px swipe does not.
                if (Math.abs(diffX) > 130.0F && Math.abs(velocityX) > 110.0F) {
                    if (diffX > 0) {
                        this.finish();
                    }
                }
                // Horizontal flings are consumed even when they are too short or go left.
                return true;
            }
        }
        catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * There is no onLongPress event handling
     * @param e
     * @return void
     */
    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    /**
     * Handle onTouchEvent
     * Always returns false
     * @param event
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is dropped, so this always reports the event as unhandled.
        gestureDetector.onTouchEvent(event);
        return false;
    }

}
