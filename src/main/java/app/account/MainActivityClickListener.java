package app.account;

import android.view.View;

import com.alvilix.sieuhay.activity.MainActivity;

public class MainActivityClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public MainActivityClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        android.support.v4.app.FragmentActivity activity = owner.getActivity();
        // Exact class match. A null from owner.getActivity() or a subclass of MainActivity does nothing.
        if (activity != null && activity.getClass() != null
            && activity.getClass() == MainActivity.class) {
            ((MainActivity) activity).selectBookShelf();
        }
    }
}
