/*
 * Rebuilds PostListNews objects from a Parcel through their Parcel constructor, and makes typed
 * arrays of them, as Parcelable.Creator requires.
 */
package com.dalvevio.EngMsegatey.PagerAdapter;

import android.os.Parcel;
import android.os.Parcelable;

final class PostListNewsCreator implements Parcelable.Creator {
    PostListNewsCreator() {
    }

    public PostListNews createFromParcel(Parcel source) {
        return new PostListNews(source);
    }

    public PostListNews[] newArray(int size) {
        return new PostListNews[size];
    }
}
