/*
 * ChapterSummary is one row of a chapter list. Its id, name, type and two int states come from
 * JSON, while visible, unlocked and downloaded are local flags that callers set. A summary can
 * also be built by hand or passed through a Parcel, but the parcel carries only id, name and type.
 * Two summaries are equal when their ids match, so ArrayList lookups such as indexOf and contains
 * find a chapter by its id.
 */
package app.story.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChapterSummary extends BaseModel implements Parcelable {
    public static final Parcelable.Creator<ChapterSummary> CREATOR = new ChapterSummaryCreator();
    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("iChapVip")
    @Expose
    public int chapVip;
    @SerializedName("isBuy")
    @Expose
    public int buyState;
    public boolean visible = false;
    public boolean unlocked = false;   //mo khoa
    public boolean downloaded = false;

    /**
     * Reads id, name and type in the same order writeToParcel wrote them. chapVip and buyState are
     * not in the parcel, so they arrive as 0, and the three flags arrive as false.
     */
    public ChapterSummary(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public ChapterSummary(String id, String name, int chapVip, int buyState) {
        this.id = id;
        this.name = name;
        this.chapVip = chapVip;
        this.buyState = buyState;
    }

    public String getId() {
        return id;
    }

    public void setBuyState(int buyState) {
        this.buyState = buyState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public int getBuyState() {
        return buyState;
    }

    public void setChapVip(int chapVip) {
        this.chapVip = chapVip;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getName() {
        return name;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getChapVip() {
        return chapVip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    /**
     * Only id is compared, and the class must be exactly ChapterSummary, so a subclass instance is
     * never equal. For example, two rows with id "12" but different names are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null || o.getClass() != ChapterSummary.class) {
            return false;
        } else {
            ChapterSummary comment = (ChapterSummary) o;
            if (this.getId().equals(comment.getId())) {
                result = true;
            }
        }
        return result;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
    }


}
