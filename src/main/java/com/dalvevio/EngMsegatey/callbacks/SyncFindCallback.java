/*
 * Stores rate rows found on Parse into the local database for AuthDialog. A successful query opens
 * the shared database, runs insertRates inside a transaction, and closes the database again
 * through DataManager.
 */
package com.dalvevio.EngMsegatey.callbacks;

import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.database.MessageDatabaseHelper;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class SyncFindCallback implements FindCallback<ParseObject> {

    final
    AuthDialog owner;

    SyncFindCallback(AuthDialog owner) {
        this.owner = owner;
    }

    @Override
    public void done(List list, ParseException e) {

        if (e == null) {

            SQLiteDatabase db = DataManager.getInstance().openDatabase();
            // Non-exclusive transactions exist from Honeycomb on and let readers continue; older
            // systems fall back to an exclusive one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                db.beginTransactionNonExclusive();
            } else {
                db.beginTransaction();
            }
            try {
                owner.insertRates(db, list);
            } catch (Exception ex) {
                // Reset the database and retry once
                MessageDatabaseHelper.resetDatabase(db);
                owner.insertRates(db, list);
            } finally {
                // The transaction ends even if the retry throws.
                db.endTransaction();
            }

            DataManager.getInstance().closeDatabase();


        }
    }
}
