/*
 * Feeds a RecyclerView with a mixed home list: SimpleText items become header rows, position 1
 * becomes a user-account row while MainActivity.currentUser is set, and every other row is a menu
 * entry built from a Metadata item. getItemViewType picks the row kind, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it from items plus static
 * user, update and version state on MainActivity. User and menu holders attach click listeners
 * once at creation; those listeners read the public listener field at tap time.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.Metadata;
import app.story.model.SimpleText;
import app.story.model.UserAccount;
import app.story.util.AppUtils;
import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.alvilix.sieuhay.activity.MainActivity;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter  {
    public interface OnHomeItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Header rows only show text and get no click listener, so taps on them are not reported.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public HeaderHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.tv_prefix);
        }
    }
    class UserHolder extends RecyclerView.ViewHolder {
        public TextView nameText, coinsText,vipDateText;
        public ImageView avatarImage;
        public LinearLayout mainLayout;
        public UserHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.tv_text);
            coinsText= (TextView)itemView.findViewById(R.id.tv_coins);
            vipDateText = (TextView)itemView.findViewById(R.id.tv_date_vip);
            avatarImage = (ImageView)itemView.findViewById(R.id.iv_image);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            // Registered once per holder; the position is looked up when tapped, so a recycled or
            // moved holder still reports its current row.
            mainLayout.setOnClickListener(new UserClickListener(this,HomeAdapter.this));
        }
    }

    class MenuHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconImage;
        public LinearLayout mainLayout;
        public MenuHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.tv_text);
            iconImage = (ImageView)itemView.findViewById(R.id.iv_image);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            mainLayout.setOnClickListener(new MenuClickListener(this,HomeAdapter.this));
        }
    }

    public Context context;
    public ArrayList<BaseModel> items;
    /**
     * Read by the click listeners on each tap, so it may be set or replaced after the holders
     * exist.
     */
    public OnHomeItemClickListener listener;
    /**
     * Row count reported to the RecyclerView; kept apart from items and changed only by the
     * constructor and setItems.
     */
    public int itemCount = 20;
    public void setItems(ArrayList<BaseModel> items) {
        // A null or empty list is ignored: the previous items, count and rows stay as they were
        // and no refresh is posted.
        if (items != null && items.size() > 0 )
        {
            this.items =items;
            itemCount = this.items != null && this.items.size() > 0 ? this.items.size(): 0;
            notifyDataSetChanged();
        }
    }

    public HomeAdapter(ArrayList<BaseModel> items, Context context) {
        this.items = items;
        // With a null or empty list the adapter still reports 20 rows; onBindViewHolder fills none
        // of them because its first check fails, so they show the inflated layouts untouched.
        itemCount = this.items != null && this.items.size() > 0 ? this.items.size(): 20;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return itemCount;
    }
    @Override
    public int getItemViewType(int position) {
        // 2: header, 3: user info, 0: menu entry
        if (items != null && items.size() > position  )
        {
            // Exact class comparison, so a subclass of SimpleText is not a header.
            if (   (items.get(position).getClass() == SimpleText.class))
                return 2;
        }

        // Reached only when the item at position 1 is not a SimpleText. Example: items
        // [SimpleText, Metadata, Metadata] give types 2, 3, 0 with a logged-in user and 2, 0, 0
        // without one.
        if (position == 1 && MainActivity.currentUser != null)
            return 3;
        return 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        switch (viewType){
            case 2:
                view = ViewUtils.inflateView(parent,  R.layout.item_header ,parent,false);
                vh = new HeaderHolder(view);
                break;
            case 3:
                view = ViewUtils.inflateView(parent,  R.layout.item_user ,parent,false);
                vh = new UserHolder(view);
                break;
            default:
                view = ViewUtils.inflateView(parent,  R.layout.item_account ,parent,false);
                vh = new MenuHolder(view);
                break;
        }
        return vh;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Guards every row kind; each branch also returns for positions past items.size(), since
        // itemCount can exceed the list size.
        if (items != null && items.size() > 0)
        {
            if (holder.getItemViewType() == 2) {
                if (position >= items.size())
                    return;
                SimpleText titleModel = (SimpleText) (items.get(position));
                if (titleModel != null)
                    ((HeaderHolder)holder).titleText.setText(titleModel.text);

            }else if (holder.getItemViewType() == 3) {
                if (position >= items.size())
                    return;
                // The user row expects a Metadata item at its position; it supplies the label and
                // icon when no user is set at bind time.
                Metadata menu = (Metadata) (items.get(position));
                if (menu == null)
                    return;

                UserHolder userHolder = ((UserHolder)holder);
                UserAccount account = MainActivity.currentUser;
                if (account != null) {
                    userHolder.nameText.setText(MainActivity.currentUser.getUserName());
                    // Negative coin counts are shown as 0.
                    userHolder.coinsText.setText(String.format("Tiên linh thạch: %d", MainActivity.currentUser.getNumberKnb() > 0 ? MainActivity.currentUser.getNumberKnb() : 0));

                    String vipDateDisplay = "-/-";
                    // Only user type 1 gets an expiry date, converted by AppUtils.formatDate from
                    // the given source pattern to day/month/year; any other type keeps the "-/-"
                    // placeholder.
                    if (MainActivity.currentUser.getUserType() == 1) {
                        vipDateDisplay = AppUtils.formatDate(MainActivity.currentUser.getDateVip(),  "yyyy-MM-dd'T'hh:mm:ss.SS'Z'", "dd/MM/yyyy");
                        vipDateDisplay = String.format("Ngày hết hạn VIP: %s",vipDateDisplay);
                    }
                    userHolder.vipDateText.setText(vipDateDisplay);

                    String imageUrl = MainActivity.currentUser.getAvatar();
                    if ( imageUrl != null && !imageUrl.contains("https") && imageUrl.contains("http"))
                        imageUrl = imageUrl.replace("http","https");

                    RequestCreator options = Picasso.with(context).load(imageUrl);
                    options.fit();
                    ViewUtils.configureOptions(options, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    options.into(userHolder.avatarImage, null);
                }
                else {
                    userHolder.nameText.setText(menu.label);
                    // The count field of Metadata is used as a drawable resource id, here and for
                    // menu icons.
                    userHolder.avatarImage.setImageResource(menu.count);
                }
            }else if (holder.getItemViewType() == 0) {
                if (position >= items.size())
                    return;
                Metadata menu = (Metadata) (items.get(position));
                if (menu == null)
                    return;
                MenuHolder menuHolder = ((MenuHolder)holder);
                menuHolder.titleText.setText(menu.label);

                // Position 3 is the version row: red text with the new version when
                // MainActivity.updateAvailable is set, otherwise the normal color and the current
                // version text.
                if (position == 3) { // version
                    if (MainActivity.updateAvailable) {
                        menuHolder.titleText.setTextColor(ContextCompat.getColor(context,R.color.color_red));
                        menuHolder.titleText.setText(String.format("Tải ứng dụng phiên bản %s", MainActivity.appVersion));
                    }else{
                        menuHolder.titleText.setTextColor(ContextCompat.getColor(context,R.color.color_sub_title_text));
                        menuHolder.titleText.setText(String.format("Phiên bản hiện tại %s", "5.1.5"));
                    }

                }else
                    menuHolder.titleText.setTextColor(ContextCompat.getColor(context,R.color.color_sub_title_text));

                // Set on every bind so a recycled holder never keeps the previous row's icon.
                menuHolder.iconImage.setImageResource(menu.count);
            }

        }
    }
}
