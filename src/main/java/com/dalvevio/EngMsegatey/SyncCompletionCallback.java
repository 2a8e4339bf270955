/*
 * Database-initialisation callback for MyReceiver that starts fetching and storing messages from
 * the given timestamp once the database is ready. A failed initialisation is only logged through
 * DataManager, and no fetch is made.
 */
package com.dalvevio.EngMsegatey;

import com.dalvevio.EngMsegatey.data.DataManager;
import com.dalvevio.EngMsegatey.data.DatabaseInitCallback;

class SyncCompletionCallback implements DatabaseInitCallback {
    final MyReceiver receiver;
    final long timestamp;

    SyncCompletionCallback(MyReceiver receiver, long timestamp){
        this.receiver=receiver;
        this.timestamp=timestamp;
    }

    @Override
    public void onComplete(boolean success, Exception exception) {
        if (success) {
            receiver.getAndStoreMSGs(timestamp);
        }
        else{
            DataManager.getInstance().logError(exception,"MyReceiver.oncompleate");
        }
    }
}
