/*
 * Shows user comments in a RecyclerView, with each comment body rendered as HTML in its own
 * WebView. There are three row kinds: comment rows, one trailing footer row, and a single
 * empty-message row when the list is empty. getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on the codes 0, 2 and 3, and the constructor and setComments keep
 * itemCount in step with the list. The HTML head with the app font and size is built once in the
 * constructor, so later font settings are only seen by a new adapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import beblue.com.truyensieuhaypronew.R;

import app.story.model.BaseModel;
import app.story.model.Comment;
import app.story.util.AppUtils;
import app.prefs.FileNames;
import app.ui.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GeneralCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public ArrayList<BaseModel> comments;
    /**
     * One more than the comment count, so the last position is the footer. For example, 3 comments
     * give 4 rows: positions 0 to 2 are comments and 3 is the footer. A null or empty list gives 1
     * row.
     */
    public int itemCount;
    public CommentClickCallback clickCallback;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy");
    public Date date = Calendar.getInstance().getTime();
    /**
     * The first %s takes htmlHead and the second the comment's HTML content. style3.css is a
     * relative link and resolves against the asset base URL given to loadDataWithBaseURL.
     */
    public String htmlTemplate = "<html><head><link rel=\"stylesheet\" href=\"style3.css\" />%s</head><body>%s</body></html>";
    public String htmlHead = "";

    public GeneralCommentAdapter(ArrayList<BaseModel> comments, Context context) {
        dateFormat.format(date);
        this.comments = comments;
        this.itemCount = this.comments != null && this.comments.size() > 0 ? this.comments.size() + 1 : 1;
        this.context = context;
        String fontFace = ViewUtils.appendStrings(ViewUtils.startBuilder("@font-face {font-family: 'appfont';src: url(\"file:///android_asset/"), FileNames.fontFileName, "\")}");
        // htmlHead is a style block with black text, a fully transparent background and
        // FileNames.fontSize in px, plus an @font-face for the asset named by
        // FileNames.fontFileName. Inline images are shrunk to 32 by 32.
        htmlHead = ViewUtils.appendIntAndString(new StringBuilder().append("<style type=\"text/css\">").append(fontFace).append("h1,body{color:#")
                .append("000000").append(";background-color:#").append("00000000").append(";font-size:"), FileNames.fontSize,
                "px;font-family:'appfont', sans-serif;padding-top:10px;padding-bottom:10px;} img{width:32px;height:32px}</style>");
    }

    public void setComments(ArrayList<BaseModel> comments) {
        // A null or empty list is swapped for a new empty list, so getItemViewType returns 3 and
        // the empty message shows instead of the footer.
        if (comments != null && comments.size() > 0) {
            this.comments = comments;
        } else {
            this.comments = new ArrayList<>();
        }
        this.itemCount = this.comments != null && this.comments.size() > 0 ? this.comments.size() + 1 : 1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 2) {
            // do nothing
            return;
        } else if (holder.getItemViewType() == 3) {
            ((MessageHolder) holder).text.setText(R.string.empty_message_comment);
        } else if (holder.getItemViewType() == 0) {
            // Guards the cast below. The footer position equals comments.size() and never reaches
            // here, since its type is 2.
            if (comments != null && comments.size() > position) {
                final Comment item = (Comment) comments.get(position);
                if (item != null) {

                    ((CommentHolder) holder).title.setText(item.getUserName());

                    // The HTML is rebuilt on every bind. The WebView is then made transparent to
                    // match the transparent background in htmlHead.
                    String html = String.format(htmlTemplate, htmlHead, item.getContent(), "", "", "");
                    ((CommentHolder) holder).content.setBackgroundColor(Color.parseColor("#00000000"));
                    ((CommentHolder) holder).content.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
                    ((CommentHolder) holder).level.setText(item.getUserLevel() != null ? item.getUserLevel().getName() : (item.getTitle() != null ? item.getTitle() : ""));
                    ((CommentHolder) holder).dateCreated.setText(AppUtils.timeAgo(item.getPostDate()));
                    ((CommentHolder) holder).storyName.setText(item.getStoryName());
                    ((CommentHolder) holder).answer.setOnClickListener(new PostCommentClickListener(this, position, item));
                    ((CommentHolder) holder).storyName.setOnClickListener(new CommentStoryClickListener(this, position, item));

                    String imageURL = item.getAvatarUrl();
                    if (imageURL != null && !imageURL.contains("https") && imageURL.contains("http")){
                        imageURL = imageURL.replace("http", "https");
                    }
                    RequestCreator request = Picasso
                            .with(context)
                            .load(imageURL);
                    request.fit();
                    ViewUtils.configureOptions(request, R.drawable.ic_default_avatar, R.drawable.ic_default_avatar);
                    request.into(((CommentHolder) holder).avatar, null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 2: footer (also after the last comment), 3: empty message, 0: comment item
        if (comments == null) {
            // Only the constructor can leave the list null, since setComments always replaces
            // null. The single row is then the footer.
            return 2;
        } else if (comments.size() == 0) {
            return 3;
        } else if (comments.size() == position) {
            return 2;
        } else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder o = null;
        // Any unknown type falls to default and gets a comment row. Each holder class must match
        // the cast onBindViewHolder makes for that type.
        switch (type) {
            case 2:
                View footerView = ViewUtils.inflateView(parent, R.layout.item_footer, parent, false);
                o = new MessageHolder(footerView);
                break;
            case 3:
                View messageView = ViewUtils.inflateView(parent, R.layout.item_empty, parent, false);
                o = new MessageHolder(messageView);
                break;
            default:
                View v = ViewUtils.inflateView(parent, R.layout.item_forum, parent, false);
                o = new CommentHolder(v);
                break;
        }
        return o;
    }

    public interface CommentClickCallback {

    }

    private class CommentHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView dateCreated;
        public TextView answer;
        public TextView storyName;
        public TextView level;
        public WebView content;
        public ImageView avatar;

        public CommentHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            level = (TextView) itemView.findViewById(R.id.tv_level);
            content = (WebView) itemView.findViewById(R.id.tv_content);
            avatar = (ImageView) itemView.findViewById(R.id.iv_image);
            storyName = (TextView) itemView.findViewById(R.id.tv_story_name);
            dateCreated = (TextView) itemView.findViewById(R.id.tv_date_created);
            answer = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }

    private class MessageHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public MessageHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
