/*
 * Opens NewsStoryActivity from the owner fragment's activity on each click. It puts a fixed
 * heading under the extra key "title" and passes a null options bundle.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import com.alvilix.sieuhay.activity.NewsStoryActivity;

public class NewsStoryClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public NewsStoryClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent(owner.getActivity(), NewsStoryActivity.class);
        intent.putExtra("title", "Tin tức");
        owner.startActivity(intent, null);
    }
}
