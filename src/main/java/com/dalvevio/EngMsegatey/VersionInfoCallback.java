/*
 * Parse query callback that copies version details from the first returned object into the
 * receiver's preferences: the version code, the "play_store" link that RateAppClickListener also
 * reads, and whether the update dialog may be cancelled. A query error leaves the stored values
 * unchanged.
 */
package com.dalvevio.EngMsegatey;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class VersionInfoCallback implements FindCallback<ParseObject> {
    final MyReceiver receiver;

    VersionInfoCallback(MyReceiver receiver){
        this.receiver=receiver;
    }

    @Override
    public void done(List<ParseObject> versions, ParseException e) {

        if (e == null) {
            // save new version Information
            receiver.preferences.edit().putInt("newVerstion",
                    versions.get( 0 ).getInt( "versionCode" )).apply();
            receiver.preferences.edit().putString("play_store", versions.get( 0 ).getString( "play_store" )).apply();
            receiver.preferences.edit().putBoolean( "updateAppDailogCancelable", versions.get( 0 ).getBoolean( "updateAppDailogCancelable" ) ).apply();

        }
    }
}
