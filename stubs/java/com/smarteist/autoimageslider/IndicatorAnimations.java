// Stand-in for com.smarteist:autoimageslider (not served): IndicatorAnimations, the look of the
// page indicator of SliderLayout. FILL, the one the app names, draws the current page's dot filled
// and the others faded.
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    /**
     * Only FILL here; the library's enum has several more styles.
     */
    FILL
}
