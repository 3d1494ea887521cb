/*
 * Slider click listener that shows a short toast numbering the slide from one. Example: index 0
 * shows "This is slider 1". index 2 shows "This is slider 3".
 */
package app.account;

import android.widget.Toast;

import app.ui.ViewUtils;

import com.smarteist.autoimageslider.SliderView;

public class SliderToastCallback implements SliderView.OnSliderClickListener{
    public final LibraryFragment owner;
    public final int index;

    public SliderToastCallback(LibraryFragment owner, int index){
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onSliderClick(SliderView sliderView) {
        Toast.makeText(owner.getActivity(), ViewUtils.startBuilder("This is slider ").append(index + 1).toString(), Toast.LENGTH_SHORT).show();
    }
}
