/*
 * Takes a new rating from the rating dialog, adds it to the message's count and sum, and redraws
 * the rating through MessageDetailFragment.showRating.
 */
package com.dalvevio.EngMsegatey.fragments;

import android.view.View;

import com.dalvevio.EngMsegatey.callbacks.RatingListener;

class RatingCallback implements RatingListener {
    final MessageDetailFragment messageFragment;
    /**
     * The detail view whose rating widgets are redrawn.
     */
    final View view;

    RatingCallback(MessageDetailFragment messageDetailFragment, View view) {
        this.messageFragment = messageDetailFragment;
        this.view = view;
    }

    @Override
    public void onRated(float rating) {
        // update the news object and rating UI
        messageFragment.news.ratingCount++;
        messageFragment.news.ratingSum+=rating;
        messageFragment.showRating(view);
    }
}
