/*
 * Makes sure Message.db exists on disk before it is used. prepareDatabase reports READY if the
 * file is present; otherwise it starts one DatabaseCopyTask and reports IN_PROGRESS. The task
 * later calls onCopyFinished, which sets the final state and notifies the registered callback.
 */
package com.dalvevio.EngMsegatey.data;

import android.content.Context;

import java.io.File;

public class DatabaseInitializer {
    private final Context context;
    private final String dbName;
    private DatabaseInitCallback callback;
    private DatabaseState state;

    public DatabaseInitializer(Context context) {
        this.context = context;
        dbName = "Message.db";
        state = DatabaseState.UNKNOWN;
    }

    /**
     * Acts only from UNKNOWN, so repeated calls while a copy runs return IN_PROGRESS without
     * starting another task.
     */
    public synchronized DatabaseState prepareDatabase() {
        File dbFile = getDatabaseFile();
        if (state == DatabaseState.UNKNOWN) {
            if (dbFile.exists()) {
                state = DatabaseState.READY;
            } else {
                state = DatabaseState.IN_PROGRESS;
                DatabaseCopyTask copyTask = new DatabaseCopyTask(context, dbFile, dbName, this);
                copyTask.execute((Void[]) null);
            }
        }
        return state;
    }

    private synchronized File getDatabaseFile() {
        return context.getDatabasePath(dbName);
    }

    public synchronized void setCallback(DatabaseInitCallback callback) {
        this.callback = callback;
    }

    /**
     * Called from the copy task's onPostExecute. On failure it deletes any file at the target path
     * and returns to UNKNOWN, so a later prepareDatabase starts a new copy. The state changes only
     * when a callback is set.
     */
    void onCopyFinished(Exception exception) {
        if (callback != null) {
            if (exception != null) {
                File dbFile = getDatabaseFile();
                dbFile.delete();
                state = DatabaseState.UNKNOWN;
                callback.onComplete(false, exception);
            } else {
                state = DatabaseState.READY;
                callback.onComplete(true, null);
            }
        }
    }
}
