/*
 * Shows a paged list of stories for one category, filtered by a status and sorted by an order, and
 * lets the user switch the category, the filters and a list or grid layout. Filters start from the
 * shared MainActivity.settings and the fragment arguments. Every filter or category change resets
 * page to 0 and calls fetchStories, whose callback passes the response to setStories, which
 * replaces or appends the stories and refreshes the adapter. Scrolling to the bottom fetches the
 * next page while loading is false and page is not -1. Filter and layout choices are written back
 * to MainActivity.settings, where other instances read them when shown.
 */
package app.account;

import android.support.v7.widget.ListPopupWindow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.PopupListAdapter;
import app.adapter.StoryAdapter;
import app.api.ApiService;
import app.story.model.BaseModel;
import app.story.model.Category;
import app.story.model.ReaderSettings;
import app.story.model.Story;
import app.story.model.StoryListResponse;
import app.ui.ViewUtils;

import beblue.com.truyensieuhaypronew.R;

import com.alvilix.sieuhay.activity.MainActivity;
import com.alvilix.sieuhay.activity.StoryDetailActivity;
import com.alvilix.sieuhay.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import okhttp3.OkHttpClient;
import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;

/**
 * Acts both as the row click listener, which opens a detail screen, and as the category popup
 * listener, which switches the listed category.
 */
public class CategoryFragment extends Fragment implements StoryAdapter.OnStoryClickListener, PopupListAdapter.OnPopupItemClickListener {
    private final String TAG = CategoryFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public StoryAdapter adapter;
    /**
     * Stories shown by the adapter. It is null until the first non-empty response; setStories then
     * replaces it on a fresh page or grows it on later pages.
     */
    public ArrayList<BaseModel> stories;
    /**
     * A copy of MainActivity.categoryList taken in onCreateView and listed in the category popup.
     */
    public ArrayList<BaseModel> categories;
    /**
     * Set from the position argument or from the selected category's type. A value of 1 makes
     * onStoryClick open VideoDetailActivity; any other value opens StoryDetailActivity.
     */
    public int type = 0;
    /**
     * Category sent to the server. A null value becomes "0" in onCreate and in the scroll
     * listener.
     */
    public String categoryId = "5d03afd70631b00fa0668a91";
    /**
     * True when opened with the fromViewMore argument. onCreate then forces status 0 and order 2,
     * and onCreateView hides the order row.
     */
    public boolean fromViewMore = false;

    public ListPopupWindow categoryPopup;
    public PopupListAdapter popupAdapter;

    public TextView categoryNameText;
    public RelativeLayout categoryLayout;

    public Button btnStatusAll, btnStatusOpening, btnStatusCompleted;
    public Button btnOrderByViews, btnOrderByNewUpdate, btnOrderByPublishing;

    /**
     * Status sent to the server: 0 highlights All, 1 Opening and 2 Completed. Its shared copy is
     * kept in MainActivity.settings.fontSize.
     */
    public int statusFilter = 1;
    /**
     * Order sent to the server: 0 highlights Publishing, 1 Views and 2 New update. Its shared copy
     * is kept in MainActivity.settings.theme.
     */
    public int orderFilter = 2;
    /**
     * 0 means a fresh list, so the next response replaces the stories. -1 means an empty page came
     * back while paging. The scroll listener loads more only while this is not -1.
     */
    public int page = 0;


    public RelativeLayout firstLoadProgress;
    public RelativeLayout footerProgress;
    public NestedScrollView scrollView;
    public ImageButton scrollToTopButton;
    /**
     * Stays true from fetchStories until setStories runs, so the scroll listener does not request
     * the same next page twice.
     */
    public boolean loading = false;
    /**
     * Chooses a 3-column grid over a vertical list. It is read from and written to
     * MainActivity.settings.autoScroll.
     */
    public boolean gridMode = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On true, reread both filters from the shared settings, since another instance may have
        // changed them. Buttons are repainted and the list refetched only if a value differed.
        if (isVisibleToUser) {
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            if (MainActivity.settings == null) return;
            boolean send = false;
            // Example: settings.fontSize 2 while statusFilter is 1 sets statusFilter to 2 and
            // marks a refetch.
            if (statusFilter != MainActivity.settings.fontSize) {
                statusFilter = MainActivity.settings.fontSize;
                send = true;
            }
            if (orderFilter != MainActivity.settings.theme) {
                orderFilter = MainActivity.settings.theme;
                send = true;
            }
            if (send) {
                // Page 0 makes setStories replace the list instead of appending to it.
                page = 0;
                fetchStories(categoryId, statusFilter, orderFilter, 1, 30);
                // All three highlights are cleared first, so only the matching button stays
                // selected after the switch.
                btnStatusAll.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
                btnStatusOpening.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
                btnStatusCompleted.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
                // Maps the status value to its button; unknown values highlight All.
                switch (statusFilter) {
                    case 0:
                        if (btnStatusAll != null)
                            btnStatusAll.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                        break;
                    case 1:
                        if (btnStatusOpening != null)
                            btnStatusOpening.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                        break;
                    case 2:
                        if (btnStatusCompleted != null)
                            btnStatusCompleted.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                        break;
                    default:
                        if (btnStatusAll != null)
                            btnStatusAll.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                        break;
                }

                btnOrderByViews.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
                btnOrderByNewUpdate.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
                btnOrderByPublishing.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
                // Order values map as 0 Publishing, 1 Views and 2 New update; unknown values
                // highlight Views.
                switch (orderFilter) {
                    case 0:
                        if (btnOrderByPublishing == null) return;
                        btnOrderByPublishing.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                        break;
                    case 1:
                        if (btnOrderByViews == null) return;
                        btnOrderByViews.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                        break;
                    case 2:
                        if (btnOrderByNewUpdate == null) return;
                        btnOrderByNewUpdate.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                        break;
                    default:
                        if (btnOrderByViews == null) return;
                        btnOrderByViews.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared filters are applied first; the arguments below may override them.
        if (MainActivity.settings != null) {
            statusFilter = MainActivity.settings.fontSize;
            orderFilter = MainActivity.settings.theme;
        }
        if (getArguments() != null) {
            type = getArguments().getInt("position");
            categoryId = getArguments().getString("storyTypId");
            // A missing category argument becomes "0", which is also what "-1" turns into below.
            if (categoryId == null) categoryId = "0";
            fromViewMore = getArguments().getBoolean("fromViewMore");
            // View-more lists start with all statuses, sorted by new updates, and onCreateView
            // hides their order row.
            if (fromViewMore) {
                statusFilter = 0;
                orderFilter = 2;
            }
            // A category of "-1" selects category "0", sorted by new updates.
            if (categoryId != null && categoryId.equals("-1")) {
                orderFilter = 2;
                categoryId = "0";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The layout choice carries across instances through settings.autoScroll.
        if (MainActivity.settings != null) gridMode = MainActivity.settings.autoScroll;
        View fragment = inflater.inflate(R.layout.fragment_category, container, false);
        if (fromViewMore) {
            LinearLayout orderLayout = fragment.findViewById(R.id.ll_categoryOrder);
            if (orderLayout != null) orderLayout.setVisibility(View.GONE);
        }
        firstLoadProgress = fragment.findViewById(R.id.fl_progressBar_first_load);
        footerProgress = fragment.findViewById(R.id.fl_progressBar_footer);
        // A new view starts with the full-screen progress; fetchStories switches to the footer
        // progress for later pages.
        if (firstLoadProgress != null && footerProgress != null) {
            firstLoadProgress.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
        }
        scrollToTopButton = fragment.findViewById(R.id.btn_scroll_to_top);
        // This listener reads scrollView only when clicked, which happens after scrollView is
        // assigned below.
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.smoothScrollTo(0, 0);
                scrollToTopButton.setVisibility(View.GONE);
            }
        });
        scrollView = fragment.findViewById(R.id.scrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The first scroll away from the top shows the button and returns, so that event
                // skips the bottom check.
                if (scrollY > 0 && scrollToTopButton.getVisibility() != View.VISIBLE) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                    return;
                }
                if (scrollY == 0 && scrollToTopButton.getVisibility() == View.VISIBLE) {
                    // The button is hidden again only at the top, with no horizontal offset.
                    if (scrollX <= 0) scrollToTopButton.setVisibility(View.GONE);
                }
                if (categoryId == null) categoryId = "0";
                // The view is at the bottom when its height plus the scroll offset reaches the
                // content height, e.g. 1000 + 2000 >= 3000. A true loading flag blocks the request
                // until setStories clears it. A page of -1 blocks it until a filter or category
                // change resets page.
                if (scrollView.getChildAt(0) != null && (scrollView.getHeight() + scrollY) >= scrollView.getChildAt(0).getMeasuredHeight() && !loading && page > -1) {
                    // The request asks for one past the new field value. From page 0 the field
                    // becomes 1 and server page 2 is requested, because the fresh list was page 1.
                    // setStories then sees page > 0 and appends.
                    fetchStories(categoryId, statusFilter, orderFilter, ++page + 1, 30);
                    loading = true;
                }
            }
        });
        FragmentActivity activity = getActivity();
        if (activity != null) {
            categoryNameText = fragment.findViewById(R.id.tv_category);
            categoryLayout = fragment.findViewById(R.id.rl_category);
            categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categoryPopup != null) categoryPopup.show();
                }
            });
            // The popup lists the categories and reaches onCategorySelected through popupAdapter.
            categoryPopup = new ListPopupWindow(activity, null, R.attr.listPopupWindowStyle, 0);
            categoryPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            categoryPopup.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // This width replaces the WRAP_CONTENT set just above, so the popup is 400 pixels
            // wide.
            categoryPopup.setWidth(400);
            categoryPopup.setAnchorView(categoryLayout);
            categoryPopup.setPromptPosition(0);
            categoryPopup.setHorizontalOffset(20);
            categoryPopup.setDropDownGravity(android.view.Gravity.RIGHT);
            // The copy keeps the popup list apart from MainActivity.categoryList. An empty list is
            // used when no categories are loaded.
            if (MainActivity.categoryList != null && MainActivity.categoryList.size() > 0)
                categories = new ArrayList<>(MainActivity.categoryList);
            else
                categories = new ArrayList<>();
            popupAdapter = new PopupListAdapter(activity, categories, this);
            categoryPopup.setAdapter(popupAdapter);
        }
        activity = getActivity();
        if (activity != null) {
            btnStatusAll = fragment.findViewById(R.id.btn_status_all);
            // Tags 1 to 3 match the values passed to applyStatusFilter, which maps them to
            // statuses 0 to 2.
            btnStatusAll.setTag(1);
            btnStatusAll.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
            btnStatusAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyStatusFilter(1);
                }
            });
            btnStatusOpening = fragment.findViewById(R.id.btn_status_opening);
            btnStatusOpening.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
            btnStatusOpening.setTag(2);
            btnStatusOpening.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyStatusFilter(2);
                }
            });
            btnStatusCompleted = fragment.findViewById(R.id.btn_status_completed);
            btnStatusCompleted.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
            btnStatusCompleted.setTag(3);
            btnStatusCompleted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyStatusFilter(3);
                }
            });
            // Highlights the button for the current status, using the same mapping as
            // setUserVisibleHint.
            switch (statusFilter) {
                case 0:
                    btnStatusAll.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                    break;
                case 1:
                    btnStatusOpening.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                    break;
                case 2:
                    btnStatusCompleted.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                    break;
                default:
                    btnStatusAll.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                    break;
            }
            btnOrderByViews = fragment.findViewById(R.id.btn_order_by_views);
            // Tags 4 to 6 match the values passed to applyOrderFilter: 4 is Views (order 1), 5 is
            // New update (order 2) and 6 is Publishing (order 0).
            btnOrderByViews.setTag(4);
            btnOrderByViews.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
            btnOrderByViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyOrderFilter(4);
                }
            });
            btnOrderByNewUpdate = fragment.findViewById(R.id.btn_order_by_new_update);
            btnOrderByNewUpdate.setTag(5);
            btnOrderByNewUpdate.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
            btnOrderByNewUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyOrderFilter(5);
                }
            });
            btnOrderByPublishing = fragment.findViewById(R.id.btn_order_by_publishing);
            btnOrderByPublishing.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
            btnOrderByPublishing.setTag(6);
            btnOrderByPublishing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    applyOrderFilter(6);
                }
            });
            switch (orderFilter) {
                case 0:
                    btnOrderByPublishing.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                    break;
                case 1:
                    btnOrderByViews.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                    break;
                case 2:
                    btnOrderByNewUpdate.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                    break;
                default:
                    btnOrderByViews.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                    break;
            }
        }
        recyclerView = fragment.findViewById(R.id.rv_recycler_view);
        // stories may still be null here; setStories later gives the adapter its items and count.
        adapter = new StoryAdapter(stories, getActivity(), gridMode);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager m;
        RecyclerView.LayoutManager m1;
        m = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        m1 = m;
        // Grid mode uses 3 columns; otherwise the vertical list made above stays.
        if (gridMode)
            m1 = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(m1);
        // The first request asks for server page 1 with 30 stories, and page 0 makes its response
        // replace the list.
        page = 0;
        fetchStories(categoryId, statusFilter, orderFilter, 1, 30);
        return fragment;
    }

    @Override
    public void onCategorySelected(int position, Category item) {
        // A null item leaves the popup open and the list unchanged.
        if (item != null) {
            if (categoryPopup != null) categoryPopup.dismiss();
            categoryId = item.getCategoryId();
            // The category's type is the list's: a video category (1) opens its items as videos.
            type = item.getCategoryType();
            categoryNameText.setText(item.getName());
            // Page 0 makes the new category's response replace the old stories instead of being
            // appended.
            page = 0;
            fetchStories(categoryId, statusFilter, orderFilter, 1, 30);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The icon shows the current layout: inset_grid in grid mode and inset_table otherwise.
        inflater.inflate(R.menu.menu_category, menu);
        if (menu.findItem(R.id.menu_category_grid_or_table) != null) {
            menu.findItem(R.id.menu_category_grid_or_table).setIcon(gridMode ? R.drawable.inset_grid : R.drawable.inset_table);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_category_grid_or_table:
                gridMode = !gridMode;
                item.setIcon(gridMode ? R.drawable.inset_grid : R.drawable.inset_table);
                // Settings are created here if missing, so other instances can read the choice
                // from autoScroll in onCreateView.
                if (MainActivity.settings == null) MainActivity.settings = new ReaderSettings();
                MainActivity.settings.autoScroll = gridMode;

                // The layout swap needs both views from onCreateView; the icon and the setting
                // change even without them.
                if (recyclerView != null && adapter != null) {
                    RecyclerView.LayoutManager m;
                    RecyclerView.LayoutManager m1;
                    m = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    m1 = m;
                    if (gridMode)
                        m1 = new GridLayoutManager(getActivity(), 3);
                    recyclerView.setLayoutManager(m1);
                    // The adapter's isHorizontal flag follows gridMode, and notifyDataSetChanged
                    // rebinds the rows for the new layout.
                    adapter.isHorizontal = gridMode;
                    adapter.notifyDataSetChanged();
                }
                return true;
            default:
                break;
        }
        return false;
    }
    /**
     * Takes a button tag from 4 to 6, highlights that button, sets orderFilter and refetches from
     * the first page. Example: 6 highlights Publishing and sets order 0.
     */
    public void applyOrderFilter(int filter) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        btnOrderByViews.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
        btnOrderByNewUpdate.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
        btnOrderByPublishing.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
        switch (filter) {
            case 4:
                btnOrderByViews.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                orderFilter = 1;
                break;
            case 5:
                btnOrderByNewUpdate.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                orderFilter = 2;
                break;
            case 6:
                btnOrderByPublishing.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                orderFilter = 0;
                break;
            default:
                btnOrderByViews.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                orderFilter = 2;
                break;
        }
        // Page is reset before fetching, so the response replaces the list.
        page = 0;
        fetchStories(categoryId, statusFilter, orderFilter, 1, 30);
        // Both filters are saved, so another instance's setUserVisibleHint sees the change and
        // refetches.
        if (MainActivity.settings == null) MainActivity.settings = new ReaderSettings();
        MainActivity.settings.setFontSize(statusFilter);
        MainActivity.settings.setTheme(orderFilter);
    }

    /**
     * Takes a button tag from 1 to 3 and maps it to status 0 to 2; for example, 3 highlights
     * Completed and sets status 2. It then refetches from the first page and saves both filters,
     * as applyOrderFilter does.
     */
    public void applyStatusFilter(int filter) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        btnStatusAll.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
        btnStatusOpening.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
        btnStatusCompleted.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner_unselected));
        switch (filter) {
            case 1:
                btnStatusAll.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                statusFilter = 0;
                break;
            case 2:
                btnStatusOpening.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                statusFilter = 1;
                break;
            case 3:
                btnStatusCompleted.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                statusFilter = 2;
                break;
            default:
                btnStatusAll.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_corner));
                statusFilter = 0;
                break;
        }
        page = 0;
        fetchStories(categoryId, statusFilter, orderFilter, 1, 30);
        if (MainActivity.settings == null) MainActivity.settings = new ReaderSettings();
        MainActivity.settings.setFontSize(statusFilter);
        MainActivity.settings.setTheme(orderFilter);
    }

    /**
     * Starts an asynchronous request for one server page of stories, and CategoryStoriesCallback
     * receives the reply along with this fragment. The page argument is the server's 1-based page,
     * not the page field. loading is set first so the scroll listener waits.
     */
    public final void fetchStories(String idTyp, int status, int order, int page, int perPage) {
        loading = true;//Add loading
        if (footerProgress != null && firstLoadProgress != null) {
            // Pages after the first keep the list visible and show the footer spinner; page 1
            // shows the full-screen spinner.
            if (page > 1) {
                footerProgress.setVisibility(View.VISIBLE);
                firstLoadProgress.setVisibility(View.GONE);
            } else {
                footerProgress.setVisibility(View.GONE);
                firstLoadProgress.setVisibility(View.VISIBLE);
            }
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        //Allow TLS12 fix earlier device
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the client gets this spec, with TLS 1.0 to 1.2 and the listed cipher
            // suites, plus 15-second read and connect timeouts. All of these go to
            // ViewUtils.configureClient together with the MODERN_TLS and CLEARTEXT specs.
            ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS);
            specBuilder.supportsTlsExtensions(true);
            specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
            specBuilder.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);
            ConnectionSpec spec = specBuilder.build();
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            client.readTimeout(15L, TimeUnit.SECONDS);
            client.connectTimeout(15L, TimeUnit.SECONDS);
            ViewUtils.configureClient(new ConnectionSpec[]{spec, ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT}, client, builder);
        }
        // A new builder and service are made on each call. On Lollipop and later the builder
        // reaches createService without the client setup above.
        ApiService apiService = ViewUtils.createService(builder.baseUrl("https://stories.example"), ApiService.class);
        // The arguments go in the order category, status, order, page, count; a fresh list sends,
        // for example, ("0", 1, 2, 1, 30).
        Call<StoryListResponse> call = apiService.listStoriesByTag(idTyp, status, order, page, perPage);
        call.enqueue(new CategoryStoriesCallback(this));
    }

    /**
     * Applies one page of results to the given fragment. loading and both spinners are cleared
     * before any check, so they are cleared even for a null response.
     */
    public static void setStories(CategoryFragment fragment, StoryListResponse response) {
        fragment.loading = false;
        if (fragment.firstLoadProgress != null && fragment.footerProgress != null) {
            fragment.firstLoadProgress.setVisibility(View.GONE);
            fragment.footerProgress.setVisibility(View.GONE);
        }
        if (response != null && response.getData() != null) {
            // Each story image is replaced with what ViewUtils.buildPair builds from the
            // response's image base and "/", with the story's own image value appended.
            String realUrl = response.getData().getImageUrl();
            ArrayList<Story> newStories = response.getData().getStories();
            if (newStories != null && newStories.size() > 0) {
                for (Story story : newStories) {
                    story.setStoryImage(ViewUtils.buildPair(realUrl, "/").append(story.getStoryImage()).toString());
                }
                // page > 0 means the scroll listener asked for a later page, so the new stories
                // are appended. Page 0, or no list yet, replaces the list.
                if (fragment.page > 0 && fragment.stories != null) {
                    fragment.stories.addAll(new ArrayList<BaseModel>(newStories));
                } else {
                    fragment.stories = new ArrayList<BaseModel>(newStories);
                }
            } else {
                //No more stories to show
                if (fragment.page > 0 && fragment.stories != null && fragment.stories.size() > 0 && (newStories == null || newStories.size() == 0)) {
                    // An empty later page ends paging. The count drops the extra row, page becomes
                    // -1 so scrolling stops requesting more, and the method returns before the
                    // list is reassigned. Without an adapter, the code falls through to the steps
                    // below.
                    if (fragment.adapter != null) {
                        if (fragment.adapter.items != null && fragment.adapter.items.size() > 0) {
                            fragment.adapter.itemCount = fragment.adapter.items.size();
                            fragment.adapter.notifyDataSetChanged();
                        }
                        fragment.page = -1;
                        return;
                    }
                }
            }
            // An empty first page, also of a new category or filter, yields an empty list, so the
            // adapter gets a list and a single row.
            if ((fragment.stories == null || fragment.page == 0) && (newStories == null || newStories.size() == 0))
                fragment.stories = new ArrayList<>();
            // The count is one more than the number of stories, e.g. 30 stories give 31; an empty
            // or null list gives 1.
            if (fragment.adapter != null) {
                fragment.adapter.items = fragment.stories;
                if (fragment.adapter.items != null && fragment.adapter.items.size() > 0)
                    fragment.adapter.itemCount = fragment.adapter.items.size() + 1;
                else
                    fragment.adapter.itemCount = 1;
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStoryClick(View view, Story story) {
        // Opens the detail screen for the tapped story and passes the story's fields as extras.
        if (story != null) {
            Class<?> targetClass = StoryDetailActivity.class;
            // A type of 1 comes from the arguments or from the selected category.
            if (type == 1)
                targetClass = VideoDetailActivity.class;
            Intent intent = new Intent(getActivity(), targetClass);
            intent.putExtra("StoryId", story.getStoryId());
            intent.putExtra("StoryNameK", story.getStorySlug());
            intent.putExtra("StoryName", story.getStoryName());
            intent.putExtra("StoryImage", story.getStoryImage());
            intent.putExtra("IsFull", story.getFull());
            intent.putExtra("NameKLastChap", story.getLastChapterSlug());
            intent.putExtra("StoryTitleLastChap", story.getLastChapterTitle());
            intent.putExtra("StoryUpdateTime", story.getUpdateTime());
            intent.putExtra("StarRate", story.getStarRate());
            intent.putExtra("StoryView", story.getViews());
            intent.putExtra("StoryMark", story.getMark());
            intent.putExtra("NumberUserFollow", story.getFollowerCount());
            // Above Lollipop the story's iv_image view is shared with the new screen under the
            // name "profile"; otherwise the screen starts without options.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent, android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.iv_image), "profile").toBundle());
            } else
                startActivity(intent, null);
        }
    }
}
