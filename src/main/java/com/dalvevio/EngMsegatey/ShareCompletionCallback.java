/*
 * Database-initialisation callback for the SHAREUS screen: on success it starts the prepared
 * intent and finishes SHAREUS. On failure it does nothing, so the screen stays and the exception
 * goes unlogged.
 */
package com.dalvevio.EngMsegatey;

import android.content.Intent;

import com.dalvevio.EngMsegatey.data.DatabaseInitCallback;

class ShareCompletionCallback implements DatabaseInitCallback {

    final SHAREUS activity;
    final Intent intent;

    ShareCompletionCallback(SHAREUS activity, Intent intent){
        this.activity=activity;
        this.intent=intent;
    }


    @Override
    public void onComplete(boolean success, Exception exception) {
        if (success) {
            // Start the next activity
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
