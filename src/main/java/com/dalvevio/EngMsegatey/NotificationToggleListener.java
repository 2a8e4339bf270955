/*
 * Multi-choice dialog handler that stores the inverse of the checkbox state under
 * "noficationDailog": checking any item saves false and unchecking saves true, whichever item was
 * tapped.
 */
package com.dalvevio.EngMsegatey;

import android.content.DialogInterface;

class NotificationToggleListener implements DialogInterface.OnMultiChoiceClickListener {
    final MainActivity activity;

    NotificationToggleListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

        if (isChecked) {
            activity.preferences.edit().putBoolean("noficationDailog", false).apply();
        } else {
            activity.preferences.edit().putBoolean("noficationDailog", true).apply();
        }
    }
}
