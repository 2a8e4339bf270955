package com.dalvevio.EngMsegatey;

import android.content.Intent;

import com.dalvevio.EngMsegatey.data.DatabaseInitCallback;

/**
 * Receives text shared from another app, prepares the database like the launcher, and opens
 * MainActivity with the share form filled with that text.
 */
public class SHAREUS extends BaseMainActivity {

    @Override
    Intent nextIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        // ACTION_SEND with EXTRA_TEXT is what MainActivity.openIntent turns into the share form.
        intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
        return intent;
    }

    @Override
    DatabaseInitCallback completionCallback(Intent intent) {
        // Uses the share callback, so the intent that carries the text is the one started once the
        // database is ready.
        return new ShareCompletionCallback(this, intent);
    }
}
