/*
 * Web view client for the local chapter reader that adds no behaviour of its own beyond the
 * default handling.
 */
package app.listener;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvilix.sieuhay.activity.ChapterLocalDetailActivity;

public class ChapterLocalWebViewClient extends WebViewClient {

    public ChapterLocalWebViewClient(ChapterLocalDetailActivity activity) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load every link itself instead of handing it to the
        // app.
        return false;
    }

}
