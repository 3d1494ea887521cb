/*
 * Unparcels Article objects for Article.CREATOR: createFromParcel delegates to the Parcel
 * constructor, and newArray returns a typed Article array.
 */
package app.story.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ArticleCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new Article(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new Article[size];
    }
}
