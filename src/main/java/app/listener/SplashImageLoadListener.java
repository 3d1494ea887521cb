/*
 * Serves as both the Glide listener for the splash banner image and the banner's click handler.
 * The click handler is attached only in onResourceReady, so taps do nothing until the image has
 * loaded, and this listener never makes the banner clickable after a failed load.
 */
package app.listener;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alvilix.sieuhay.activity.SplashActivity;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Once the splash banner is shown, a tap on it opens MainActivity with the banner's story.
 */
public class SplashImageLoadListener implements RequestListener<Drawable>, View.OnClickListener {

    public final SplashActivity activity;
    public final String storyId;
    public final int imageType;

    public SplashImageLoadListener(SplashActivity activity, String storyId, int imageType) {
        this.activity = activity;
        this.storyId = storyId;
        this.imageType = imageType;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // false lets Glide continue its usual failure handling, such as showing an error drawable
        // on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.ivSplash.setOnClickListener(this);
        // false lets Glide set the drawable on the target itself.
        return false;
    }

    @Override
    public void onClick(View v) {
        // activity.type is read at tap time, while the story id and image type were fixed at
        // construction.
        activity.navigateToMain(storyId, activity.type, imageType);
    }
}
