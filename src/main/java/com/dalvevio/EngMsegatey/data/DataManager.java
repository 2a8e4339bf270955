/*
 * Process-wide singleton: initialize must run first, or getInstance throws IllegalStateException.
 * It reference-counts access to a single SQLite database; the first openDatabase opens it and the
 * matching last closeDatabase closes it. It also holds an in-memory message list and forwards ad
 * and error-logging calls to the BannerAds and ErrorLogger built during initialize.
 */
package com.dalvevio.EngMsegatey.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.LinearLayout;

import com.parse.ParseObject;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DataManager
{
    private SQLiteDatabase database;
    /**
     * Counts openDatabase calls not yet matched by closeDatabase. Example: two opens and one close
     * leave 1, so the database stays open until the second close brings the count to 0.
     */
    private final AtomicInteger openCount = new AtomicInteger();

    private static DataManager instance;
    private static MessageDbHelper dbHelper;
    private static BannerAds adsManager = null;
    private static ErrorLogger errorLogger;
    private static Context appContext;

    /**
     * Only the first call builds the helpers. Later calls are ignored even with a different
     * context, so the first context is kept everywhere.
     */
    public static synchronized void initialize(Context context)
    {
        if (DataManager.instance == null)
        {
            DataManager.instance = new DataManager();
            DataManager.dbHelper = new MessageDbHelper(context);
            DataManager.adsManager = new BannerAds(context);
            DataManager.errorLogger = new ErrorLogger(context);
            DataManager.appContext = context;
        }
    }

    public static synchronized DataManager getInstance()
    {
        if (DataManager.instance == null)
        {
            throw new IllegalStateException(DataManager.class.getSimpleName() +
                    " is not initialized, call initialize(..) method first.");
        }
        return DataManager.instance;
    }

    public synchronized SQLiteDatabase openDatabase()
    {
        // Only the caller that raises the count from 0 to 1 opens the database; later callers
        // share the same instance.
        if (openCount.incrementAndGet() == 1)
        {
            // The file is checked first because getWritableDatabase would create an empty
            // database, whose MessageDbHelper.onCreate only reports the event. If the file is
            // missing, the count is still raised, an error is logged, and the field is returned as
            // it was (null on the very first open).
            if (getDatabaseFile().exists())
            {database = dbHelper.getWritableDatabase();}
            else {getInstance().logError(new Exception(), "DataBaseNotFound/");}
        }
        return database;
    }

    private File getDatabaseFile()
        {return appContext.getDatabasePath("Message.db");}

    public synchronized void closeDatabase()
    {
        // Closes only when the last matching opener releases the database.
        if (openCount.decrementAndGet() == 0)
        {database.close();}
    }

    /**
     * Reads the field without changing the count, so the result may be null or already closed.
     */
    public synchronized SQLiteDatabase getDatabase()
        {return database;}


    /**
     * A plain raw list with no synchronization, unlike the database methods.
     */
    private ArrayList cachedMessages;
    public ArrayList getCachedMessages()
        {return cachedMessages;}
    public void setCachedMessages(ArrayList messages)
        {cachedMessages = messages;}

    /**
     * These delegate to the BannerAds built in initialize; adsManager is null before initialize
     * runs.
     */
    public void resumeMediumRectangle()
    { adsManager.resumeMediumRectangle();}
    public void loadMediumRectangle()
    { adsManager.loadMediumRectangle();}
    public boolean isMediumRectangleLoaded()
        {return adsManager.isMediumRectangleLoaded();}
    public void pauseMediumRectangle()
    { adsManager.pauseMediumRectangle();}
    public void destroyAds()
    { adsManager.destroyAds();}
    public void resumeSmartBanner()
    { adsManager.resumeSmartBanner();}
    public void pauseSmartBanner()
    { adsManager.pauseSmartBanner();}
    public void showMediumRectangle(final LinearLayout container)
        {adsManager.showMediumRectangle(container);}
    public void showSmartBanner(final LinearLayout container)
        {adsManager.showSmartBanner(container);}

    /**
     * Logging goes through the ErrorLogger created in initialize.
     */
    public void logError(Exception e, String message)
        {errorLogger.logError(e, message);}
    public void logErrorLists(ArrayList failedObjects, ArrayList stackTraces)
        {errorLogger.logErrorLists(failedObjects, stackTraces);}
    public ParseObject addDeviceInfo(ParseObject object)
    {return errorLogger.addDeviceInfo(object);}
}
