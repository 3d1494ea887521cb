/*
 * WebView client for chapter pages. It keeps every link inside the WebView by returning false from
 * shouldOverrideUrlLoading and adds nothing to the default page-finished handling.
 */
package app.listener;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvilix.sieuhay.activity.ChapterDetailActivity;

public class ChapterWebViewClient extends WebViewClient {
    public ChapterWebViewClient(ChapterDetailActivity activity) {}

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
