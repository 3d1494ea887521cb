package app.account;

import android.content.Intent;
import android.view.View;

import com.alvilix.sieuhay.activity.BookCategoryActivity;

/**
 * Opens BookCategoryActivity with no extras.
 */
public class BookCategoryClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public BookCategoryClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        // The intent is built from owner.getActivity() on each click and passed to owner.startActivity with a null
        // second argument.
        Intent intent = new Intent(owner.getActivity(), BookCategoryActivity.class);
        owner.startActivity(intent, null);
    }
}
