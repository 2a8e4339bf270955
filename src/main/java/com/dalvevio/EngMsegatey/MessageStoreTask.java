/*
 * Writes one batch of fetched Parse message objects into the local MESSAGES table inside a single
 * transaction, marks the categories of newly inserted messages as new, and saves the last stored
 * object's update time as the sync point. It reads the previous sync time and the receiver from
 * the MessagesFindCallback that created it, and it raises the receiver's newMessageCount for each
 * inserted row. Afterwards it clears MyReceiver.isSyncRunning. It then either requests the next
 * batch or shows a notification and schedules the next sync.
 */
package com.dalvevio.EngMsegatey;

import android.app.AlarmManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.util.Log;

import com.dalvevio.EngMsegatey.data.DataManager;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class MessageStoreTask implements Runnable {
    final MessagesFindCallback parent;
    /**
     * Elements are cast to ParseObject one by one, and the last element's update time is treated
     * as the point from which to resume fetching.
     */
    final List list;

    MessageStoreTask(MessagesFindCallback messagesFindCallback, List list) {
        this.parent = messagesFindCallback;
        this.list = list;

    }

    @Override
    public void run() {

        // index of the last element in list
        int last = list.size() - 1;
        // List of objects that have failed
        ArrayList<ParseObject> failedObjects=new ArrayList<>();
        // An empty list skips all database work and leaves the stored "time" preference unchanged;
        // last is then -1 and is never used.
        if (last >= 0) {
            // start with the time of the previous sync
            long newTime = parent.since;

            // Paired with the closeDatabase call made after the transaction has ended.
            SQLiteDatabase database=DataManager.getInstance().openDatabase();
            // On Honeycomb and later an immediate, non-exclusive transaction is used; older
            // versions only offer beginTransaction, which is exclusive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                database.beginTransactionNonExclusive();
            } else {
                database.beginTransaction();
            }
            // store category ID's that are included
            HashSet<Integer> category_set = new HashSet<Integer>();
            // Error-Traces from exceptions while storing
            ArrayList<String> errorTraces=new ArrayList<>();
            try {
                // precompile SQL-Statements sow that only bindings are neccessary when inserting
                SQLiteStatement statement = database.compileStatement( "INSERT OR IGNORE INTO MESSAGES (MESSAGE, AUTHER,Stares,UsersRate,MSG_CAT,objectId ) values (?,?,?,?,?,?)" );
                SQLiteStatement update_Statement = database.compileStatement( " UPDATE MESSAGES SET MESSAGE=? ,AUTHER=? , Stares=?,UsersRate=?,MSG_CAT=? WHERE objectId=?" );

                // insert each object, or update it if it is already present
                for (Object object : list) {
                    try {
                        ParseObject po = (ParseObject) object;
                        statement.bindString( 1, po.getString( "MESSAGE" ) );
                        // The author falls back in order: the nikName of the linked userShare
                        // object, then the object's own Nikname field, then the literal "U". For
                        // example, an object with no userShare and Nikname "abc" stores "abc".
                        statement.bindString( 2, po.getParseObject( "userShare" ) != null && po.getParseObject( "userShare" ).getString( "nikName" ) != null ? po.getParseObject( "userShare" ).getString( "nikName" ) : (po.getString( "Nikname" ) != null ? po.getString( "Nikname" ) : "U") );
                        statement.bindLong( 3, po.getInt( "stares" ) );
                        statement.bindLong( 4, po.getInt( "users" ) );
                        statement.bindLong( 5, po.getInt( "MSG_CAT" ) );
                        statement.bindString( 6, po.getObjectId() );
                        // A rejected insert means the message already exists, so it is updated in
                        // place; an updated row neither counts as a new message nor flags its
                        // category.
                        if (statement.executeInsert() == -1) {
                            update_Statement.bindString( 1, po.getString( "MESSAGE" ) );
                            update_Statement.bindString( 2, po.getParseObject( "userShare" ) != null && po.getParseObject( "userShare" ).getString( "nikName" ) != null ? po.getParseObject( "userShare" ).getString( "nikName" ) : (po.getString( "Nikname" ) != null ? po.getString( "Nikname" ) : "U") );
                            update_Statement.bindLong( 3, po.getInt( "stares" ) );
                            update_Statement.bindLong( 4, po.getInt( "users" ) );
                            update_Statement.bindLong( 5, po.getInt( "MSG_CAT" ) );
                            update_Statement.bindString( 6, po.getObjectId() );
                            update_Statement.executeInsert();
                            update_Statement.clearBindings();
                        } else {
                            // Only freshly inserted messages add their category and raise
                            // newMessageCount. That counter lives on the receiver and is not reset
                            // here, so it keeps growing across chained batches.
                            category_set.add( po.getInt( "MSG_CAT" ) );

                            parent.receiver.newMessageCount++;
                        }
                        statement.clearBindings();
                        // update timestamp
                        newTime = po.getUpdatedAt().getTime();

                    } catch (Exception ex) {
                        // A failing object is recorded only by its objectId, as a data-less MSGES
                        // object, along with its stack trace. The loop continues with the next
                        // object, and newTime is not advanced past it.
                        failedObjects.add( ParseObject.createWithoutData("MSGES",((ParseObject)object).getObjectId()));
                        errorTraces.add(Log.getStackTraceString( ex ));
                    }
                }
                update_Statement.close();
                statement.close();
                // Failures are logged once, after the loop, as two parallel lists.
                if(failedObjects.size()>0){
                    DataManager.getInstance().logErrorLists(failedObjects, errorTraces);
                }
                // Category flagging has its own try block, so an error there is logged and the
                // message rows still commit.
                try {
                    // update all categories included in list to have new Messages
                    SQLiteStatement statement_cat = database.compileStatement( "UPDATE MSG_CAT SET IS_NEW=1 WHERE _id=? ;" );
                    for (Integer cat_id : category_set) {
                        statement_cat.bindLong( 1, cat_id );
                        statement_cat.executeInsert();
                        statement_cat.clearBindings();
                    }
                    statement_cat.close();
                } catch (Exception ex) {
                   DataManager.getInstance().logError(ex,"Myresicer.setCatogrey");
                }
                // Without this call, endTransaction in the finally block rolls back every insert
                // and update of the batch. An exception escaping the outer try reaches that
                // rollback.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction(); // finish transaction
            }
            // The "time" value saved next holds the last successfully stored object's update time,
            // or the previous since value if no object succeeded.
            DataManager.getInstance().closeDatabase();

            // store the update time of the last stored message
            parent.receiver.preferences.edit().putLong( "time", newTime ).apply();

        }
        MyReceiver.isSyncRunning = false; // update finished thread can start another Instance
        // fetch the next batch if the list reached the limit and fewer than 10 objects failed
        if (list.size() >= 990&&failedObjects.size()<10) {
            // For example, 1000 objects with 3 failures fetch again from the last object's update
            // time. The same 1000 objects with 12 failures go to the else branch, which notifies
            // and sets sync_time to now plus 5 × 3 600 000 = 18 000 000 ms.
            parent.receiver.getAndStoreMSGs(((ParseObject)(list.get( last ))).getUpdatedAt().getTime());
        } else {
            // show notification if new messages were stored
            if (parent.receiver.newMessageCount > 0) {
                // Chained batches reach this point only once, at the final batch, so the
                // notification reports the combined count.
                parent.receiver.showNotification(parent.receiver.newMessageCount);
            }

            // save next sync time
            parent.receiver.preferences.edit().putLong( "sync_time", System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 5 ).apply();

        }


    }
}
