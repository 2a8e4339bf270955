/*
 * Handles the result of database initialisation for a BaseMainActivity. On success it launches the
 * prepared intent and finishes the current screen. On failure it hides the progress bar, shows the
 * error view and logs the exception through DataManager.
 */
package com.dalvevio.EngMsegatey;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.DatabaseInitCallback;

class MainCompletionHandler implements DatabaseInitCallback {
    final BaseMainActivity activity;
    final Intent intent;
    final ProgressBar progressBar;
    final TextView errorView;

    MainCompletionHandler(BaseMainActivity activity, Intent intent, ProgressBar progressBar, TextView errorView){
        this.activity=activity;
        this.intent=intent;
        this.progressBar=progressBar;
        this.errorView=errorView;
    }


    @Override
    public void onComplete(boolean success, Exception exception) {
        if (success) {
            // Start the next activity
            activity.startActivity(intent);
            // Calling finish right after startActivity takes this screen off the back stack, so
            // Back from the next activity does not return here.
            activity.finish();
        } else {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            DataManager.getInstance().logError(exception, "BaseMainActivity.oncompleate");
        }
    }
}
