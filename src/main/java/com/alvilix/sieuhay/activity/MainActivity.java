/*
 * Hosts the main screen and holds, in static fields, the state that other screens read and write:
 * the signed-in user, the reader settings, the categories, the stories being viewed and the device
 * id. onCreate reads the device id and launch extras, then restores the saved state through
 * PreferencesLoader, which must finish before registerPush reads the user and the saved push
 * topics. After that it either refreshes from the network or shows the no-internet panel. Static
 * helpers let listeners, callbacks and LoginActivity save the user, the categories and the push
 * topics to the same preferences file. registerDevice renews a session token through a custom
 * deserializer.
 */
package com.alvilix.sieuhay.activity;


import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.api.ApiService;
import app.api.BooleanCallback;
import app.listener.BookShelfClickListener;
import app.listener.UserAccountTypeToken;
import app.listener.InstanceIdListener;
import app.listener.MainActivityDataCallback;
import app.listener.OldTopicUnsubscribeListener;
import app.listener.MainActivityInitListener;
import app.listener.MainActivityListType;
import app.listener.MainActivityTextCallback;
import app.listener.RetryConnectionClickListener;
import app.listener.ReaderSettingsTypeToken;
import app.listener.CategoryListTypeToken;
import app.listener.MainNavigationListener;
import app.listener.MainNoInternetClickListener;
import app.listener.MainSyncCallback;
import app.listener.PreferencesLoader;
import app.listener.NotificationOpenListener;
import app.listener.SessionRefreshCallback;
import app.listener.StoryIdLaunchTask;
import app.listener.StoryNameLaunchTask;
import app.listener.StringTripleTypeToken;
import app.story.model.Category;
import app.story.model.CategoryListResponse;
import app.story.model.ChapterSummary;
import app.story.model.ChatMessage;
import app.story.model.ReaderSettings;
import app.story.model.StringTriple;
import app.story.model.UserAccount;
import app.story.util.AppFlags;
import app.story.util.AppUtils;
import app.ui.ViewUtils;

import com.alvilix.sieuhay.model.RefreshDataModel;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The main screen: five tabs under a bottom navigation, the bell, and the no-internet panel. It
 * keeps the state the other screens share: the signed-in user, the settings, the categories and
 * the reading history, saved in its preferences file.
 */
public class MainActivity extends AppCompatActivity {

    private static final String PREFS = "main preferences";

    /**
     * These stay null until loadPreferences runs or a sign-in sets them. currentUser goes back to
     * null after signing out, when saveUser(null) has removed it.
     */
    public static UserAccount currentUser;
    public static ReaderSettings settings;
    /**
     * The device id that the login, reset-device and token-refresh requests send.
     */
    public static String androidId;
    public static ArrayList<ChatMessage> viewingStories;
    public static ArrayList<ChapterSummary> readHistory;
    public static ArrayList<Category> categoryList;
    public static boolean isReady;
    public static boolean updateAvailable;
    public static String appVersion;
    /**
     * True from onCreate until onDestroy.
     */
    public static boolean started;

    /**
     * Set from the launching intent's extras. They decide which story screen loadPreferences
     * opens.
     */
    public String storyName;
    public String type;
    public int splashType;
    /**
     * The saved push topics; second holds the per-user topic last subscribed, which registerPush
     * compares against.
     */
    public StringTriple subscriptions;
    public View notificationLayout;
    public TextView notificationCount;
    public View noInternetLayout;
    public BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        started = true;
        // Read before anything else, since the login and refresh requests made from here and from
        // LoginActivity depend on it.
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        notificationLayout = findViewById(R.id.notificationLayout);
        notificationCount = findViewById(R.id.tv_notification_count);
        noInternetLayout = findViewById(R.id.noInternetLayout);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        notificationLayout.setOnClickListener(new NotificationOpenListener(this));
        noInternetLayout.setOnClickListener(new MainNoInternetClickListener(this));
        findViewById(R.id.btn_retry).setOnClickListener(new RetryConnectionClickListener(this));
        findViewById(R.id.btn_book_shelf).setOnClickListener(new BookShelfClickListener(this));
        bottomNavigation.setOnNavigationItemSelectedListener(new MainNavigationListener(this));
        // The selected label without its side padding (and at the others' size): each one shows whole.
        ViewGroup tabs = (ViewGroup) bottomNavigation.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).findViewById(R.id.largeLabel).setPadding(0, 0, 0, 0);
        }

        storyName = getIntent().getStringExtra("StoryNameK");
        type = getIntent().getStringExtra("type");
        // -1 means the start did not come from the splash banner.
        splashType = getIntent().getIntExtra("splashType", -1);
        // Runs at once here on the UI thread: the saved state is back before the first tab loads.
        new PreferencesLoader(this).run();
        // registerPush reads currentUser and subscriptions, which the load just above brings back,
        // so it has to come after that load.
        registerPush();

        // The flag is kept in AppFlags for other code to read, and it decides which path is taken
        // next.
        AppFlags.enabled = AppUtils.isNetworkAvailable(this);
        if (AppFlags.enabled) {
            refreshData(this);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            // With no network, the library tab is opened in place of a tab that would need the
            // server.
            bottomNavigation.setSelectedItemId(R.id.navigation_library);
        }
    }

    /**
     * The category screen's choices live in settings; they are kept for the next start.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Runs each time the screen stops, not only at exit, so changes to settings survive the
        // process being killed.
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("settings", new Gson().toJson(settings)).apply();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so anything that checks it during teardown already sees
        // false.
        started = false;
        super.onDestroy();
    }

    /**
     * Brings back the saved user, settings, categories, reading history and push topics, then
     * opens the story a push or the splash banner named, after the given delay.
     */
    public static void loadPreferences(MainActivity activity, long delay) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Each key that was never written gives null, so every one of these fields can be null on
        // a first start.
        currentUser = gson.fromJson(prefs.getString("user", null), new UserAccountTypeToken().getType());
        settings = gson.fromJson(prefs.getString("settings", null), new ReaderSettingsTypeToken(activity).getType());
        categoryList = gson.fromJson(prefs.getString("categories", null), new CategoryListTypeToken(activity).getType());
        // The viewing list comes from a separate preferences file under the key "task list".
        viewingStories = gson.fromJson(activity.getSharedPreferences("shared preferences viewing story", Context.MODE_PRIVATE)
                .getString("task list", null), new MainActivityListType(activity).getType());
        activity.subscriptions = loadSubscriptions(activity);
        // Without a story name nothing is launched, whatever type or splashType say.
        if (activity.storyName != null && !activity.storyName.isEmpty()) {
            Runnable launch;
            // splashType wins over type. For example, a push with type "3" and no splashType opens
            // NotificationUserInfoActivity, while any other type or a missing one opens
            // StoryDetailActivity by name.
            if (activity.splashType != -1) {
                // The splash banner names its story by id.
                launch = new StoryIdLaunchTask(activity, StoryDetailActivity.class);
            } else if ("2".equals(activity.type)) {
                launch = new StoryNameLaunchTask(activity, NewsStoryActivity.class);
            } else if ("3".equals(activity.type)) {
                launch = new StoryNameLaunchTask(activity, NotificationUserInfoActivity.class);
            } else {
                launch = new StoryNameLaunchTask(activity, StoryDetailActivity.class);
            }
            // The Handler is bound to the calling thread's looper, the UI thread when called from
            // onCreate, so the launch runs there after the delay.
            new Handler().postDelayed(launch, delay);
        }
    }

    /**
     * The push token, the topic of all users, and the signed-in user's own topic; a user topic
     * left from another user, or after signing out, is dropped.
     */
    private void registerPush() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new InstanceIdListener(this));
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.subscribeToTopic("truyensieuhay_app_all").addOnCompleteListener(new MainActivityInitListener(this));
        // The per-user topic saved from an earlier start, or null if nothing was ever saved.
        String saved = subscriptions == null ? null : subscriptions.second;
        if (currentUser != null) {
            // A user with id 42 gets the topic "tsh_user_42".
            String topic = String.format("tsh_user_%s", currentUser.getId());
            // If "tsh_user_7" was saved and "tsh_user_42" is now current, the old topic is
            // dropped. An equal topic is left alone and only subscribed again.
            if (saved != null && !saved.isEmpty() && !saved.equals(topic)) {
                messaging.unsubscribeFromTopic(saved).addOnCompleteListener(new OldTopicUnsubscribeListener(this, subscriptions));
            }
            messaging.subscribeToTopic(topic).addOnCompleteListener(new MainActivityTextCallback(this, topic));
        } else if (saved != null && !saved.isEmpty()) {
            // Once signed out, the saved user topic is unsubscribed and no new one is added.
            messaging.unsubscribeFromTopic(saved).addOnCompleteListener(new MainSyncCallback(this));
        }
    }

    /**
     * Hides the no-internet panel, fetches the categories and loads the current tab again.
     */
    public static void refreshData(MainActivity activity) {
        activity.noInternetLayout.setVisibility(View.GONE);
        // The categories come back to MainActivityDataCallback, which can hand them to
        // storeCategories.
        ApiService service = ViewUtils.createService(new Retrofit.Builder().baseUrl("https://api.example"), ApiService.class);
        service.getCategories().enqueue(new MainActivityDataCallback(activity));
        // Selecting the item that is already selected runs the navigation listener again, and that
        // is what loads the current tab a second time.
        activity.bottomNavigation.setSelectedItemId(activity.bottomNavigation.getSelectedItemId());
    }

    public static void storeCategories(MainActivity activity, CategoryListResponse body) {
        // A null reply or a reply without categories keeps the previously saved list.
        if (body != null && body.getCategories() != null) {
            categoryList = body.getCategories();
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("categories", new Gson().toJson(categoryList)).apply();
        }
    }

    public static void saveUser(Context context, UserAccount user) {
        // Storing null under "user" removes the key, so the next loadPreferences finds no user.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("user", user == null ? null : new Gson().toJson(user)).apply();
    }

    public static StringTriple loadSubscriptions(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("subscriptions", null);
        // Returns null when no topics have been saved yet; registerPush allows for that.
        return new Gson().fromJson(json, new StringTripleTypeToken().getType());
    }

    public static void saveSubscriptions(Context context, StringTriple subscriptions) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("subscriptions", new Gson().toJson(subscriptions)).apply();
    }

    public static StringTriple getSubscriptions(MainActivity activity) {
        return activity.subscriptions;
    }

    public static void setSubscriptions(MainActivity activity, StringTriple subscriptions) {
        activity.subscriptions = subscriptions;
    }

    /**
     * Asks the server for a new token for the session of the given token and device. The reply
     * stores it in the signed-in user and reports true, or signs the user out.
     */
    public static void registerDevice(Context context, String baseUrl, String token, String androidId, BooleanCallback callback) {
        // The reply is parsed through this deserializer so that RefreshDataModel can carry either
        // the new token or a failure.
        Gson gson = new GsonBuilder().registerTypeAdapter(RefreshDataModel.class, new RefreshDataModel.DataStateDeserializer()).create();
        ApiService service = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(gson))
                .build().create(ApiService.class);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("deviceid", androidId);
        // The token and device id go as one JSON string; SessionRefreshCallback gets the context
        // to store the result and the caller's callback to report it.
        service.refreshToken(data.toString()).enqueue(new SessionRefreshCallback(context, callback));
    }

    public static void showFragment(MainActivity activity, Fragment fragment, String tag) {
        // Swaps whatever fragment is in the container; the commit takes effect later on the main
        // thread, not immediately.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
    }

    public static void setToolbarTitle(MainActivity activity, int title) {
        // The action bar is never null here, because onCreate installs the toolbar before any tab
        // can set a title; title is a string resource id.
        activity.getSupportActionBar().setTitle(title);
    }

    public void selectBookShelf() {
        bottomNavigation.setSelectedItemId(R.id.navigation_book_shelf);
    }

    public void setNotificationCount(String count) {
        notificationCount.setText(count);
    }
}
