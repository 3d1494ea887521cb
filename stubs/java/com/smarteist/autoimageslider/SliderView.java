// Stand-in for com.smarteist:autoimageslider (not served): SliderView, one slide of a
// SliderLayout. It holds the image address, its scale type, an optional description and the
// listener told when the slide is tapped; subclasses build the slide's view.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class SliderView {

    /**
     * Told when the user taps a slide.
     */
    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    protected final Context context;
    protected String imageUrl;
    protected ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
    protected String description;
    protected OnSliderClickListener onSliderClickListener;

    protected SliderView(Context context) {
        this.context = context;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.imageScaleType = scaleType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.onSliderClickListener = listener;
    }

    /**
     * The slide's view; a tap on it goes to the slide's listener.
     */
    public abstract View getView();

    protected void bindTap(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(SliderView.this);
                }
            }
        });
    }
}
