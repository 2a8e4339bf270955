/*
 * Dialog button handler that closes the MainActivity it was built with, by calling finish on any
 * click.
 */
package com.dalvevio.EngMsegatey;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    FinishActivityClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.finish();
    }
}
