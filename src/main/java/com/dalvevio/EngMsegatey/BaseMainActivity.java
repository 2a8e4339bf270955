/*
 * Chooses between going straight on and waiting for the database. If prepareDatabase reports
 * READY, it starts the next intent and finishes; otherwise it hands the initializer a completion
 * callback. nextIntent and completionCallback are package-private hooks that SHAREUS overrides to
 * pass on shared text and to use its own callback.
 */
package com.dalvevio.EngMsegatey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevio.EngMsegatey.data.DatabaseInitCallback;
import com.dalvevio.EngMsegatey.data.DatabaseInitializer;
import com.dalvevio.EngMsegatey.data.DatabaseState;

/**
 * Launcher: a loading screen while the bundled database is copied on first run, then MainActivity.
 */
public class BaseMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The intent is built before preparing the database so the same one serves both paths.
        Intent intent = nextIntent();
        DatabaseInitializer initializer = new DatabaseInitializer(this);
        if (initializer.prepareDatabase() == DatabaseState.READY) {
            startActivity(intent);
            // Finishing takes the launcher off the back stack, so Back from MainActivity does not
            // return to the loading screen.
            finish();
        } else {
            initializer.setCallback(completionCallback(intent));
        }
    }

    Intent nextIntent() {
        return new Intent(this, MainActivity.class);
    }

    DatabaseInitCallback completionCallback(Intent intent) {
        // The views are looked up after setContentView, so the callback gets the progress bar and
        // error text of activity_base.
        return new MainCompletionHandler(this, intent, (ProgressBar) findViewById(R.id.progressBar), (TextView) findViewById(R.id.errorText));
    }
}
