package com.dalvevio.EngMsegatey;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store listing so the user can rate or upgrade.
 */
class RateAppClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    RateAppClickListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // upgrade

        Intent upgrade_Intent = new Intent(Intent.ACTION_VIEW);

        // Uses the "play_store" preference when it is set, otherwise a market link for this
        // package.
        upgrade_Intent.setData(Uri.parse(activity.preferences.getString("play_store", "market://details?id=" + activity.getPackageName())));


        activity.startActivity(upgrade_Intent);
    }
}
