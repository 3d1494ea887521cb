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
        a.b.g.a.l activity = owner.e();
        // Exact class match. A null from owner.e() or a subclass of MainActivity does nothing.
        if (activity != null && activity.getClass() != null
            && activity.getClass() == MainActivity.class) {
            ((MainActivity) activity).selectBookShelf();
        }
    }
}
