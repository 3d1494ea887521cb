/*
 * Shows the signed-in user's followed stories and keeps Firebase Messaging topic subscriptions in
 * line with the server's follow list. onCreateView restores the saved subscription list from
 * SharedPreferences, wires the scroll and retry listeners, and starts loadStories when a user is
 * logged in and AppFlags.enabled is true; onResume re-checks the network when that flag is false.
 * loadStories enqueues a request whose PageLoadCallback is built with this fragment and the
 * request arguments. applyFollowingResponse takes a decoded response, rewrites image URLs,
 * subscribes or unsubscribes topics, and refreshes the list. The public fields are the state these
 * steps share.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.adapter.FollowingStoryAdapter;
import app.api.ApiService;
import app.story.model.BaseModel;
import app.story.model.DetailDataWrapper;
import app.story.model.FollowItem;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.ui.ViewUtils;
import beblue.com.truyensieuhaypronew.R;
import com.alvilix.sieuhay.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.OkHttpClient;
import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;

/**
 * Views and list state are public fields so the static helpers and the listener and callback
 * objects built with this fragment can reach them.
 */
public class FollowingFragment extends Fragment implements FollowingStoryAdapter.FollowingListener {
    public FollowingStoryAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Items tracked for topic subscription; restored from the "task list" key and possibly null
     * when nothing was saved, until a response creates it.
     */
    public ArrayList<FollowItem> subscribedStories;
    /**
     * The list on screen; each response replaces it with a new list rather than changing it in
     * place.
     */
    public ArrayList<BaseModel> followingStories;
    public RelativeLayout progressBar;
    /**
     * Set to 0 before the first load, which asks for page + 1 = 1; set to -1 when a later page
     * comes back empty.
     */
    public int page =0 ;
    /**
     * True from the start of loadStories until applyFollowingResponse runs.
     */
    public boolean loading = false;
    public NestedScrollView scrollView;
    public RelativeLayout noInternetLayout;
    public Button retryButton;
    public FollowingFragment(){
        // Required empty public constructor
    }

    public static RelativeLayout getProgressBar(FollowingFragment f){
        return f.progressBar;
    }

    /**
     * Static forwarders to the instance methods, so helper classes can act on a given fragment.
     */
    public static void saveSubscriptions(FollowingFragment f, FragmentActivity activity, String subcriptionFileName){
        f.storeSubscriptions(activity, subcriptionFileName);
    }

    public static void fetchStories(FollowingFragment f, String jwt, int page, int pagination, boolean isInitialLoad){
        f.loadStories(jwt, page, pagination, isInitialLoad);
    }

    /**
     * Writes subscribedStories as JSON under "task list"; for onCreateView to restore it the file
     * name must be the one it reads. A null list is written as the JSON text "null", which reads
     * back as null. apply() saves in the background, and a null activity skips the write.
     */
    public final void storeSubscriptions(FragmentActivity activity, String subcriptionFileName){
        if(activity != null) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(subcriptionFileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            Gson gson = new Gson();

            String json = gson.toJson(subscribedStories);
            editor.putString("task list", json);

            editor.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a logged-in user with the flag off, the flag is re-evaluated: the no-internet
        // layout is shown if it is still false, and the stories are loaded once it is true.
        if(MainActivity.currentUser!=null) {
            if (!AppFlags.enabled) {
                AppFlags.enabled = AppUtils.isNetworkAvailable(getActivity());
                if (!AppFlags.enabled) {
                    if (noInternetLayout != null) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    loadStories(MainActivity.currentUser.getId(), 1, 1000, true);
                }
            }
        }
        else {
            // A logged-out user gets an empty list instead of null, so the adapter has something
            // to bind.
            if(followingStories == null){
                followingStories = new ArrayList<>();
            }
            if(adapter != null) {
                adapter.setStories(followingStories);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sub_book_shelf_story_following, container, false);

        Activity act = getActivity();
        if (act != null){
            SharedPreferences sharedPreferences = act.getSharedPreferences("shared preferences subscribed following story", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            // With no saved string, getString gives null and Gson.fromJson returns null for it.
            String json = sharedPreferences.getString("task list", null);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // FollowItem objects.
            Type type = new TypeToken<ArrayList<FollowItem>>(){}.getType();
            subscribedStories = gson.fromJson(json, type);
        }

        progressBar = view.findViewById(R.id.fl_progressBar);
        if(progressBar != null){
            progressBar.setVisibility(View.GONE); // loadStories shows it while a request runs
        }

        scrollView = view.findViewById(R.id.scrollView);
        if(scrollView!= null) {
            scrollView.setOnScrollChangeListener(new LoadMoreScrollListener(this));
        }

        recyclerView = view.findViewById(R.id.rv_recycler_view);
        // followingStories is null here on a first creation; it holds the last loaded list if the
        // view is rebuilt while this fragment instance lives.
        adapter = new FollowingStoryAdapter(followingStories, getActivity(), false);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        //By default, set the orientation to vertical
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // Three-column grid only when there is at least one story; a null or empty list uses a
        // vertical list.
        if (followingStories!= null && followingStories.size()>0) {
            layoutManager = new GridLayoutManager(getActivity(), 3);
        }
        recyclerView.setLayoutManager(layoutManager);

        noInternetLayout = view.findViewById(R.id.rl_no_internet);
        retryButton = view.findViewById(R.id.btn_retry);
        if(retryButton != null){
            retryButton.setOnClickListener(new NetworkReloadClickListener(this));
        }

        // The first load runs only for a logged-in user with the flag on; with the flag off,
        // onResume retries once the network is found. It asks for page 1 with a page size of 1000.
        if(MainActivity.currentUser != null) {
            if (AppFlags.enabled) {
                page = 0;
                loadStories(MainActivity.currentUser.getId(), page + 1,
                        1000, true);
            }
        }

        return view;
    }

    /**
     * Shows the progress layout, hides the no-internet layout and sets loading before the request,
     * so the UI reflects a running request at once. The callers in this class pass the user's id
     * as jwt.
     */
    public final void loadStories(String jwt, int page, int pagination,boolean isInitialLoad){
        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
        }
        if(noInternetLayout != null){
            noInternetLayout.setVisibility(View.GONE);
        }
        loading = true;

        Retrofit.Builder builder = new Retrofit.Builder();

        // Below Lollipop an OkHttp builder is prepared with 15 second timeouts and a spec allowing
        // TLS 1.0 to 1.2 with the listed ciphers, followed by MODERN_TLS and CLEARTEXT, and handed
        // to ViewUtils.configureClient with the Retrofit builder; newer versions skip this block.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectionSpec.Builder spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2,TlsVersion.TLS_1_1,TlsVersion.TLS_1_0)
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);


            ConnectionSpec cs = spec.build();

            OkHttpClient.Builder bui = new OkHttpClient.Builder();
            bui.readTimeout(15, TimeUnit.SECONDS);
            bui.connectTimeout(15, TimeUnit.SECONDS);

            ViewUtils.configureClient(new ConnectionSpec[]{
                            cs, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT
                    },
                    bui, builder);
        }

        // A new Retrofit instance and service are built on every call.
        ApiService service = builder
                .baseUrl("https://apiandroid.example")
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);

        final FollowingFragment f = this;
        // The authorization value comes from ViewUtils.appendMessage, given the current user and a
        // builder already holding "Bearer ".
        service.listFollowedStories(jwt,  page, pagination, ViewUtils.appendMessage(MainActivity.currentUser, new StringBuilder("Bearer ")))
                .enqueue(new PageLoadCallback(f, jwt, page, pagination, isInitialLoad));
    }
    /**
     * Clears loading and hides the progress layout before checking the result, so every outcome
     * ends the loading state.
     */
    public static void applyFollowingResponse(FollowingFragment f, DetailDataWrapper details, String jwt, int page, int pagination, boolean isInitialLoad){
        f.loading = false;
        if(f.progressBar != null){
            f.progressBar.setVisibility(View.GONE);
        }
        if(details != null) {
            if(details.getData() != null) {
                String prefix = details.getData().getImageUrl();
                // The stored image value is appended to the builder that ViewUtils.buildPair makes
                // from the response prefix and "/", changing each item in place.
                ArrayList<FollowItem> data = details.getData().getFollows();
                if(data != null && data.size() > 0) {
                    for (FollowItem item : data) {
                        item.setStoryImage(
                                ViewUtils.buildPair(prefix, "/")
                                        .append(item.getStoryImage()).toString()
                        );

                        if(f.subscribedStories == null){
                            f.subscribedStories = new ArrayList<>();
                        }
                        //Topic subscription one
                        if (!f.subscribedStories.contains(item) && item.getStoryId() != null && !item.getStoryId().isEmpty()) {
                            String topic = String.format("truyensieuhay_app_%s",item.getStoryId());
                            com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(topic)
                                    .addOnCompleteListener(new FavoriteAddCallback(f,item));
                        }
                    }
                    // Each tracked item missing from this response has its topic unsubscribed,
                    // with FavoriteRemoveCallback given the item. An empty response skips both
                    // loops, so nothing is unsubscribed then.
                    if (f.subscribedStories != null && f.subscribedStories.size() > 0) {
                        for (FollowItem item : f.subscribedStories) {
                            if (!data.contains(item)) {
                                if (item != null && item.getStoryId() != null && !item.getStoryId().isEmpty()) {
                                    String topic = String.format("truyensieuhay_app_%s",item.getStoryId());
                                    //unsubscribe
                                    com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(new
                                            FavoriteRemoveCallback(f,item));
                                }

                            }
                        }
                    }
                    // Copied so the shown list does not share the response's list.
                    f.followingStories = new ArrayList<>(data);
                }
                else if (page > 1 && f.followingStories != null) {
                    // An empty later page only ends paging; the stories already shown stay.
                    f.page = -1;
                }
                else{
                    // An empty first page, or an empty page with no list yet, shows an empty list.
                    f.followingStories = new ArrayList<>();
                }

                // The layout manager is rebuilt to match the new list: grid for stories, vertical
                // list for none.
                if(f.adapter != null && f.recyclerView != null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(f.getActivity(), LinearLayoutManager.VERTICAL, false);

                    if (f.followingStories!= null && f.followingStories.size()>0) {
                        layoutManager = new GridLayoutManager(f.getActivity(), 3);
                    }
                    f.recyclerView.setLayoutManager(layoutManager);
                    f.adapter.setStories(f.followingStories);
                }
            }
        }
        else{
            // A null response leads to device registration only on an initial load with a
            // logged-in user, using the user's tag and MainActivity.androidId;
            // StoryPageLoadCallback holds the request arguments. Later pages just stop.
            if(isInitialLoad) {
                if (MainActivity.currentUser != null) {
                    FragmentActivity activity = f.getActivity();
                    String deviceId = MainActivity.currentUser.getTag();
                    String deviceToken = MainActivity.androidId;
                    StoryPageLoadCallback callback = new StoryPageLoadCallback(f, jwt, page, pagination);
                    MainActivity.registerDevice(activity, "https://apiandroid.example", deviceId, deviceToken, callback);
                }
            }
        }
    }
}
