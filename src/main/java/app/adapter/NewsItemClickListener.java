/*
 * Forwards a card click to the adapter's listener together with the captured news item. The
 * listener is read at click time, so one set after binding still receives the click, and a null
 * listener means the click is ignored.
 */
package app.adapter;

import android.view.View;

import app.story.model.NewsItem;

public class NewsItemClickListener implements View.OnClickListener{
    private final NewsGridAdapter adapter;
    private final NewsItem news;

    public NewsItemClickListener(NewsGridAdapter adapter, NewsItem news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    public void onClick(View view) {
        if(adapter.listener != null) {
            adapter.listener.onNewsClick(view, this.news);
        }
    }
}
