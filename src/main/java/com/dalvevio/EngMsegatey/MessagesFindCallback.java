package com.dalvevio.EngMsegatey;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Runs the store task on a new thread so the query callback does not do database work.
 */
class MessagesFindCallback implements FindCallback<ParseObject> {
    final MyReceiver receiver;
    final Long since;
    MessagesFindCallback(MyReceiver receiver, Long since){
        this.receiver=receiver;
        this.since=since;

    }
    //Start asynchronous Store-Task if no exceptions occurred, otherwise show a notification for messages already stored
    @Override
    public void done(List list, ParseException e) {
        if (e == null) {
            // Start Store Task
            new Thread(new MessageStoreTask(this, list )).start();

        } else {
            MyReceiver.isSyncRunning = false;
            // On a query error, messages counted earlier in this sync still get a notification.
            if (receiver.newMessageCount > 0){
                // notify that new messages have been stored
                receiver.showNotification(receiver.newMessageCount);
            }

        }
    }
}
