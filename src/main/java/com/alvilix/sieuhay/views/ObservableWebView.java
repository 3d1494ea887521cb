/*
 * Extends WebView and passes its scroll changes to a callback, flagging the moment the page is
 * overscrolled at its bottom edge.
 */
package com.alvilix.sieuhay.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    public OnScrollChangedCallback scrollCallback;

    public boolean atBottom = false;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return scrollCallback;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // A positive scrollY together with a vertical clamp means the view hit its lower limit;
        // atBottom makes this report fire once, until the user scrolls back up.
        if (scrollY > 0 && clampedY && atBottom == false) {
            atBottom = true;
            if (scrollCallback != null) {
                scrollCallback.onOverScrolled(atBottom);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
        super.onScrollChanged(currentX, currentY, oldX, oldY);
        // Any upward move clears the flag, so the next bottom overscroll is reported again.
        if (currentY < oldY) {
            atBottom = false;
        }
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(currentX, currentY, oldX, oldY);
        }
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public interface OnScrollChangedCallback {

        public void onScrollChanged(int x, int y, int oldX, int oldY);

        public void onOverScrolled(boolean atBottom);

    }

}
