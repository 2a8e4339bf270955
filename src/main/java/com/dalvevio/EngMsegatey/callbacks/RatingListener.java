/*
 * Receives a chosen rating value as a float.
 */
package com.dalvevio.EngMsegatey.callbacks;

public interface RatingListener {
    public void onRated(float rate);
}
