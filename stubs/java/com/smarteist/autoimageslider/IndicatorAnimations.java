// Stand-in for com.smarteist:autoimageslider (not served): IndicatorAnimations, the look of the
// page indicator of SliderLayout. Only the constants' names matter here; every one draws the
// current page's dot filled and the others faded.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
