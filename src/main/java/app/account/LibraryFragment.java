/*
 * Builds a home screen fragment with a slider half as tall as the screen is wide, a three-column
 * grid of new stories, up to five genre grids and a row of shortcut layouts, all inside a nested
 * scroll view. onCreateView binds the views and adapters, then either shows a no-internet panel or
 * calls loadHomeData. loadHomeData builds an OkHttp client and Retrofit service on every call and
 * queues one home request, using the logged-in or the anonymous endpoint depending on
 * MainActivity.currentUser. The static onHomeDataLoaded takes the fragment and a possibly null
 * HomeResponse, then writes into the fragment's public fields: counters, an update dialog, slider
 * views, the new-stories list and the genre slots. Clicks reach the fragment through adapter
 * listener fields set to this, or through listener objects built with it, and lead to Intents for
 * detail, category, search or view activities.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import app.adapter.CategoryGridAdapter;
import app.adapter.OnClickCallback;
import app.adapter.StoryGridAdapter;
import app.api.ApiService;
import app.story.model.BaseModel;
import app.story.model.HomeResponse;
import app.story.model.Genre;
import app.story.model.Story2;
import app.story.model.StoryHit;
import app.story.model.StoryItem;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.story.util.HeaderInterceptor;
import beblue.com.truyensieuhaypronew.R;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;

import com.alvilix.sieuhay.activity.BookCategoryActivity;
import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.SearchActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The three listener interfaces are fulfilled by this fragment itself: each grid adapter gets this
 * through its public listener field in onCreateView, not through a constructor argument.
 */
public class LibraryFragment
        extends Fragment
        implements CategoryGridAdapter.CategoryClickListener, StoryGridAdapter.OnStoryClickListener, OnClickCallback {
    /**
     * Used as the log tag when building or queueing the home request throws.
     */
    public final String TAG = LibraryFragment.class.getSimpleName();
    /**
     * Shown at the start of onCreateView and again at the start of every loadHomeData call. It is
     * hidden only at the top of onHomeDataLoaded, so if loadHomeData throws it stays visible.
     */
    public FrameLayout progressOverlay;
    /**
     * The five numbered field groups are parallel slots. Slot n is filled from index n-1 of the
     * reversed genre list in onHomeDataLoaded. Its slug field holds that genre's getGenreId()
     * value and its name field holds getName().
     */
    public RecyclerView categoryRecycler1;
    public TextView categoryTitle1;
    public CategoryGridAdapter categoryAdapter1;
    /**
     * Replaced with a fresh copy of the genre's stories on each response that has stories for this
     * slot. The adapter receives the copy through setItems.
     */
    public ArrayList<BaseModel> categoryStories1;
    public String categoryName1, categorySlug1;
    public RelativeLayout categoryTop1;
    public Button moreCategoryButton1;

    public RecyclerView categoryRecycler2;
    public TextView categoryTitle2;
    public CategoryGridAdapter categoryAdapter2;
    public ArrayList<BaseModel> categoryStories2;
    public String categoryName2, categorySlug2;
    public RelativeLayout categoryTop2;
    public Button moreCategoryButton2;

    public RecyclerView categoryRecycler3;
    public TextView categoryTitle3;
    public CategoryGridAdapter categoryAdapter3;
    public ArrayList<BaseModel> categoryStories3;
    public String categoryName3, categorySlug3;
    public RelativeLayout categoryTop3;
    public Button moreCategoryButton3;

    public RecyclerView categoryRecycler4;
    public TextView categoryTitle4;
    public CategoryGridAdapter categoryAdapter4;
    public ArrayList<BaseModel> categoryStories4;
    public String categoryName4, categorySlug4;
    public RelativeLayout categoryTop4;
    public Button moreCategoryButton4;

    public RecyclerView categoryRecycler5;
    public TextView categoryTitle5;
    public CategoryGridAdapter categoryAdapter5;
    public ArrayList<BaseModel> categoryStories5;
    public String categoryName5, categorySlug5;
    public RelativeLayout categoryTop5;
    public Button moreCategoryButton5;

    /**
     * Width in pixels from Display.getSize, stored in onCreateView and used to size the slider
     * wrapper.
     */
    public int screenWidth;
    /**
     * Holds the gallery list from the last response that had a non-null gallery. The slider views
     * are built from it.
     */
    public ArrayList<StoryHit> sliderItems;
    public RecyclerView newStoriesRecycler;
    public StoryGridAdapter newStoriesAdapter;
    /**
     * The adapter is created with whatever this field holds at that moment. Later results reach
     * the adapter by assigning its public items and itemCount fields, not by building a new
     * adapter.
     */
    public ArrayList<BaseModel> newStories;
    public RelativeLayout sliderWrapper;
    public SliderLayout imageSlider;
    /**
     * Each of these shortcut layouts gets its own click listener object, built with this fragment,
     * in onCreateView.
     */
    public LinearLayout categoryMenuLayout, followingLayout, rankingLayout, newsLayout;
    public RelativeLayout newStoriesLayout;
    public Button moreNewStoriesButton, reloadButton;
    /**
     * Set to "*" in onCreateView and overwritten with the reading count from the first response
     * that carries data.
     */
    public TextView followingCountText;
    public LinearLayout categoryLayout3, categoryLayout1, categoryLayout2, categoryLayout4, categoryLayout5;
    public NestedScrollView scrollView;
    /**
     * Optional views: every use is null-checked, so the layout can leave them out.
     */
    public LinearLayout fetchingDelayLayout;
    /**
     * Assigned only in the branch of onCreateView where AppFlags.enabled starts out false.
     * Otherwise it stays null, and loadHomeData's null check skips it.
     */
    public RelativeLayout noInternetLayout;

    /**
     * Nothing is launched if getActivity() returns null or the id is null or empty. BookCategoryActivity
     * receives fromViewMore = true along with the id and name extras.
     */
    public static void openCategory(LibraryFragment fragment, String storyTypeId, String storyTypeName) {
        if (fragment.getActivity() != null && storyTypeId != null && !storyTypeId.isEmpty()) {
            Intent intent = new Intent(fragment.getActivity(), BookCategoryActivity.class);
            intent.putExtra("fromViewMore", true);
            intent.putExtra("storyTypeId", storyTypeId);
            intent.putExtra("storyTypeName", storyTypeName);
            fragment.startActivity(intent, null);
        }
    }

    /**
     * getArguments() must be non-null here, otherwise the call below throws a
     * NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, the fragment manager never calls onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_library, container, false);

        // Of the measurements below, only point.x is kept, as screenWidth, and it sizes the
        // slider.
        final Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float logicalDensity = getResources().getDisplayMetrics().density;
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        display.getMetrics(metrics);
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        this.screenWidth = screenWidth;


        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        // Visible from the start so the empty grids are covered until a response arrives.
        progressOverlay.setVisibility(View.VISIBLE);

        fetchingDelayLayout = rootView.findViewById(R.id.ll_fetching_delay);
        if (fetchingDelayLayout != null) {
            fetchingDelayLayout.setVisibility(View.GONE);
        }
        reloadButton = rootView.findViewById(R.id.btn_reload);
        if (reloadButton != null) {
            reloadButton.setOnClickListener(new RefreshClickListener(this));
        }

        sliderWrapper = rootView.findViewById(R.id.rl_slider_wrapper);
        // This cast requires the slider wrapper's parent to be a LinearLayout; any other parent
        // type throws ClassCastException. A 1080 px wide screen gives a 1080 by 540 slider, a 2:1
        // box.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sliderWrapper.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = layoutParams.width / 2;
        sliderWrapper.setLayoutParams(layoutParams);

        imageSlider = rootView.findViewById(R.id.imageSlider);
        imageSlider.setIndicatorAnimation(IndicatorAnimations.FILL);
        // The slider advances automatically every 3 seconds.
        imageSlider.setScrollTimeInSec(3);

        newStoriesRecycler = rootView.findViewById(R.id.rv_recycler_view_truyen_moi_cap_nhat);
        // Turning off nested scrolling lets the outer NestedScrollView handle all scrolling, so
        // the grid lays out at full height instead of scrolling inside itself.
        newStoriesRecycler.setNestedScrollingEnabled(false);
        // Size can change with content because the item list is replaced after each response.
        newStoriesRecycler.setHasFixedSize(false);
        newStoriesAdapter = new StoryGridAdapter(newStories, getContext());
        newStoriesAdapter.listener = this;
        newStoriesRecycler.setAdapter(newStoriesAdapter);
        // Three columns: for example, seven stories lay out as rows of 3, 3 and 1.
        GridLayoutManager mLayoutManager3 = new GridLayoutManager(getActivity(), 3);
        newStoriesRecycler.setLayoutManager(mLayoutManager3);

        categoryRecycler1 = rootView.findViewById(R.id.rv_recycler_view_the_loai_truyen_1);
        categoryRecycler1.setNestedScrollingEnabled(false);
        categoryRecycler1.setHasFixedSize(false);
        // Built with the current categoryStories1 value. The real list arrives later through
        // setItems in onHomeDataLoaded.
        categoryAdapter1 = new CategoryGridAdapter(categoryStories1, getContext());
        categoryAdapter1.listener = this;
        categoryRecycler1.setAdapter(categoryAdapter1);
        GridLayoutManager mLayoutManager4 = new GridLayoutManager(getActivity(), 3);
        categoryRecycler1.setLayoutManager(mLayoutManager4);

        categoryRecycler2 = rootView.findViewById(R.id.rv_recycler_view_the_loai_truyen_2);
        categoryRecycler2.setNestedScrollingEnabled(false);
        categoryRecycler2.setHasFixedSize(false);
        categoryAdapter2 = new CategoryGridAdapter(categoryStories2, getContext());
        categoryAdapter2.listener = this;
        categoryRecycler2.setAdapter(categoryAdapter2);
        GridLayoutManager mLayoutManager5 = new GridLayoutManager(getActivity(), 3);
        categoryRecycler2.setLayoutManager(mLayoutManager5);

        categoryRecycler3 = rootView.findViewById(R.id.rv_recycler_view_the_loai_truyen_3);
        categoryRecycler3.setNestedScrollingEnabled(false);
        categoryRecycler3.setHasFixedSize(false);
        categoryAdapter3 = new CategoryGridAdapter(categoryStories3, getContext());
        categoryAdapter3.listener = this;
        categoryRecycler3.setAdapter(categoryAdapter3);
        GridLayoutManager mLayoutManager6 = new GridLayoutManager(getActivity(), 3);
        categoryRecycler3.setLayoutManager(mLayoutManager6);

        categoryRecycler4 = rootView.findViewById(R.id.rv_recycler_view_the_loai_truyen_4);
        categoryRecycler4.setNestedScrollingEnabled(false);
        categoryRecycler4.setHasFixedSize(false);
        categoryAdapter4 = new CategoryGridAdapter(categoryStories4, getContext());
        categoryAdapter4.listener = this;
        categoryRecycler4.setAdapter(categoryAdapter4);
        GridLayoutManager mLayoutManager7 = new GridLayoutManager(getActivity(), 3);
        categoryRecycler4.setLayoutManager(mLayoutManager7);

        categoryRecycler5 = rootView.findViewById(R.id.rv_recycler_view_the_loai_truyen_5);
        categoryRecycler5.setNestedScrollingEnabled(false);
        categoryRecycler5.setHasFixedSize(false);
        categoryAdapter5 = new CategoryGridAdapter(categoryStories5, getContext());
        categoryAdapter5.listener = this;
        categoryRecycler5.setAdapter(categoryAdapter5);
        GridLayoutManager mLayoutManager8 = new GridLayoutManager(getActivity(), 3);
        categoryRecycler5.setLayoutManager(mLayoutManager8);

        // The listener objects built below all receive this fragment, so they can call back into
        // it.
        categoryMenuLayout = rootView.findViewById(R.id.ll_the_loai);
        categoryMenuLayout.setOnClickListener(new BookCategoryClickListener(this));
        followingLayout = rootView.findViewById(R.id.ll_dang_theo_doi);
        followingLayout.setOnClickListener(new MainActivityClickListener(this));
        rankingLayout = rootView.findViewById(R.id.ll_xep_hang);
        rankingLayout.setOnClickListener(new RankingListClickListener(this));
        newsLayout = rootView.findViewById(R.id.ll_tin_tuc);
        newsLayout.setOnClickListener(new NewsStoryClickListener(this));
        followingCountText = rootView.findViewById(R.id.tv_number_following_notification);
        followingCountText.setText("*");

        newStoriesLayout = rootView.findViewById(R.id.rl_truyen_moi_cap_nhat);
        // The whole new-stories header and its more button get separate listener objects.
        newStoriesLayout.setOnClickListener(new LatestUpdateClickListener(this));
        moreNewStoriesButton = rootView.findViewById(R.id.btn_xem_them_truyen_moi_cap_nhat);
        moreNewStoriesButton.setOnClickListener(new LatestUpdateTapListener(this));

        categoryTitle1 = rootView.findViewById(R.id.tv_title_the_loai_truyen_1);
        categoryLayout1 = rootView.findViewById(R.id.ll_the_loai_truyen_1);
        categoryTop1 = rootView.findViewById(R.id.rl_top_the_loai_truyen_1);
        // Each category header and its more button get their own listener. Both work from the
        // slot's slug and name, which stay unset until a response fills the slot.
        categoryTop1.setOnClickListener(new CategoryTop1ClickListener(this));
        moreCategoryButton1 = rootView.findViewById(R.id.btn_xem_nhieu_theo_the_loai_1);
        moreCategoryButton1.setOnClickListener(new MoreCategory1ClickListener(this));

        categoryLayout2 = rootView.findViewById(R.id.ll_the_loai_truyen_2);
        categoryTitle2 = rootView.findViewById(R.id.tv_title_the_loai_truyen_2);
        categoryTop2 = rootView.findViewById(R.id.rl_top_the_loai_truyen_2);
        categoryTop2.setOnClickListener(new CategoryTop2ClickListener(this));
        moreCategoryButton2 = rootView.findViewById(R.id.btn_xem_nhieu_theo_the_loai_2);
        moreCategoryButton2.setOnClickListener(new MoreCategory2ClickListener(this));

        categoryLayout3 = rootView.findViewById(R.id.ll_the_loai_truyen_3);
        categoryTitle3 = rootView.findViewById(R.id.tv_title_the_loai_truyen_3);
        categoryTop3 = rootView.findViewById(R.id.rl_top_the_loai_truyen_3);
        categoryTop3.setOnClickListener(new CategoryTop3ClickListener(this));
        moreCategoryButton3 = rootView.findViewById(R.id.btn_xem_nhieu_theo_the_loai_3);
        moreCategoryButton3.setOnClickListener(new MoreCategory3ClickListener(this));

        categoryLayout4 = rootView.findViewById(R.id.ll_the_loai_truyen_4);
        categoryTitle4 = rootView.findViewById(R.id.tv_title_the_loai_truyen_4);
        categoryTop4 = rootView.findViewById(R.id.rl_top_the_loai_truyen_4);
        categoryTop4.setOnClickListener(new CategoryTop4ClickListener(this));
        moreCategoryButton4 = rootView.findViewById(R.id.btn_xem_nhieu_theo_the_loai_4);
        moreCategoryButton4.setOnClickListener(new MoreCategory4ClickListener(this));

        categoryLayout5 = rootView.findViewById(R.id.ll_the_loai_truyen_5);
        categoryTitle5 = rootView.findViewById(R.id.tv_title_the_loai_truyen_5);
        categoryTop5 = rootView.findViewById(R.id.rl_top_the_loai_truyen_5);
        categoryTop5.setOnClickListener(new CategoryTop5ClickListener(this));
        moreCategoryButton5 = rootView.findViewById(R.id.btn_xem_nhieu_theo_the_loai_5);
        moreCategoryButton5.setOnClickListener(new MoreCategory5ClickListener(this));

        scrollView = rootView.findViewById(R.id.scrollView);
        // When AppFlags.enabled is false, the flag is refreshed from AppUtils.isNetworkAvailable. If it is still false,
        // the no-internet panel is shown and no request is made; otherwise home data is loaded.
        if (!AppFlags.enabled) {
            final FragmentActivity mActivity = getActivity();
            noInternetLayout = rootView.findViewById(R.id.rl_no_internet);
            noInternetLayout.setOnClickListener(new NoInternetClickListener(this, mActivity));
            // The shared flag is overwritten here, so later code that reads AppFlags.enabled sees
            // this latest check.
            AppFlags.enabled = AppUtils.isNetworkAvailable(mActivity);
            if (!AppFlags.enabled) {
                if (noInternetLayout != null) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
                // The retry button is looked up only when the panel is shown; a missing button is
                // tolerated.
                Button btnRetry = rootView.findViewById(R.id.btn_retry);
                if (btnRetry != null) {
                    btnRetry.setOnClickListener(new RetryClickListener(this, mActivity));
                }
            } else {
                // isFocus is true on both first-load paths. This lets a null response trigger the
                // device registration path in onHomeDataLoaded.
                loadHomeData(true);
            }
        } else {
            loadHomeData(true);
        }
        return rootView;
    }

    /**
     * Hides the no-internet and delay panels, shows the progress overlay, then queues one
     * asynchronous home request. The result goes to a HomeCallback built with this fragment and
     * isFocus. The method returns before any response arrives, and each call builds a fresh OkHttp
     * client and Retrofit instance.
     */
    public final void loadHomeData(final boolean isFocus) {

        if (noInternetLayout != null) {
            noInternetLayout.setVisibility(View.GONE);
        }
        if (fetchingDelayLayout != null) {
            fetchingDelayLayout.setVisibility(View.GONE);
        }
        progressOverlay.setVisibility(View.VISIBLE);

        // Any exception while building the client or the call is only logged. No callback is
        // queued, so the overlay shown above stays up.
        try {
            Retrofit.Builder builder = new Retrofit.Builder();
            OkHttpClient client;
            //trên 21 -> support TLSv1.1, TLSv1.2 mặc định
            if (Build.VERSION.SDK_INT < 21) {
                // On API levels below 21, a custom spec allows TLS 1.2, 1.1 and 1.0. The client
                // tries the specs in list order: this one, then MODERN_TLS, then CLEARTEXT.
                ConnectionSpec.Builder s = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
                s.supportsTlsExtensions(true);
                s.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
                // Cipher suite
                s.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
                ConnectionSpec spec = s.build();
                OkHttpClient.Builder build = new OkHttpClient.Builder();
                build.readTimeout(15, TimeUnit.SECONDS);
                build.connectTimeout(15, TimeUnit.SECONDS);
                build.connectionSpecs(Arrays.asList(spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
                // The same header interceptor type is added at both the application and the
                // network level. The API 21+ client has none, and it also sets a write timeout.
                build.addInterceptor(new HeaderInterceptor());
                build.addNetworkInterceptor(new HeaderInterceptor());
                client = build.build();
            } else {
                OkHttpClient.Builder build = new OkHttpClient.Builder();
                build.connectTimeout(15, TimeUnit.SECONDS);
                build.readTimeout(15, TimeUnit.SECONDS);
                build.writeTimeout(15, TimeUnit.SECONDS);
                client = build.build();
            }
            builder.client(client);
            // Gson converts the JSON body into HomeResponse for either call.
            Retrofit retrofit = builder.baseUrl("https://api.storyreader.example")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            final ApiService apiService = retrofit.create(ApiService.class);

            Call<HomeResponse> call = null;
            // The logged-in call needs a current user whose id is non-null and non-empty. A null
            // or empty id falls back to the anonymous POST with an empty string as its argument.
            if (MainActivity.currentUser != null && MainActivity.currentUser.getId() != null && !MainActivity.currentUser.getId().isEmpty()) {
                // The auth header value is the user's getTag() value prefixed with "Bearer ".
                String bearerToken = "Bearer " + MainActivity.currentUser.getTag();
                call = apiService.loadHomeLogged(MainActivity.currentUser.getId(), bearerToken);
            } else {
                call = apiService.postToUrl("/api/newstory/loadtrangchu", "");
            }

            // enqueue runs the request off the main thread, and the result arrives through
            // HomeCallback, so nothing after this line waits on the network.
            call.enqueue(new HomeCallback(this, isFocus));
        } catch (Exception e) {
            Log.d(TAG, "_dev_log:" + e.getMessage());
        }
    }

    /**
     * Applies one home response to the fragment. A null response shows the delay panel and may
     * re-register the device. A non-null response whose data is null only hides the overlay.
     * Otherwise each data section is applied on its own, so a missing section leaves that part of
     * the screen as it was.
     */
    public static void onHomeDataLoaded(LibraryFragment fragment, HomeResponse jsonResponse, boolean isFocus) {
        fragment.progressOverlay.setVisibility(View.GONE);

        if (jsonResponse != null) {
            if (jsonResponse.getData() != null) {
                // The notification count is passed on only when the host activity is exactly
                // MainActivity. A subclass fails the class equality check below.
                final String notificationCount = String.valueOf(jsonResponse.getData().getNewNotifications());                                  //cập nhật số chuông thông báo
                final FragmentActivity activity = fragment.getActivity();
                if (activity != null && activity.getClass() != null && activity.getClass() == MainActivity.class) {
                    ((MainActivity) activity).setNotificationCount(notificationCount);
                }

                final String followingCount = String.valueOf(jsonResponse.getData().getReadingCount());                                  //cập nhật số chuông truyện đang theo dõi
                // Both numbers go through String.valueOf. A reading count of 12 becomes the text
                // "12".
                if (fragment.followingCountText != null) {
                    fragment.followingCountText.setText(followingCount);
                }

                String latestVersionName = jsonResponse.getData().getVersion();                                                     //cập nhật version mới
                // Any server version code above 25 opens the update dialog. MainActivity.updateAvailable
                // and appVersion are set even when no activity is available to show it. The
                // current version text in the message is fixed at "5.1.5".
                if (jsonResponse.getData().getVersionNumber() > 25) {
                    MainActivity.updateAvailable = true;
                    MainActivity.appVersion = latestVersionName;
                    final Activity mActivity = fragment.getActivity();
                    // The message holds two values, the fixed current version and the server's
                    // version name, in that order.
                    String message = String.format("Phiên bản hiện tại của bạn %s\nĐã có phiên bản ứng dụng %s. Cập nhật ngay để có được trải nghiệm tốt nhất!", "5.1.5", latestVersionName);
                    if (mActivity != null) {
                        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // The view is inflated with no parent because the dialog supplies the
                        // container; the annotation silences the lint warning about the null root.
                        @SuppressLint("InflateParams") final View yourCustomView = inflater.inflate(R.layout.message_dialog, null);
                        TextView tv = yourCustomView.findViewById(R.id.tv_message);
                        tv.setText(String.format("%s", message));
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppTheme_Dialog);
                        builder.setTitle(R.string.notice);
                        builder.setView(yourCustomView);
                        builder.setNegativeButton(R.string.action_cancel, new EmptyDialogClickListener(fragment));
                        // The positive button's listener is built with the fragment and a fixed
                        // download address. The negative button gets a listener built with only
                        // the fragment.
                        builder.setPositiveButton(R.string.start_update_app, new RetryDialogClickListener(fragment, "https://m.storyreader.example/downapp.aspx"));
                        builder.show();
                    }
                }
                // Slider views are added only when the gallery list is non-null. A null gallery
                // leaves the slider as it was, while an empty one gets the fixed fallback images
                // below.
                if (jsonResponse.getData().getGallery() != null) {                                                                          //cập nhật silder news
                    fragment.sliderItems = jsonResponse.getData().getGallery();
                    ArrayList<StoryHit> sliderItems = fragment.sliderItems;
                    final FragmentActivity sliderActivity = fragment.getActivity();
                    if (sliderActivity != null) {
                        if (sliderItems != null && sliderItems.size() > 0) {
                            // Null entries are skipped. Each real entry gets FIT_XY scaling and a
                            // click callback holding that entry and the activity.
                            for (StoryHit s : sliderItems) {
                                if (s != null) {
                                    SliderView textSliderView = new DefaultSliderView(sliderActivity);
                                    textSliderView.setImageUrl(s.getImage());
                                    textSliderView.setImageScaleType(ImageView.ScaleType.FIT_XY);
                                    textSliderView.setOnSliderClickListener(new StoryOpenCallback(fragment, s, sliderActivity));
                                    if (fragment.imageSlider != null) {
                                        fragment.imageSlider.addSliderView(textSliderView);
                                    }
                                }
                            }
                        } else {
                            // Runs for i = 0 to 3, so four fixed images are added with CENTER_CROP
                            // scaling. Their descriptions are "setDescription 1" to
                            // "setDescription 4", and each gets a click callback built with its
                            // index.
                            for (int i = 0; i <= 3; i++) {
                                DefaultSliderView textSliderView = new DefaultSliderView(sliderActivity);
                                String imgSrc = "";
                                switch (i) {
                                    case 0:
                                        imgSrc = "http://admin.storyreader.example/Pictures/GalleryTruyenHot/quoc_vuong_van_tue.jpg";
                                        break;
                                    case 1:
                                        imgSrc = "http://admin.storyreader.example/Pictures/Truyen/Large/tham-hai-nguy-tinh.jpg";
                                        break;
                                    case 2:
                                        imgSrc = "http://admin.storyreader.example/Pictures/Truyen/Large/nguyen-ton.jpg";
                                        break;
                                    case 3:
                                        imgSrc = "http://admin.storyreader.example/Pictures/Truyen/Large/luon-co-than-tien-muon-ham-hai-ta.jpg";
                                        break;
                                }
                                textSliderView.setImageUrl(imgSrc);
                                textSliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                                textSliderView.setDescription("setDescription " + (i + 1));
                                textSliderView.setOnSliderClickListener(new SliderToastCallback(fragment, i));
                                fragment.imageSlider.addSliderView(textSliderView);
                            }
                        }
                    }
                }
                // Gated on the new stories list itself, so a response without sliders still shows them.
                if (jsonResponse.getData().getLatestStories() != null) {                                                                          //cập nhật new stories
                    ArrayList<Story2> newStoryHits = jsonResponse.getData().getLatestStories();
                    if (newStoryHits != null && newStoryHits.size() > 0) {
                        String image;
                        for (Story2 story : newStoryHits) {
                            image = story.getStoryImage();
                            // Relative image names are made absolute by adding a fixed base
                            // address in front. For example, "abc.jpg" gains the prefix, while a
                            // value that already contains "http" or is empty is left as it is.
                            // This mutates the Story2 objects in the response.
                            if (image != null && !image.isEmpty() && !image.contains("http")) {
                                story.setStoryImage("http://admin.storyreader.example/Pictures/Truyen/Large/" + story.getStoryImage());
                            }
                        }

                        // A new list is made from the response list, holding the same Story2
                        // objects. The adapter then gets it through its public fields, and
                        // notifyDataSetChanged redraws the grid.
                        fragment.newStories = new ArrayList<>(newStoryHits);
                        StoryGridAdapter newStoriesAdapter = fragment.newStoriesAdapter;
                        newStoriesAdapter.items = fragment.newStories;
                        // Because of the size check above, count ends up as the list size here.
                        // Five stories give itemCount 5.
                        int count = 0;
                        if (newStoriesAdapter.items != null && newStoriesAdapter.items.size() > 0) {
                            count = newStoriesAdapter.items.size();
                        }
                        newStoriesAdapter.itemCount = count;
                        newStoriesAdapter.notifyDataSetChanged();
                    }
                }
                if (jsonResponse.getData().getCategories() != null) {                                                                          //cập nhật các genre
                    ArrayList<Genre> genres = jsonResponse.getData().getCategories();
                    if (genres != null && genres.size() > 0) {
                        // Reverses the response's own list in place, so slot 1 shows the last
                        // genre sent. With genres A..F, slots 1 to 5 show F, E, D, C, B, and A is
                        // not shown.
                        Collections.reverse(genres);
                        // The outer size check already guarantees index 0 exists. Slots 2 to 5
                        // check the size themselves, so a list of three genres fills only slots 1
                        // to 3.
                        if (genres.get(0) != null && genres.get(0).getStories() != null && genres.get(0).getStories().size() > 0) {
                            // A slot is made visible only when its genre has at least one story.
                            // Otherwise its layout keeps whatever visibility it already had.
                            fragment.categoryLayout1.setVisibility(View.VISIBLE);
                            fragment.categorySlug1 = genres.get(0).getGenreId();
                            fragment.categoryName1 = genres.get(0).getName();
                            if (fragment.categoryTitle1 != null) {
                                fragment.categoryTitle1.setText(fragment.categoryName1);
                            }
                            fragment.categoryStories1 = new ArrayList<>(genres.get(0).getStories());
                            if (fragment.categoryAdapter1 != null) {
                                fragment.categoryAdapter1.setItems(fragment.categoryStories1);
                            }
                        }
                        if (genres.size() > 1 && genres.get(1) != null && genres.get(1).getStories() != null && genres.get(1).getStories().size() > 0) {
                            fragment.categoryLayout2.setVisibility(View.VISIBLE);
                            fragment.categorySlug2 = genres.get(1).getGenreId();
                            fragment.categoryName2 = genres.get(1).getName();
                            if (fragment.categoryTitle2 != null) {
                                fragment.categoryTitle2.setText(fragment.categoryName2);
                            }
                            fragment.categoryStories2 = new ArrayList<>(genres.get(1).getStories());
                            if (fragment.categoryAdapter2 != null) {
                                fragment.categoryAdapter2.setItems(fragment.categoryStories2);
                            }
                        }
                        if (genres.size() > 2 && genres.get(2) != null && genres.get(2).getStories() != null && genres.get(2).getStories().size() > 0) {
                            fragment.categoryLayout3.setVisibility(View.VISIBLE);
                            fragment.categorySlug3 = genres.get(2).getGenreId();
                            fragment.categoryName3 = genres.get(2).getName();
                            if (fragment.categoryTitle3 != null) {
                                fragment.categoryTitle3.setText(fragment.categoryName3);
                            }
                            fragment.categoryStories3 = new ArrayList<>(genres.get(2).getStories());
                            if (fragment.categoryAdapter3 != null) {
                                fragment.categoryAdapter3.setItems(fragment.categoryStories3);
                            }
                        }
                        if (genres.size() > 3 && genres.get(3) != null && genres.get(3).getStories() != null && genres.get(3).getStories().size() > 0) {
                            fragment.categoryLayout4.setVisibility(View.VISIBLE);
                            fragment.categorySlug4 = genres.get(3).getGenreId();
                            fragment.categoryName4 = genres.get(3).getName();
                            if (fragment.categoryTitle4 != null) {
                                fragment.categoryTitle4.setText(fragment.categoryName4);
                            }
                            fragment.categoryStories4 = new ArrayList<>(genres.get(3).getStories());
                            if (fragment.categoryAdapter4 != null) {
                                fragment.categoryAdapter4.setItems(fragment.categoryStories4);
                            }
                        }
                        if (genres.size() > 4 && genres.get(4) != null && genres.get(4).getStories() != null && genres.get(4).getStories().size() > 0) {
                            fragment.categoryLayout5.setVisibility(View.VISIBLE);
                            fragment.categorySlug5 = genres.get(4).getGenreId();
                            fragment.categoryName5 = genres.get(4).getName();
                            if (fragment.categoryTitle5 != null) {
                                fragment.categoryTitle5.setText(fragment.categoryName5);
                            }
                            fragment.categoryStories5 = new ArrayList<>(genres.get(4).getStories());
                            if (fragment.categoryAdapter5 != null) {
                                fragment.categoryAdapter5.setItems(fragment.categoryStories5);
                            }
                        }
                    }
                }
                // Returns to the top after a successful data update, so the refreshed slider and
                // grids are in view.
                if (fragment.scrollView != null) {
                    fragment.scrollView.scrollTo(0, 0);
                }
            }
        } else {
            // A null response also counts as a failed load: the delay panel offers its reload
            // button.
            if (fragment.fetchingDelayLayout != null) {
                fragment.fetchingDelayLayout.setVisibility(View.VISIBLE);
            }
            // Registration is attempted only when the load was flagged isFocus and a current user
            // exists. It passes the base address, the user's tag, MainActivity.androidId and a
            // LoginCallback built with this fragment.
            if (isFocus) {
                if (MainActivity.currentUser != null) {
                    FragmentActivity activity = fragment.getActivity();
                    String token = MainActivity.currentUser.getTag();
                    String androidId = MainActivity.androidId;
                    LoginCallback loginCallback = new LoginCallback(fragment);
                    MainActivity.registerDevice(activity, "https://api.storyreader.example", token, androidId, loginCallback);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only because setHasOptionsMenu(true) is set in onCreateView.
        inflater.inflate(R.menu.menu_library, menu);
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW for it, with no launch options.
     */
    public final void openUrl(String url) {
        Intent externalIntent = new Intent(Intent.ACTION_VIEW);
        externalIntent.setData(Uri.parse(url));
        startActivity(externalIntent, null);
    }

    /**
     * Static forwarder to openUrl for callers that hold only a fragment reference.
     */
    public static void launchUrl(LibraryFragment fragment, String url) {
        fragment.openUrl(url);
    }

    /**
     * Static forwarder to loadHomeData, passing isFocus through unchanged.
     */
    public static void reloadHomeData(LibraryFragment fragment, boolean isFocus) {
        fragment.loadHomeData(isFocus);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If getActivity() returns null on search, the case falls through to default and the method returns
        // false.
        switch (item.getItemId()) {
            case R.id.search:
                final Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, SearchActivity.class);
                    // Only the search item is handled. Returning true tells the framework the
                    // selection was consumed.
                    activity.startActivity(intent);
                    return true;
                }
            default:
                break;
        }

        return false;
    }

    /**
     * Opens the detail screen for a StoryItem, passing its id, slug, name, image, last chapter
     * title and update time as extras. A null model does nothing.
     */
    public void openStoryDetail(View view, StoryItem model) {
        if (model != null) {
            Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
            intent.putExtra("StoryId", model.getStoryId());
            intent.putExtra("StoryNameK", model.getStorySlug());
            intent.putExtra("StoryName", model.getStoryName());
            intent.putExtra("StoryImage", model.getStoryImage());
            intent.putExtra("StoryTitleLastChap", model.getLastChapterTitle());
            intent.putExtra("StoryUpdateTime", model.getUpdateTime());

            // The shared-element animation is used only above API 21, so API 21 itself takes the
            // plain start. The shared view is the iv_image child of the clicked view, under the
            // transition name "profile".
            if (Build.VERSION.SDK_INT > 21) {
                View sharedView = view.findViewById(R.id.iv_image);
                String transitionName = "profile";
                ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), sharedView, transitionName);
                startActivity(intent, transitionActivityOptions.toBundle());
            } else {
                startActivity(intent, null);
            }
        }
    }

    /**
     * Same flow as openStoryDetail but for Story2, which also sends NameKLastChap and StoryView
     * extras. Extra keys shared by the two methods take their values from different getters.
     */
    public void openStoryItemDetail(View view, Story2 item) {
        if (item != null) {
            Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
            intent.putExtra("StoryId", item.getId());
            intent.putExtra("StoryNameK", item.getStoryNameK());
            intent.putExtra("StoryName", item.getStoryName());
            intent.putExtra("StoryImage", item.getStoryImage());
            intent.putExtra("NameKLastChap", item.getLastChapterName());
            intent.putExtra("StoryTitleLastChap", item.getLastChapterTitle());
            intent.putExtra("StoryUpdateTime", item.getStoryUpdateTime());
            intent.putExtra("StoryView", item.getView());
            if (Build.VERSION.SDK_INT > 21) {
                View sharedView = view.findViewById(R.id.iv_image);
                String transitionName = "profile";
                ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), sharedView, transitionName);
                startActivity(intent, transitionActivityOptions.toBundle());
            } else {
                startActivity(intent, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
