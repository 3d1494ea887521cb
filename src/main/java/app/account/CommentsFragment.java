/*
 * Displays a paged list of general comments in a RecyclerView and loads pages from the network on
 * demand. onCreateView builds the adapter and an EndlessScrollHandler, then either requests the
 * first page or shows a retry panel. fetchData marks loading and enqueues a request with a
 * ResponseCallback for this fragment. The static handleResponse rewrites relative avatar URLs,
 * then appends to or replaces stories depending on page and pushes the list into the adapter. It
 * sets page to -1 once a later page comes back empty. loading, page and stories are public mutable
 * fields, and the static fetchPage and handleResponse act on a fragment passed in rather than on
 * this.
 */
package app.account;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.adapter.GeneralCommentAdapter;
import app.api.ApiService;
import app.prefs.EndlessScrollListener;
import app.story.model.BaseModel;
import app.story.model.Comment;
import app.story.model.CommentsResponse;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;

/**
 * Shows general comments fetched 30 at a time and fetches more as the list scrolls. A retry panel
 * replaces the first fetch while AppFlags.enabled stays false.
 */
public class CommentsFragment extends Fragment
        implements GeneralCommentAdapter.CommentClickCallback {

    private static final String TAG = CommentsFragment.class.getSimpleName();
    /**
     * The list given to the adapter. It is null until the first response with data. It is replaced
     * whenever page is 0 or below or it is null; otherwise later pages are appended to it in
     * place.
     */
    public ArrayList<BaseModel> stories;
    public RecyclerView recyclerView;
    public GeneralCommentAdapter adapter;
    /**
     * Created anew in each onCreateView with this fragment and the RecyclerView's layout manager.
     * Further pages are requested through it.
     */
    public EndlessScrollListener scrollListener;
    /**
     * Looked up only when the network flag was false at view creation. Otherwise it stays null,
     * which is why every use checks for null first.
     */
    public RelativeLayout noInternetLayout;
    public FrameLayout progressOverlay;
    /**
     * Set to 0 in each onCreateView and to -1 once a later page comes back empty. fetchData never
     * writes it, because its own page parameter shadows this field.
     */
    public int page = 0;
    /**
     * True while a request is in flight. fetchData sets it, and handleResponse clears it at its
     * start.
     */
    public boolean loading = false;

    public CommentsFragment() {
        // Required empty public constructor
    }

    /**
     * Runs for every response, including a null one. It always clears loading. An empty result
     * after data was loaded sets page to -1, and fetching then stops.
     */
    public static void handleResponse(final CommentsFragment fragment, CommentsResponse response) {
        fragment.loading = false;
        // A null response or null data only clears loading. stories, page and the adapter stay as
        // they were.
        if (response != null && response.getData() != null) {
            // Read once per batch and used as the prefix for every relative avatar in it.
            String baseUrl = response.getData().getImageUrl();
            ArrayList<Comment> rsl = response.getData().getComments();

            if (rsl != null && rsl.size() > 0) {
                // Relative avatar paths get the base URL prepended.
                for (Comment model : rsl) {
                    // URLs that already contain "http" are left as they are; only the others get
                    // the base URL.
                    if (model.getAvatarUrl() != null && !model.getAvatarUrl().contains("http")) {
                        // The avatar path is appended to the builder that ViewUtils.buildPair
                        // returns for baseUrl and "/". The result overwrites the Comment's avatar
                        // URL in place, so the same Comment objects end up in stories.
                        String avatarUrl = ViewUtils.buildPair(baseUrl, "/")
                                .append(model.getAvatarUrl()).toString();
                        model.setAvatarUrl(avatarUrl);
                    }
                }
                // New comments are appended only when page is above 0 and a list exists; otherwise
                // they replace stories.
                if (fragment.page > 0 && fragment.stories != null) {
                    // Appending keeps the earlier pages. For example, 30 loaded comments plus a
                    // 30-item page give 60.
                    fragment.stories.addAll(new ArrayList<>(rsl));
                } else {
                    // Replacing drops anything shown before, so a refetch while the page field is
                    // 0 never duplicates entries.
                    fragment.stories = new ArrayList<>(rsl);
                }
            } else if (fragment.stories != null
                    && fragment.stories.size() > 0
                    && (rsl == null || rsl.size() == 0)
                    && fragment.adapter != null) {
                // No more pages: show the loaded list and stop paging.
                if (fragment.adapter.comments != null && fragment.adapter.comments.size() > 0) {
                    // itemCount is set to the number of comments the adapter already holds.
                    fragment.adapter.itemCount = fragment.adapter.comments.size();
                    fragment.adapter.notifyDataSetChanged();
                }
                // page -1 makes EndlessScrollHandler stop requesting. The return skips
                // setComments, so the shown list stays as it is.
                fragment.page = -1;
                return;
            }
            // An empty first response still leaves an empty list rather than null.
            if (fragment.stories == null && (rsl == null || rsl.size() == 0)) {
                // An empty response sets page to -1 only when items were already loaded. With
                // nothing loaded, it yields this empty list and paging stays open.
                fragment.stories = new ArrayList<>();
            }
            // Before the view exists there is no adapter; stories is handed to the adapter when
            // the view is created.
            if (fragment.adapter != null) {
                fragment.adapter.setComments(fragment.stories);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        // Options-menu participation is switched off, so onCreateOptionsMenu and
        // onOptionsItemSelected below are not used while this holds.
        setHasOptionsMenu(false);
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(beblue.com.truyensieuhaypronew.R.layout.fragment_review, container, false);
        progressOverlay = (FrameLayout) rootView.findViewById(beblue.com.truyensieuhaypronew.R.id.progress_overlay);
        // Hidden up front; nothing in this class makes it visible again.
        progressOverlay.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(beblue.com.truyensieuhaypronew.R.id.rv_recycler_view);
        recyclerView.setHasFixedSize(false);
        // stories may be null on first creation; handleResponse later supplies the list through
        // setComments.
        adapter = new GeneralCommentAdapter(stories, getActivity());
        // The adapter calls back into this fragment through clickCallback.
        // CommentStoryClickListener casts that value back to CommentsFragment, so it must stay a
        // CommentsFragment.
        adapter.clickCallback = this;
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Built with the manager read back from the RecyclerView, so it has to come after
        // setLayoutManager.
        scrollListener = new EndlessScrollHandler(this, recyclerView.getLayoutManager());
        recyclerView.addOnScrollListener(scrollListener);
        // Paging restarts from 0 whenever the view is rebuilt, which also clears a -1 end marker.
        page = 0;
        // When the flag is already true the first page is fetched at once. Otherwise it is
        // recomputed: still false shows the retry panel instead of fetching, true fetches.
        if (!AppFlags.enabled) {
            final FragmentActivity activity = getActivity();
            noInternetLayout = (RelativeLayout) rootView.findViewById(beblue.com.truyensieuhaypronew.R.id.rl_no_internet);
            // Writes the shared static flag, so the result also affects other screens that read
            // AppFlags.enabled, such as ShopFragment.
            AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
            if (!AppFlags.enabled) {
                if (noInternetLayout != null) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
                Button retryButton = (Button) rootView.findViewById(beblue.com.truyensieuhaypronew.R.id.btn_retry);
                if (retryButton != null) {
                    // The listener keeps this fragment and its activity, and it refetches page 1
                    // once the network check passes.
                    retryButton.setOnClickListener(new CommentsRetryClickListener(this, activity));
                }
            } else {
                // Page 1 with 30 items, the same request the retry button makes.
                fetchData(1, 30);
            }
        } else {
            fetchData(1, 30);
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(beblue.com.truyensieuhaypronew.R.menu.menu_wall, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case beblue.com.truyensieuhaypronew.R.id.new_topic:
                // new_topic is consumed without any action. Every other item returns false so
                // other handlers can take it.
                return true;
        }
        return false;
    }

    /**
     * Starts one asynchronous request. loading stays true until ResponseCallback clears it on
     * success or failure. A visible retry panel is hidden first.
     */
    public final void fetchData(int page, int limit) {

        if (noInternetLayout != null) {
            noInternetLayout.setVisibility(View.GONE);
        }
        loading = true;
        // A fresh Retrofit builder is used for every request. Only the branch below adds client
        // setup to it, and only below SDK 21.
        Retrofit.Builder builder = new Retrofit.Builder();
        // Older devices get an explicit TLS setup
        if (android.os.Build.VERSION.SDK_INT < 21) {
            // The custom spec allows only TLS 1.2, 1.1 and 1.0 and is placed first in the array,
            // ahead of the two other specs.
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .supportsTlsExtensions(true)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
                    .build();

            OkHttpClient.Builder b = new OkHttpClient.Builder();
            // Both durations are set to 15 seconds.
            b.readTimeout(15, TimeUnit.SECONDS);
            b.connectTimeout(15, TimeUnit.SECONDS);
            ConnectionSpec[] specs = new ConnectionSpec[]{
                    spec,
                    ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT};
            ViewUtils.configureClient(specs, b, builder);
        }

        // Each call builds a new service; on SDK 21 and above the builder gets no extra client
        // setup here.
        ApiService service = (ApiService) ViewUtils.createService(builder.baseUrl("https://api.example"), ApiService.class);
        // Here page is the method parameter, not the field. For example, the first load asks for
        // page 1 with limit 30.
        Call<CommentsResponse> call = service.listGeneralComments(page, limit);
        // enqueue returns immediately. ResponseCallback holds this fragment until the call
        // completes.
        call.enqueue(new ResponseCallback(this));
    }

    /**
     * Static entry point used by EndlessScrollHandler and CommentsRetryClickListener.
     */
    public static void fetchPage(CommentsFragment fragment, int page, int limit) {
        fragment.fetchData(page, limit);
    }
}
