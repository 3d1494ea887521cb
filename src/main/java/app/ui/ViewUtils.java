/*
 * Static helpers that connect an OkHttp client to a Retrofit builder and create Gson-backed
 * service proxies, set up an AppCompat toolbar, attach RecyclerView adapters, inflate layouts, and
 * build strings for UI text and logcat. Most string helpers append to a StringBuilder the caller
 * passes in and return the whole buffer, so text left from earlier calls appears in each result.
 * Call configureClient before createService, because Retrofit only uses the configured client if
 * it is set on the builder before build() runs.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.story.model.UserAccount;
import app.story.util.HeaderInterceptor;
import com.squareup.picasso.RequestCreator;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewUtils {

    public static void configureClient(ConnectionSpec[] connectionSpecs, OkHttpClient.Builder builder, Retrofit.Builder retrofitBuilder) {
        // Arrays.asList wraps the caller's array without copying, so later writes to connectionSpecs
        // show through this list.
        builder.connectionSpecs(Arrays.asList(connectionSpecs));
        // Two separate HeaderInterceptor instances go to addInterceptor() and
        // addNetworkInterceptor(); they are not shared.
        builder.addInterceptor(new HeaderInterceptor());
        builder.addNetworkInterceptor(new HeaderInterceptor());
        // The client is built at this point with the connection specs and both interceptors, so
        // later changes to the OkHttp builder do not reach the client Retrofit holds.
        retrofitBuilder.client(builder.build());
    }

    /**
     * Adds the length of value's String.valueOf form to base; for example 1234 with base 2 gives 4
     * + 2 = 6, and a null value counts as "null", giving 4 + base.
     */
    public static int lengthOffset(Object value, int base) {
        String valueString = String.valueOf(value);
        int len = valueString.length();
        return len + base;
    }

    /**
     * setSupportActionBar must come first so the getSupportActionBar calls below return the bar
     * backed by this toolbar; titleRes is a string resource id.
     */
    public static ActionBar setupToolbar(AppCompatActivity activity, Toolbar toolbar, int titleRes, boolean showHome, boolean homeAsUp) {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(titleRes);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(showHome);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
        return activity.getSupportActionBar();
    }

    /**
     * Only the adapter is set on recyclerView; the returned LinearLayoutManager is not attached,
     * so the caller must pass it to setLayoutManager.
     */
    public static LinearLayoutManager attachAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter, Context context, int orientation, boolean reverseLayout) {
        recyclerView.setAdapter(adapter);
        return new LinearLayoutManager(context, orientation, reverseLayout);
    }

    /**
     * The inflater uses parent's context, while root supplies layout params; with attachToRoot
     * true, inflate returns root instead of the new view.
     */
    public static View inflateView(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /**
     * The returned view is looked up by id in the activity and is separate from textView;
     * String.format throws if format and args do not match.
     */
    public static View setFormattedText(String format, Object[] args, TextView textView, AppCompatActivity activity, int viewId) {
        textView.setText(String.format(format, args));
        return activity.findViewById(viewId);
    }

    /**
     * Each call builds a new Retrofit instance and returns a proxy for serviceClass, which
     * Retrofit requires to be an interface.
     */
    public static <T> T createService(Retrofit.Builder builder, Class<T> serviceClass) {
        return builder.addConverterFactory(GsonConverterFactory.create()).build().create(serviceClass);
    }

    /**
     * The result includes whatever the builder already held before the append.
     */
    public static String appendViewInfo(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.toString());
        return builder.toString();
    }

    public static String appendMessage(UserAccount account, StringBuilder builder) {
        builder.append(account.getTag());
        return builder.toString();
    }

    public static String concatObject(String prefix, Object value) {
        return prefix + value;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * A builder holding "n=" with value 5 and text " items" returns "n=5 items".
     */
    public static String appendIntAndString(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendObjectAndString(StringBuilder builder, Object obj, String text) {
        builder.append(obj);
        builder.append(text);
        return builder.toString();
    }

    public static String appendStrings(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    /**
     * getPositionDescription gives parser-defined location text such as line and column, which is
     * useful in error messages.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder startBuilder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /**
     * The application context keeps the toast from holding a reference to the activity.
     */
    public static void showToast(Activity activity, CharSequence message, int duration) {
        Context context = activity.getApplicationContext();
        Toast.makeText(context, message, duration).show();
    }

    /**
     * RequestCreator is configured in place, so the returned instances are not needed; Picasso's
     * centerCrop also needs resize or fit before loading.
     */
    public static void configureOptions(RequestCreator request, int placeholderRes, int errorRes) {
        request.centerCrop();
        request.placeholder(placeholderRes);
        request.error(errorRes);
    }

    public static void logVerbose(String prefix, Object value, String tag) {
        Log.v(tag, prefix + value);
    }

    /**
     * Logs at debug priority; a throwable with a null message appends "null".
     */
    public static void logError(Throwable throwable, StringBuilder builder, String tag) {
        String msg = throwable.getMessage();
        builder.append(msg);
        String logMessage = builder.toString();
        Log.d(tag, logMessage);
    }

    public static String concatObjectWithSuffix(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * Returns the builder itself so callers can keep appending.
     */
    public static StringBuilder buildPair(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }
}
