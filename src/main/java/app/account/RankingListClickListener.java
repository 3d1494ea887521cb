/*
 * Opens RankingListActivity on each click. The fixed heading text is put under the extra key
 * "userName", so the receiving activity has to read that key to show it.
 */
package app.account;

import android.content.Intent;
import android.view.View;

import com.alvilix.sieuhay.activity.RankingListActivity;

public class RankingListClickListener implements View.OnClickListener{
    public final LibraryFragment owner;

    public RankingListClickListener(LibraryFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        Intent intent = new Intent(owner.getActivity(), RankingListActivity.class);
        intent.putExtra("userName", "Bảng xếp hạng");
        owner.startActivity(intent, null);
    }
}
