/*
 * WebViewClient for the news detail page that keeps default behaviour. The activity passed in is
 * not stored, and onPageFinished only calls the superclass.
 */
package app.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvilix.sieuhay.activity.NewsStoryDetailActivity;

public class NewsStoryDetailWebClient extends WebViewClient {
    public NewsStoryDetailWebClient(NewsStoryDetailActivity activity) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }
}
