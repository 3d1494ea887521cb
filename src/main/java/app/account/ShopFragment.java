/*
 * Shows shop items in a RecyclerView backed by a ShopAdapter, loading them once per view creation.
 * onCreateView builds the list, then either calls loadReviews or, if the network check fails,
 * shows a no-internet layout. That layout's retry button goes through ShopReloadClickListener and
 * startLoading. loadReviews enqueues a single listShopItems request with an ItemsCallback.
 * applyReviews is the static way into updateReviews, which copies the data into reviews and gives
 * it to the adapter. There is no paging and no loading flag: each applied result replaces the
 * whole list.
 */
package app.account;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;


import app.adapter.ShopAdapter;
import app.api.ApiService;
import app.story.model.ArtifactListResponse;
import app.story.model.BaseModel;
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

/**
 * Shows the list from service.listShopItems in a ShopAdapter, or a retry layout while
 * AppFlags.enabled is false.
 */
public class ShopFragment extends Fragment implements app.adapter.ShopAdapter.OnShopItemClickListener {
    private static final String TAG = ShopFragment.class.getSimpleName();
    public RelativeLayout noInternetLayout;
    /**
     * Holds the copy made by updateReviews. It is null until a non-null result arrives and never
     * null after one.
     */
    public ArrayList<BaseModel> reviews;
    /**
     * Created in onCreateView. updateReviews skips it while it is null, and the current reviews
     * list is handed to its constructor instead.
     */
    public ShopAdapter adapter;

    public FrameLayout progressOverlay;
    public RecyclerView recyclerView;

    /**
     * Starts one asynchronous load of all shop items. Each call enqueues its own request, and the
     * result applied last decides what the list shows.
     */
    public final void loadReviews() {
        // noInternetLayout is only looked up when the flag was false at view creation, so it can
        // still be null here.
        if (noInternetLayout != null) {
            noInternetLayout.setVisibility(View.GONE);
        }

        Retrofit.Builder builder = new Retrofit.Builder();

        // Older devices need TLS 1.1/1.2 and the listed cipher suites enabled explicitly
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Starts from COMPATIBLE_TLS, then narrows it to the three TLS versions and twelve
            // cipher suites listed below.
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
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
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
            );
            ConnectionSpec cs = specBuilder.build();
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();

            // Both limits are 15 seconds and apply only on this pre-Lollipop path.
            okHttpClient.readTimeout(15, TimeUnit.SECONDS);
            okHttpClient.connectTimeout(15, TimeUnit.SECONDS);

            // The custom spec goes first in the array, ahead of ConnectionSpec.MODERN_TLS and ConnectionSpec.CLEARTEXT. On API 21 and
            // later none of this runs and the builder goes straight to createService.
            ViewUtils.configureClient(new ConnectionSpec[]{
                    cs,
                    ConnectionSpec.MODERN_TLS,
                    ConnectionSpec.CLEARTEXT
            }, okHttpClient, builder);
        }

        // A new ApiService is created for each load, from the Retrofit builder prepared above.
        ApiService service = (ApiService) ViewUtils.createService(builder.baseUrl("https://api.story-app.example"), ApiService.class);
        Call<ArtifactListResponse> listArtifactsCall = service.listShopItems("");

        // enqueue returns at once; ItemsCallback runs later and holds this fragment.
        listArtifactsCall.enqueue(new ItemsCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Options-menu participation is off, so the menu callbacks below are not used while this
        // holds.
        setHasOptionsMenu(false);
        View view = inflater.inflate(R.layout.fragment_review, container, false);

        progressOverlay = view.findViewById(R.id.progress_overlay);
        // Hidden at creation; nothing in this class shows it again.
        progressOverlay.setVisibility(View.GONE);

        // Lookup the recyclerview in activity layout
        recyclerView = view.findViewById(R.id.rv_recycler_view);
        recyclerView.setHasFixedSize(false);

        // reviews is still null on first creation unless updateReviews ran earlier; later lists
        // arrive through setItems.
        adapter = new ShopAdapter(reviews, getActivity());
        // Item clicks come back to this fragment as the adapter's OnShopItemClickListener.
        adapter.listener = this;

        // Attach the adapter to the recyclerview to populate items
        recyclerView.setAdapter(adapter);

        // Set layout manager to position the items
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // A true flag loads at once without checking again. A false flag is re-evaluated through
        // AppUtils.isNetworkAvailable: still false shows the no-internet layout and retry button instead, true loads.
        if (!AppFlags.enabled) {
            FragmentActivity activity = getActivity();

            noInternetLayout = view.findViewById(R.id.rl_no_internet);
            // Overwrites the shared static flag, which CommentsFragment and
            // ShopReloadClickListener also read and write.
            AppFlags.enabled = AppUtils.isNetworkAvailable(activity);
            if (!AppFlags.enabled) {
                if (noInternetLayout != null) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
                Button retryButton = view.findViewById(R.id.btn_retry);
                if (retryButton != null) {
                    // The listener repeats the network check on each tap and calls startLoading
                    // once it passes.
                    retryButton.setOnClickListener(new ShopReloadClickListener(this, activity));
                }
            } else {
                loadReviews();
            }
        } else {
            loadReviews();
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int position = getArguments().getInt("position");
    }

    /**
     * Static entry used by ShopReloadClickListener; it only delegates to loadReviews.
     */
    public static void startLoading(ShopFragment fragment) {
        fragment.loadReviews();
    }

    /**
     * Static entry into updateReviews, which takes the fragment explicitly, like startLoading.
     */
    public static void applyReviews(ShopFragment fragment, ArtifactListResponse result) {
        fragment.updateReviews(result);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_wall, menu);
    }

    public final void updateReviews(ArtifactListResponse result) {
        // A null result leaves the current list and adapter unchanged. The copy keeps later
        // changes to the response's list away from the adapter.
        if (result != null) {
            reviews = result.getData() != null ? new ArrayList<>(result.getData()) : null;
            // A result whose data is null becomes an empty list. For example, such a result clears
            // the items shown before instead of leaving them.
            if (reviews == null) {
                reviews = new ArrayList<>();
            }

            if (adapter != null) {
                // Before the view exists there is no adapter. The list then waits in reviews and
                // is passed to the ShopAdapter constructor in onCreateView.
                adapter.setItems(reviews);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // new_topic is reported as handled; every other item is left to other handlers.
            case R.id.new_topic:
                return true;
            default:
                return false;
        }
    }
}
