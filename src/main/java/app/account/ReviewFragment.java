/*
 * Shows a paged list of reviews in a RecyclerView. onCreateView builds the adapter and an
 * endless-scroll listener. It then loads page 1 or, when no network is found, shows a no-internet
 * view with a retry button. loadPage builds a Retrofit service and enqueues listReviews, whose
 * reply reaches handleResponse through ReviewCallback. handleResponse rewrites relative avatar
 * paths, replaces or extends items depending on page, and hands the list to the adapter. The
 * loading and page fields are shared with ReviewScrollListener: they stop it from starting a
 * request while one is pending and end paging once page is -1.
 */
package app.account;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.adapter.ReviewListAdapter;
import app.api.ApiService;
import app.prefs.EndlessScrollListener;
import app.story.model.BaseModel;
import app.story.model.ReviewItem;
import app.story.model.ReviewResponse;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.ui.ViewUtils;
import beblue.com.truyensieuhaypronew.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;

public class ReviewFragment extends Fragment implements ReviewListAdapter.ReviewListener {

    public RecyclerView recyclerView;
    public ArrayList<BaseModel> items;//items data source
    public RelativeLayout noInternetLayout;
    public ReviewListAdapter adapter;
    /**
     * Kept as a field so it stays attached to recyclerView for the fragment's view lifetime. It
     * calls onLoadMore when the end of the list nears.
     */
    public EndlessScrollListener scrollListener;
    public FrameLayout progressOverlay;
    /**
     * Counts pages appended through scrolling, not the page index sent to the server. Example:
     * after the first load page is 0. The first scroll sets it to 1 and requests index 2.
     */
    public int page = 0;//'page == -1' means end of review list

    public ReviewFragment() {
        // Required empty public constructor
    }

    /**
     * Called from ReviewCallback on the main thread with a null body on non-2xx replies. A null
     * response or null data leaves items and the adapter untouched, but loading is still cleared.
     */
    public static void handleResponse(ReviewFragment fragment, ReviewResponse response) {
        fragment.loading = false;
        if (response != null && response.getData() != null) {
            // The base that relative avatar paths are joined to below.
            String cdnUrl = response.getData().getImageUse();
            ArrayList<ReviewItem> responseReviews = response.getData().getReviews();
            if (responseReviews != null && responseReviews.size() > 0) {
                // relative image paths get the base url in front
                for (ReviewItem item : responseReviews) {
                    // Any path containing "http" anywhere is kept as is. Any other path, for
                    // example "u/7.png", becomes the builder from ViewUtils.buildPair(cdnUrl, "/")
                    // with "u/7.png" appended.
                    if (item.getUserImage() != null && !item.getUserImage().contains("http")) {
                        item.setUserImage(ViewUtils.buildPair(cdnUrl, "/")
                            .append(item.getUserImage()).toString());
                    }
                }
                // page is 0 for the first load and after a retry, so that reply replaces the list.
                // Only replies to scroll-triggered loads, with page 1 or more, are appended.
                if (fragment.page > 0 && fragment.items != null) {//append to the list after the first page
                    fragment.items.addAll(new ArrayList<>(responseReviews));
                } else {
                    // A fresh copy, so a later addAll grows this fragment's list and never the
                    // response object's own list.
                    fragment.items = new ArrayList<>(responseReviews);
                }
            } else if (fragment.items != null && fragment.items.size() > 0
                && (responseReviews == null || responseReviews.size() == 0)
                && fragment.adapter != null) {
                // no more reviews: refresh what is loaded and mark the end of the list
                ReviewListAdapter rta = fragment.adapter;
                // itemCount is resynced to the adapter's own list size before notifyDataSetChanged() is called.
                ArrayList<BaseModel> data = rta.items;
                if (data != null && data.size() > 0) {
                    rta.itemCount = data.size();
                    rta.notifyDataSetChanged();
                }
                // -1 makes ReviewScrollListener skip all further loads until onCreateView resets
                // page to 0.
                fragment.page = -1;
                return;//skip the adapter update below
            }
            // Reached when the first reply is empty. The adapter then gets an empty list rather
            // than null.
            if (fragment.items == null && (responseReviews == null || responseReviews.size() == 0)) {
                //hand the adapter an empty list rather than null
                fragment.items = new ArrayList<>();
            }
            // The adapter is created in onCreateView(). This check covers the case where it is not set yet.
            if (fragment.adapter != null) {
                // The adapter receives the fragment's own list reference, so an append above
                // changes the adapter's list too.
                fragment.adapter.setItems(fragment.items);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() is dereferenced here, so the fragment must be created with an arguments
        // bundle.
        getArguments().getInt("position");
    }

    /**
     * Set true by loadPage and false by both ReviewCallback paths. ReviewScrollListener checks it
     * before asking for another page.
     */
    public boolean loading = false;

    /**
     * Builds a new Retrofit service on every call and enqueues one listReviews request. pageIndex
     * and pageSize go to the server unchanged, for example 1 and 30 on the first load.
     */
    public final void loadPage(int pageIndex, int pageSize) {
        if (noInternetLayout != null) {
            noInternetLayout.setVisibility(View.GONE);
        }
        // Set before enqueueing so that a scroll during the request cannot start a second one.
        loading = true;
        String baseUrl = "https://api.example";
        Retrofit.Builder builder = new Retrofit.Builder();
        int version = android.os.Build.VERSION.SDK_INT;
        // LOLLIPOP is API 21. Only older devices get the explicit TLS setup below. Newer ones use
        // the builder with no client set here.
        if (version < Build.VERSION_CODES.LOLLIPOP) {
            ConnectionSpec.Builder spec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            spec.supportsTlsExtensions(true);
            spec.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            // Only these suites and the TLS versions above are offered by this spec on pre-21
            // devices.
            spec.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec spec_ = spec.build();
            OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
            // 15-second read and connect timeouts apply only to the client built in this branch.
            newBuilder.readTimeout(15L, TimeUnit.SECONDS);
            newBuilder.connectTimeout(15L, TimeUnit.SECONDS);
            // The specs are passed in this order: the custom one, then MODERN_TLS, then CLEARTEXT.
            // ViewUtils.configureClient receives both builders.
            ViewUtils.configureClient(new ConnectionSpec[]{spec_, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, newBuilder, builder);
        }
        ApiService cdnService = (ApiService) ViewUtils.createService(builder.baseUrl(baseUrl), ApiService.class);
        Call<ReviewResponse> call = cdnService.listReviews(pageIndex, pageSize);
        // The request runs asynchronously, and its result arrives later in ReviewCallback.
        call.enqueue(new ReviewCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_review, container, false);
        progressOverlay = (FrameLayout) rootView.findViewById(R.id.progress_overlay);
        progressOverlay.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_recycler_view);
        recyclerView.setHasFixedSize(false);
        // On the first view creation items is still null. handleResponse later supplies the list
        // through setItems.
        adapter = new ReviewListAdapter(items, getActivity());
        // The adapter reports back to this fragment through the ReviewListener interface.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
            LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        // The listener gets the layout manager set just above, so the order of these two steps
        // matters.
        scrollListener = new ReviewScrollListener(this, recyclerView.getLayoutManager());
        recyclerView.addOnScrollListener(scrollListener);
        // Reset on every view creation so that the first reply replaces items instead of appending
        // to a list from an earlier view.
        page = 0;
        // When the cached flag is false it is re-checked once. A result that is still false
        // shows the no-internet view and wires up the retry button; a true one loads page 1.
        if (!AppFlags.enabled) {
            FragmentActivity activity = getActivity();
            // noInternetLayout is only looked up on this path. When the cached flag is true it
            // stays null, and loadPage skips hiding it.
            noInternetLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_internet);
            AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
            if (!AppFlags.enabled) {
                if (noInternetLayout != null) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
                Button btnRetry = (Button) rootView.findViewById(R.id.btn_retry);
                if (btnRetry != null) {
                    // The retry button is only wired when the view is shown. A click re-checks the
                    // network and loads page 1 again.
                    btnRetry.setOnClickListener(new ReviewRetryClickListener(this, activity));
                }
            } else {
                loadPage(1, 30);
            }
        } else {
            loadPage(1, 30);
        }
        return rootView;
    }

    /**
     * Static entry point used by ReviewRetryClickListener and ReviewScrollListener to start a load
     * on a given fragment.
     */
    public static void loadPageOf(ReviewFragment fragment, int pageIndex, int pageSize) {
        fragment.loadPage(pageIndex, pageSize);
    }
}
