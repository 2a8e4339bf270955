/*
 * Receives the outcome of a database copy: a success flag and the exception, which is null on
 * success.
 */
package com.dalvevio.EngMsegatey.data;

public interface DatabaseInitCallback {
    public void onComplete(boolean success, Exception e);
}
