/*
 * Article holds one story or video entry that Gson reads from JSON, with each field bound to the
 * key in its @SerializedName, plus a summary and a caption that only the page parser sets. It also
 * passes between Android components as a Parcelable, but only in reduced form. writeToParcel
 * stores just the title and the thumbnail URL, and the Parcel constructor reads those two back, so
 * every other field arrives null. Both methods must keep the same array length and order.
 */
package app.story.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Article extends BaseModel implements Parcelable {
  /**
   * Android finds this field by the name CREATOR when it unparcels an Article, and ArticleCreator
   * builds each instance through the Parcel constructor.
   */
  public static final Parcelable.Creator<Article> CREATOR = new ArticleCreator();
  @SerializedName("Content")
  @Expose
  public String content;
  @SerializedName("DateCreated")
  @Expose
  public String dateCreated;
  @SerializedName("Description")
  @Expose
  public String description;
  @SerializedName("Id")
  @Expose
  public String id;
  @SerializedName("Title")
  @Expose
  public String title;
  @SerializedName("Url")
  @Expose
  public String url;
  @SerializedName("UrlThumb")
  @Expose
  public String urlThumb;
  @SerializedName("UrlVideo")
  @Expose
  public String urlVideo;
  @SerializedName("CategoryId")
  @Expose
  public String categoryId;
  @SerializedName("AuthorId")
  @Expose
  public String authorId;
  @SerializedName("AuthorName")
  @Expose
  public String authorName;
  @SerializedName("TagName")
  @Expose
  public String tagName;
  /**
   * These are boxed Booleans, so a reply that omits IsVideo or IsGallery leaves them null rather
   * than false, and unboxing them without a null check throws.
   */
  @SerializedName("IsVideo")
  @Expose
  public Boolean isVideo;
  @SerializedName("IsGallery")
  @Expose
  public Boolean isGallery;
  @SerializedName("ContentId")
  @Expose
  public String contentId;
  @SerializedName("UrlOriginal")
  @Expose
  public String urlOriginal;
  @SerializedName("CategoryName")
  @Expose
  public String categoryName;
  /**
   * Filled only by StoryPageParser from a scraped video page: the summary repeats the
   * description, the caption is the page's "cap" text.
   */
  public String summary;
  public String caption;

  /**
   * Gson uses this no-argument constructor, so every field starts null until JSON or a setter
   * fills it.
   */
  public Article() {
  }

  /**
   * Reads back the two-element array that writeToParcel wrote, with the title at index 0 and the
   * thumbnail URL at index 1. readStringArray needs the written length to match this array's
   * length of 2, so adding a field means changing both methods together.
   */
  public Article(Parcel parcel) {
    String[] s = new String[2];
    parcel.readStringArray(s);
    setTitle(s[0]);
    setUrlThumb(s[1]);
  }

  public String getAuthorName() {
    return authorName;
  }

  public void setAuthorName(String authorName) {
    this.authorName = authorName;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getDateCreated() {
    return dateCreated;
  }

  public void setDateCreated(String dateCreated) {
    this.dateCreated = dateCreated;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * No file descriptors are written to the parcel, so no content flags are reported.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public String getTitle() {
    return title;
  }

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

  public String getUrl() {
    return url;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getUrlThumb() {
    return urlThumb;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrlVideo() {
    return urlVideo;
  }

  public void setUrlThumb(String urlThumb) {
    this.urlThumb = urlThumb;
  }

  public void setUrlVideo(String urlVideo) {
    this.urlVideo = urlVideo;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the title and thumbnail cross the parcel; content, ids, the other URLs and the flags
    // are dropped, so a receiver sees them as null.
    dest.writeStringArray(new String[]{getTitle(), getUrlThumb()});
  }

}
