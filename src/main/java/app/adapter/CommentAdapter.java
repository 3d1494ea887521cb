/*
 * Shows comments as cards whose body is HTML rendered in a WebView, alongside the poster's name,
 * level or title, relative date, avatar and a reply link. The constructor builds a CSS block from
 * the FileNames font settings once. Each bind wraps the comment text in htmlTemplate with that CSS
 * and loads it with the asset folder as base URL, so style3.css and the font file resolve.
 * updateComments may add a footer row after the last comment, which getItemViewType reports as
 * type 2. Reply taps reach CommentListener through a CommentItemClickListener created on every
 * bind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.Comment2;
import app.story.util.AppUtils;

import app.prefs.FileNames;

import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public ArrayList<BaseModel> comments;
    /**
     * Counts the comment rows plus the optional footer row added by updateComments. It is 1 for a
     * null or empty list.
     */
    public int itemCount;
    /**
     * The first %s receives the style block and the second receives the comment body.
     */
    public String htmlTemplate = "<html><head><link rel=\"stylesheet\" href=\"style3.css\" />%s</head><body>%s</body></html>";

    public String cssStyle = "";
    public CommentListener listener;

    public interface CommentListener  {
        public abstract void onItemClick(View view, int position);
    }

    private class CommentMessageHolder extends RecyclerView.ViewHolder {
        public TextView messageView;

        public CommentMessageHolder(View view) {
            super(view);
            messageView = (TextView) view.findViewById(R.id.textView);
        }
    }

    private class CommentHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView levelView;
        public WebView contentView;

        public TextView dateView;
        public ImageView avatarView;
        public TextView answerView;
        public LinearLayout cardLayout;
        public CommentHolder(View view) {
            super(view);

            cardLayout = (LinearLayout) view.findViewById(R.id.cardView);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            levelView = (TextView) view.findViewById(R.id.tv_level);
            contentView = (WebView) view.findViewById(R.id.tv_content);
            avatarView = (ImageView) view.findViewById(R.id.iv_image);
            dateView = (TextView) view.findViewById(R.id.tv_date_created);
            answerView = (TextView) view.findViewById(R.id.tv_answer);
        }
    }

    public void updateComments(ArrayList<BaseModel> obj) {
        if (obj != null && obj.size() > 0) {
            comments = obj;

            // Example: 10 comments give 11, which is cut back to 10, so there is no footer. 29
            // comments give 30, which is kept, so position 29 becomes the footer.
            itemCount = comments != null && comments.size() > 0 ? comments.size() + 1 : 1;

            // The extra footer row is only kept once the list holds at least 29 comments
            if (itemCount < 30) {
                --itemCount;
            }
        } else {
            comments = new ArrayList<BaseModel>();
            itemCount = 1;
        }
        notifyDataSetChanged();
    }

    public CommentAdapter(ArrayList<BaseModel> obj, Context context) {
        this.comments = obj;
        // Unlike updateComments, the constructor never counts a footer row.
        itemCount = comments != null && comments.size() > 0 ? comments.size() : 1;
        this.context = context;

        // The font URL points into the asset folder, the same base URL that each comment page is
        // loaded with.
        String fontFace = ViewUtils.appendStrings(ViewUtils.startBuilder("@font-face {font-family: 'appfont';src: url(\"file:///android_asset/"), FileNames.fontFileName, "\")}");

        // Produces black text on a transparent background, sized in px from FileNames.fontSize.
        // The value is read here only, not on each bind.
        cssStyle = "<style type=\"text/css\">" + fontFace + "h1,body{color:#"
                + "000000" + ";background-color:#"
                + "00000000" + ";font-size:"
                + FileNames.fontSize + "px" + ";font-family:'appfont', sans-serif;"
                + "padding-top:10px;padding-bottom:10px;"
                + "} img{width:32px;height:32px}" +
                "</style>";

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 2)
            return;

        if (holder.getItemViewType() == 3) {
            ((CommentMessageHolder) holder).messageView.setText(R.string.empty_message_comment);
            return;
        }

        if (holder.getItemViewType() != 0)
            return;

        if (comments == null || comments.size() <= position)
            return;

        Comment2 currentItem = (Comment2) comments.get(position);

        if (currentItem != null) {
            CommentHolder commentHolder = (CommentHolder) holder;

            commentHolder.nameView.setText(currentItem.getUserName());

            // Only the first two arguments fill the template; String.format ignores the extra
            // empty strings.
            String content = String.format(htmlTemplate, cssStyle, currentItem.getContent(), "", "",
                    "");

            // An alpha of 00 makes the WebView background transparent, so the card colour shows
            // through.
            commentHolder.contentView.setBackgroundColor(Color.parseColor("#00000000"));
            commentHolder.contentView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null);

            String level = "";

            // The level name takes precedence over the title. When both are null, the text is set
            // to empty, which also clears recycled holders.
            if (currentItem.getUserLevel() != null)
                level = currentItem.getUserLevel().getName();
            else if (currentItem.getTitle() != null)
                level = currentItem.getTitle();

            commentHolder.levelView.setText(level);

            commentHolder.dateView.setText(AppUtils.timeAgo(currentItem.getDate()));

            commentHolder.answerView.setText("Trả lời");

            String avatar = currentItem.getAvatar();

            // Upgrades a plain http avatar URL to https; replace changes every occurrence of
            // "http" in the string.
            if (avatar != null && !avatar.contains("https") && avatar.contains("http")) {
                avatar = avatar.replace("http", "https");
            }

            RequestCreator builder = Picasso.with(context).load(avatar);
            builder.fit();
            ViewUtils.configureOptions(builder, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
            builder.into(commentHolder.avatarView, null);

            // The listener captures the bind-time position, which can go stale if rows shift
            // without a rebind.
            commentHolder.answerView.setOnClickListener(new CommentItemClickListener(this, position));

            String parentId = currentItem.getParentId();

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) commentHolder.cardLayout.getLayoutParams();
            // Top-level comments, with parentId "0", get 5 px left and 15 px top margins. Others,
            // including a null parentId, are indented 100 px and pulled 5 px up.
            marginLayoutParams.setMargins(parentId != null && parentId.equals("0")? 5: 100, parentId != null && parentId.equals("0")? 15: -5, 5, 5);
            commentHolder.cardLayout.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            default: {
                view = ViewUtils.inflateView(parent, R.layout.item_comment, parent, false);
                holder = new CommentHolder(view);
                break;
            }
            case 2: {
                view = ViewUtils.inflateView(parent, R.layout.item_footer, parent, false);
                holder = new CommentMessageHolder(view);
                break;
            }
            case 3: {
                view = ViewUtils.inflateView(parent, R.layout.item_empty, parent, false);
                holder = new CommentMessageHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (comments == null)
            return 2;

        if (comments.size() == 0)
            return 3;

        // The position just past the last comment is the footer, which is only counted when
        // updateComments kept the extra row.
        if (comments.size() == position)
            return 2;

        return 0;
    }

}
