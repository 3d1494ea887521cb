/*
 * Gathers one JSON object into three lists (categories, gallery and latest stories), two int
 * counters, and a version string and number, each returned by its getter.
 */
package app.story.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeData
{
    @SerializedName("theloai")
    public ArrayList<Genre> categories;

    @SerializedName("gallery")
    public ArrayList<StoryHit> gallery;

    @SerializedName("moicapnhat")
    public ArrayList<Story2> latestStories;

    /**
     * Int fields stay 0 when their keys are missing, while the lists and the version string stay
     * null.
     */
    @SerializedName("thongbaomoi")
    public int newNotifications;

    @SerializedName("theodoichuadoc")
    public int readingCount;

    @SerializedName("version")
    public String version;

    /**
     * Read from version_number as an int, kept apart from the version text.
     */
    @SerializedName("version_number")
    public int versionNumber;

    public ArrayList<Genre> getCategories()
    {
        return categories;
    }

    public ArrayList<StoryHit> getGallery()
    {
        return gallery;
    }

    public ArrayList<Story2> getLatestStories()
    {
        return latestStories;
    }

    public int getNewNotifications()
    {
        return newNotifications;
    }

    public int getReadingCount()
    {
        return readingCount;
    }

    public String getVersion()
    {
        return version;
    }

    public int getVersionNumber()
    {
        return versionNumber;
    }
}
