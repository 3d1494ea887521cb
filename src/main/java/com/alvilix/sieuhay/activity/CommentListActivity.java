/*
 * Lists a story's comments in a RecyclerView, with replies placed after their parents, and opens
 * PostCommentActivity to start a topic or reply. Every onResume resets page to 0 and calls
 * fetchComments for page 1 with 30 comments per page. fetchComments sets loading and enqueues a
 * Retrofit call handled by a CommentListCallback bound to this activity. The static
 * onCommentsLoaded clears loading, prefixes avatars, merges replies, replaces or extends the list
 * depending on page, and hands it to the adapter. A GestureDetector, fed from dispatchTouchEvent,
 * closes the screen on a long rightward fling.
 */
package com.alvilix.sieuhay.activity;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import beblue.com.truyensieuhaypronew.R;

import app.adapter.CommentAdapter;
import app.api.ApiService;
import app.listener.CommentListCallback;
import app.listener.CommentListEndlessScrollListener;
import app.prefs.EndlessScrollListener;
import app.story.model.BaseModel;
import app.story.model.Comment2;
import app.story.model.CommentData;
import app.story.model.CommentDataWrapper;
import app.ui.ViewUtils;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CommentListActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, CommentAdapter.CommentListener {
    public final String TAG = CommentListActivity.class.getSimpleName();

    public RecyclerView rv_recycler_view;

    /**
     * Sent as the thread id when fetching and as postId when opening PostCommentActivity.
     */
    public String storyId = "";

    public String storyName = "";

    public int commentType = 2;

    /**
     * Null until the first load; holds Comment2 items, replies included, in display order, and
     * onItemClick casts entries of this list to Comment2.
     */
    public ArrayList<BaseModel> comments;
    public CommentAdapter commentAdapter;
    public GestureDetector gestureDetector;
    /**
     * 0 makes the next result replace the list, above 0 appends it; onCommentsLoaded sets -1 when
     * a response brings no comments while items are already shown.
     */
    public int page = 0;
    public EndlessScrollListener commentScrollListener;
    /**
     * Set to true by fetchComments and cleared at the start of onCommentsLoaded.
     */
    public boolean loading = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        // A new topic is posted with parent id "0"; without a logged-in MainActivity.currentUser
        // only a toast is shown.
        if (itemId == R.id.new_topic) {
            if(MainActivity.currentUser != null) {
                //open PostCommentActivity
                openPostComment("0");
            } else {
                Toast.makeText(this, "Đăng nhập để bình luận", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list_comment);
        Intent intent = getIntent();
        storyId = intent.getStringExtra("storyId");
        storyName = intent.getStringExtra("storyName");
        commentType = intent.getIntExtra("commentType", 2);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(String.format("Bình luận: %s", storyName));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        rv_recycler_view = (RecyclerView) findViewById(R.id.rv_recycler_view);
        rv_recycler_view.setHasFixedSize(false);
        // Built while comments is still null; data reaches the adapter later through
        // updateComments.
        commentAdapter = new CommentAdapter(comments, this);
        commentAdapter.listener = this;
        //use VERTICAL, false for vertical layout
        LinearLayoutManager layoutManager = ViewUtils.attachAdapter(rv_recycler_view, commentAdapter, this, LinearLayoutManager.VERTICAL, false);
        rv_recycler_view.setLayoutManager(layoutManager);
        commentScrollListener = new CommentListEndlessScrollListener(this, rv_recycler_view.getLayoutManager());
        rv_recycler_view.addOnScrollListener(commentScrollListener);

        // This activity is its own gesture listener; touches reach the detector from
        // dispatchTouchEvent.
        gestureDetector = new GestureDetector(this,this);
    }

    /**
     * Static so the callback can deliver a response with the activity; a null wrapper or null data
     * changes nothing except clearing loading.
     */
    public static void onCommentsLoaded(CommentListActivity activity, CommentDataWrapper commentDataWrapper) {
        activity.loading = false;
        if(commentDataWrapper != null && commentDataWrapper.getData() != null) {
            CommentData commentData = commentDataWrapper.getData();
            if(commentData != null) {
                String serverUrl = commentData.getImageUser();
                ArrayList<Comment2> comments = commentData.getComments();
                ArrayList<Comment2> childComments = commentData.getChildComments();

                //add server url to childComments
                if(childComments != null && childComments.size() > 0) {
                    for(Comment2 childObj : childComments) {
                        // Reply avatars get the server URL and a slash put in front before the
                        // replies are merged into the main list.
                        childObj.setAvatar(ViewUtils.buildPair(serverUrl, "/").append(childObj.getAvatar()).toString());
                    }
                }

                if(comments != null && comments.size() > 0) {
                    for (int i = 0; i < comments.size(); i++) {
                        //add server url
                        comments.get(i).setAvatar(ViewUtils.buildPair(serverUrl, "/").append(comments.get(i).getAvatar()).toString());

                        // place child comments right after their parent
                        String pid = comments.get(i).getId();
                        if(childComments != null && childComments.size() > 0) {
                            for(int j = 0; j < childComments.size(); j++) {
                                String pId2 = childComments.get(j).getParentId();
                                if(pId2 != null && !pId2.isEmpty()) {
                                    // Each matching reply is inserted directly after its parent,
                                    // so later matches land ahead of earlier ones: parent A with
                                    // replies r1 then r2 gives A, r2, r1. contains compares with
                                    // equals, which keeps a reply from being inserted twice.
                                    if(pId2.equals(pid) && !comments.contains(childComments.get(j)))
                                        comments.add(i + 1, childComments.get(j));
                                }
                            }
                        }
                    }

                    // With page above 0 the new batch is added after what is shown; with page 0,
                    // or no list yet, it replaces the list.
                    if (activity.page > 0 && activity.comments != null) {
                        activity.comments.addAll(new ArrayList<Comment2>(comments));
                    } else {
                        activity.comments = new ArrayList<BaseModel>(comments);
                    }
                } else {
                    // An empty batch while comments are shown: if an adapter exists, it is
                    // refreshed with its current items, page becomes -1 and the method returns
                    // before updateComments.
                    if(activity.comments != null && activity.comments.size() > 0 && (comments == null || comments.size() == 0)) {
                        if(activity.commentAdapter != null) {
                            if (activity.commentAdapter.comments != null && activity.commentAdapter.comments.size() > 0) {
                                // itemCount is aligned with the adapter's current count before
                                // observers are told.
                                activity.commentAdapter.itemCount = activity.commentAdapter.comments.size();
                                // notify the adapter's observers that the data changed
                                activity.commentAdapter.notifyDataSetChanged();
                            }
                            activity.page = -1;
                            return;
                        }
                    }
                }
                // A first response with no comments still leaves an empty, non-null list for the
                // adapter.
                if(activity.comments == null && (comments == null || comments.size() == 0)) {
                    activity.comments = new ArrayList<BaseModel>();
                }

                if(activity.commentAdapter != null) {
                    activity.commentAdapter.updateComments(activity.comments);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (MainActivity.currentUser != null) {
            // Positions past the end of the list are ignored.
            if (comments!=null && comments.size()>position) {
                Comment2 comment = (Comment2)comments.get(position);

                // check level comment, reply to main comment
                String pId2 = "";
                if (comment!=null) {
                    pId2 = comment.getId();
                    // Replies always target the top-level comment: a comment with parent 3 gives
                    // parent id 3, while one whose parent is null, empty or "0" is replied to with
                    // its own id.
                    if(comment.getParentId() != null && !comment.getParentId().isEmpty() && !comment.getParentId().equals("0")) {
                        pId2 = comment.getParentId();
                    }
                }
                //open PostCommentActivity
                openPostComment(pId2);
            }
        } else {
                Toast.makeText(this, "Đăng nhập để bình luận", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * loading stays true until onCommentsLoaded runs; the method returns as soon as the call is
     * queued.
     */
    public final void fetchComments(String thread_id, int comment_type, int page, int posts_per_page) {
        this.loading = true;
        Retrofit.Builder builder = new Retrofit.Builder();

        // Older devices: enable TLS 1.1/1.2 explicitly
        if (Build.VERSION.SDK_INT < 21) {
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec spec = specBuilder.build();
            // Read and connect timeouts of 15 seconds apply only on this path; on API 21 and above
            // the Retrofit builder gets no custom client.
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.readTimeout(15L, TimeUnit.SECONDS);
            client.connectTimeout(15L, TimeUnit.SECONDS);
            // ViewUtils.configureClient receives the three connection specs together with the
            // OkHttp and Retrofit builders.
            ViewUtils.configureClient(new ConnectionSpec[] { spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT }, client, builder);
        }

        ApiService apiService = ViewUtils.createService(builder.baseUrl("https://api.example"), ApiService.class);
        Call<CommentDataWrapper> call = apiService.listChapterComments(thread_id, comment_type, page, posts_per_page);
        call.enqueue(new CommentListCallback(this));
    }

    // Accessors used by the listener classes
    public static String getStoryId(CommentListActivity activity) {
        return activity.storyId;
    }

    public static void fetchComments(CommentListActivity activity, String thread_id, int comment_type, int page, int posts_per_page) {
        activity.fetchComments(thread_id, comment_type, page, posts_per_page);
    }

    public static int getCommentType(CommentListActivity activity) {
        return activity.commentType;
    }

    /**
     * commentType is sent as a String, storyId as postId, and parentId "0" marks a new topic.
     */
    public final void openPostComment(String parentId) {
        Intent activityPostIntent = new Intent(this, PostCommentActivity.class);
        activityPostIntent.putExtra("postId", storyId);
        activityPostIntent.putExtra("commentType", String.valueOf(commentType));
        activityPostIntent.putExtra("storyName", storyName);
        activityPostIntent.putExtra("parentId", parentId);
        startActivity(activityPostIntent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Normal dispatch runs first so child views still get the event, but its result is
            // dropped; the gesture detector's result is returned instead.
            super.dispatchTouchEvent(event);
            return gestureDetector.onTouchEvent(event);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }

       // Reached only when dispatch throws, after the message is logged.
       return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.menu_wall, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Counts only when horizontal movement outweighs vertical; a rightward move over 130
            // px faster than 110 px/s closes the screen. Example: dx 200, dy 40, vx 300 finishes.
            // Any horizontally dominant fling returns true, even one that does not close.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 130.0F && Math.abs(velocityX) > 110.0F) {
                    if (diffX > 0) {
                        //swipe right
                        finish();
                    }
                }
                return true;
            }

            return false;
        } catch (Exception exception) {
            Log.d(TAG, exception.getMessage());
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads from the start: page 0 makes the result replace the
        // list, and the request asks for page 1 with 30 comments.
        page = 0;
        fetchComments(storyId, commentType, page + 1, 30);
    }
}
