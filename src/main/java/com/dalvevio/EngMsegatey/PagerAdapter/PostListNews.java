package com.dalvevio.EngMsegatey.PagerAdapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of a list or pager page; an entry whose message is "Adview" stands for an ad. key
 * is the paging key (the message's row id), after which the next page is read.
 */
public class PostListNews implements Parcelable {
    public static final Parcelable.Creator CREATOR = new PostListNewsCreator();

    public String key;
    public String message;
    public String categoryName;
    public int categoryId;
    public String author;
    public String objectId;
    public int newFlag;
    public int important;
    public int ratingCount;
    public int ratingSum;
    public int viewType;

    /**
     * An empty parcel gives an entry with null texts and zero numbers.
     */
    public PostListNews(Parcel in) {
        // Read in exactly the order writeToParcel writes. A field added, removed or moved in one
        // must be changed the same way in the other.
        key = in.readString();
        message = in.readString();
        categoryName = in.readString();
        categoryId = in.readInt();
        author = in.readString();
        objectId = in.readString();
        newFlag = in.readInt();
        important = in.readInt();
        ratingCount = in.readInt();
        ratingSum = in.readInt();
        viewType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(key);
        dest.writeString(message);
        dest.writeString(categoryName);
        dest.writeInt(categoryId);
        dest.writeString(author);
        dest.writeString(objectId);
        dest.writeInt(newFlag);
        dest.writeInt(important);
        dest.writeInt(ratingCount);
        dest.writeInt(ratingSum);
        dest.writeInt(viewType);
    }
}
