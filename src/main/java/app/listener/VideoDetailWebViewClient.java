/*
 * Web view client that returns the video detail page to the top once a page finishes loading.
 */
package app.listener;

import android.support.v4.widget.NestedScrollView;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvilix.sieuhay.activity.VideoDetailActivity;

public class VideoDetailWebViewClient extends WebViewClient {

    public final VideoDetailActivity activity;

    public VideoDetailWebViewClient(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Both the web view and the surrounding nested scroll view are reset, each only if not
        // null, so content starts at its first line.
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
