/*
 * Rebuilds ChapterSummary objects for its CREATOR through the Parcel constructor, and makes typed
 * arrays for newArray.
 */
package app.story.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ChapterSummaryCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel in) {
    return new ChapterSummary(in);
  }

  @Override
  public Object[] newArray(int size) {
    return new ChapterSummary[size];
  }
}
