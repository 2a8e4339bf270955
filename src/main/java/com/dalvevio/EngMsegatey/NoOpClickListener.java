/*
 * Dialog button handler that does nothing on click; it keeps a MainActivity reference but never
 * reads it.
 */
package com.dalvevio.EngMsegatey;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
