/*
 * Scrolls the story detail page back to the top each time its WebView finishes loading a page. It
 * resets both the activity's WebView and its NestedScrollView, each only if present.
 */
package app.listener;

import android.support.v4.widget.NestedScrollView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvilix.sieuhay.activity.StoryDetailActivity;

public class ScrollResetWebViewClient extends WebViewClient {
    public final StoryDetailActivity activity;

    public ScrollResetWebViewClient(StoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The views are read from the activity when the page finishes, not taken from the view
        // argument.
        WebView webView = activity.webView;
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
        NestedScrollView scrollView = activity.scrollView;
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }
}
