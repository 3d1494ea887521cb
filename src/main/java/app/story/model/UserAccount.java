/*
 * Models a user account that Gson fills from JSON keys such as ID, UserName and DangCap, plus
 * unannotated fields for a tag, pending and blocked flags, two keys and three status flags set
 * through setters. Identity rests on the user name: equals compares user names and hashCode
 * derives from the same field, so equal accounts hash alike.
 */
package app.story.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("ALL")
public class UserAccount
{
    @Expose
    @SerializedName("ID")
    public String id;
    @Expose
    @SerializedName("UserName")
    public String userName;
    @Expose
    @SerializedName("DanhHieu")
    public String title;
    @Expose
    @SerializedName("Email")
    public String email;
    @Expose
    @SerializedName("NhomDich")
    public String translatorGroup;
    @Expose
    @SerializedName("Password")
    public String password;
    @Expose
    @SerializedName("KinhNghiem")
    public int experience;
    @Expose
    @SerializedName("Avatar")
    public String avatar;
    @Expose
    @SerializedName("Active")
    public int active;
    /**
     * DangCap is parsed into a nested UserRank object rather than a string.
     */
    @Expose
    @SerializedName("DangCap")
    public UserRank rank;
    @Expose
    @SerializedName("CongHien")
    public int contribution;
    @Expose
    @SerializedName("UserType")
    public int userType;
    @Expose
    @SerializedName("DateVip")
    public String dateVip;
    @Expose
    @SerializedName("IsVipMember")
    public boolean vipMember;
    @Expose
    @SerializedName("Wallpaper")
    public String wallpaper;
    /**
     * numberKnb, avatar, password and userName are the JSON-backed fields with setters, so they
     * can change after parsing.
     */
    @Expose
    @SerializedName("NumberKNB")
    public int numberKnb;

    public String tag;
    /**
     * pending and blocked start false on every new instance, including instances Gson creates
     * through the no-arg constructor.
     */
    public boolean pending = false;
    public boolean blocked = false;

    public UserAccount() { }

    public String getAvatar() {
        return avatar;
    }

    public void setNumberKnb(int numberKnb) {
        this.numberKnb = numberKnb;
    }

    public void setPlaceholder(String placeholder) { }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public UserRank getRank() {
        return rank;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getDateVip() {
        return dateVip;
    }

    public String getEmail() {
        return email;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getId() { return id; }

    @Override
    public boolean equals(Object obj)
    {
        boolean same = false;
        // Exact class match, so subclass instances never compare equal.
        if (obj != null && obj.getClass() == UserAccount.class)
        {
            UserAccount ua2 = (UserAccount) obj;
            // Needs a non-null user name on this object, or the call throws NullPointerException;
            // a null name on the other side just yields false.
            if (this.getUserName().equals(ua2.getUserName())) { same = true; }
        }
        return same;
    }

    @Override
    public int hashCode()
    {
        // Uses the same field as equals, so equal accounts share a hash; a null name hashes to 0.
        return userName != null ? userName.hashCode() : 0;
    }

    public int getExperience() {
        return experience;
    }

    public String getTranslatorGroup() {
        return translatorGroup;
    }

    public int getNumberKnb() {
        return numberKnb;
    }

    public String getPassword() {
        return password;
    }

    public String getTag() {
        return tag;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Unannotated like tag; none of these has a getter, only a setter and public access.
     */
    public String authKey;
    public String sessionKey;
    public boolean avatarUpdated;
    public boolean loggedIn;
    public boolean notificationFlag;

    /**
     * Spelled with a lower-case n, unlike getUserName; changing the name also changes equality and
     * hash.
     */
    public void setUsername(String userName) { this.userName = userName; }

    public void setAuthKey(String authKey) { this.authKey = authKey; }

    public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }

    public void setAvatarUpdated(boolean avatarUpdated) { this.avatarUpdated = avatarUpdated; }

    public void setLoggedIn(boolean loggedIn) { this.loggedIn = loggedIn; }

    public void setNotificationFlag(boolean notificationFlag) { this.notificationFlag = notificationFlag; }

    public String getTitle() { return title; }
}
