/*
 * SQLiteOpenHelper for version 5 of Message.db that defines no schema. onCreate only reports,
 * through error logging and a fatal analytics exception, that the database had to be created, and
 * onUpgrade does nothing.
 */
package com.dalvevio.EngMsegatey.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.dalvevio.EngMsegatey.AnalyticsSampleApp;

class MessageDbHelper extends SQLiteOpenHelper
{
    public MessageDbHelper(Context context)
    {
        super(context, "Message.db", null, 5);
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // SQLiteOpenHelper calls onCreate when the database version is 0, as in a newly created
        // empty file. getInstance succeeds here because initialize sets the instance before
        // building this helper.
        DataManager.getInstance().logError(new Exception(), "App DataBaseHelper Create Database and app wil not open");
        AnalyticsSampleApp.getDefaultTracker().send(new HitBuilders.ExceptionBuilder().setDescription("App DataBaseHelper Create Database and app wil not open" +
                Log.getStackTraceString(new Exception()))
                .setFatal(true)
                .build());
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {}
}
