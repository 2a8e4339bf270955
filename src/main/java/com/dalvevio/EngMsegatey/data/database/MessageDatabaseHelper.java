package com.dalvevio.EngMsegatey.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dalvevio.EngMsegatey.PagerAdapter.ListItem;
import com.dalvevio.EngMsegatey.PagerAdapter.PostListNews;

import java.util.ArrayList;

/**
 * Queries on the bundled Message.db (tables MESSAGES, MSG_CAT and RATE). Message lists are newest
 * first and carry "Adview" entries after the first message and then at every 20th, as the list
 * and the pager show them as ads.
 */
public class MessageDatabaseHelper {
    /**
     * readMessages reads by index in this order: 0 _id through 9 NAME. The LEFT JOIN keeps
     * messages with no matching category, with NAME null.
     */
    private static final String SELECT_MESSAGES = "SELECT m._id, m.MESSAGE, m.AUTHER, m.Stares, m.UsersRate, m.MSG_CAT,"
            + " m.objectId, m.IS_NEW, m.IMPORTANT, c.NAME FROM MESSAGES m LEFT JOIN MSG_CAT c ON c._id = m.MSG_CAT ";

    /**
     * Columns _id, NAME and the object id of the category's "CAT" row on the server.
     */
    public static Cursor getCategories(SQLiteDatabase db) {
        // IS_NEW is column 3, which getCategoryItems reads.
        return db.rawQuery("SELECT _id, NAME, objectId, IS_NEW FROM MSG_CAT ORDER BY _id", null);
    }

    public static ArrayList<ListItem> getCategoryItems(SQLiteDatabase db) {
        ArrayList<ListItem> items = new ArrayList<>();
        Cursor cursor = getCategories(db);
        while (cursor.moveToNext()) {
            ListItem item = new ListItem();
            item.itemId = cursor.getLong(0);
            item.title = cursor.getString(1);
            item.newFlag = cursor.getInt(3);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * The 30 messages of a category that come after the key (a row id; a key that is no number
     * comes after every row), newest first.
     */
    public static ArrayList<PostListNews> getPagedMessages(SQLiteDatabase db, int categoryId, String key) {
        // At most 30 rows, plus their ad entries. Example: key "120" gives rows 119 and below of
        // the category, newest first.
        return readMessages(db, "WHERE m.MSG_CAT = ? AND m._id < ? ORDER BY m._id DESC LIMIT 30", String.valueOf(categoryId), key);
    }

    public static ArrayList<PostListNews> getAllMessages(SQLiteDatabase db) {
        return readMessages(db, "ORDER BY m._id DESC");
    }

    /**
     * The messages of one author; the title of an author's list is the author's name.
     */
    public static ArrayList<PostListNews> getMessagesByAuthor(SQLiteDatabase db, String author) {
        return readMessages(db, "WHERE m.AUTHER = ? ORDER BY m._id DESC", author);
    }

    public static ArrayList<PostListNews> searchMessages(SQLiteDatabase db, String query) {
        // A % or _ in the query acts as a LIKE wildcard.
        return readMessages(db, "WHERE m.MESSAGE LIKE ? ORDER BY m._id DESC", "%" + query + "%");
    }

    private static ArrayList<PostListNews> readMessages(SQLiteDatabase db, String where, String... args) {
        ArrayList<PostListNews> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(SELECT_MESSAGES + where, args);
        // num is the row count plus one, so ads follow the 1st, 19th, 39th and 59th row. Each call
        // starts again, so a page of 30 gets ads after its 1st and 19th row.
        int num = 1;
        while (cursor.moveToNext()) {
            // A freshly obtained parcel is empty, so every field starts null or zero.
            PostListNews news = new PostListNews(android.os.Parcel.obtain());
            news.key = cursor.getString(0);
            news.message = cursor.getString(1);
            news.author = cursor.getString(2);
            news.ratingSum = cursor.getInt(3);
            news.ratingCount = cursor.getInt(4);
            news.categoryId = cursor.getInt(5);
            news.objectId = cursor.getString(6);
            news.newFlag = cursor.getInt(7);
            news.important = cursor.getInt(8);
            news.categoryName = cursor.getString(9);
            list.add(news);
            if (++num == 2 || (num % 20) == 0) {
                PostListNews adNews = new PostListNews(android.os.Parcel.obtain());
                adNews.message = "Adview";
                // The ad copies the key of the message before it, so a list that ends in an ad
                // still gives the right key for the next page.
                adNews.key = news.key;
                adNews.objectId = news.objectId;
                list.add(adNews);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Marks the message read, and its category too once none of its messages is new.
     */
    public static void markAsRead(SQLiteDatabase db, String key, int categoryId) {
        db.execSQL("UPDATE MESSAGES SET IS_NEW = 0 WHERE _id = ?", new Object[]{key});
        // The category keeps its new mark while any of its messages still has IS_NEW = 1.
        if (DatabaseUtils.queryNumEntries(db, "MESSAGES", "MSG_CAT = ? AND IS_NEW = 1", new String[]{String.valueOf(categoryId)}) == 0) {
            db.execSQL("UPDATE MSG_CAT SET IS_NEW = 0 WHERE _id = ?", new Object[]{categoryId});
        }
    }

    public static void setImportant(SQLiteDatabase db, String objectId, int important) {
        db.execSQL("UPDATE MESSAGES SET IMPORTANT = ? WHERE objectId = ?", new Object[]{important, objectId});
    }

    /**
     * Whether the message's rated state is the one asked for: the RATE table holds the ids of the
     * messages this user has rated.
     */
    public static boolean isRatingAllowed(SQLiteDatabase db, String objectId, boolean rated) {
        // Example: with rated false, this is true only when the id is not in RATE, that is, not
        // yet rated.
        return (DatabaseUtils.queryNumEntries(db, "RATE", "ObjectId = ?", new String[]{objectId}) > 0) == rated;
    }

    public static void saveRateId(SQLiteDatabase db, String objectId) {
        ContentValues values = new ContentValues();
        values.put("ObjectId", objectId);
        // ObjectId is the primary key, so saving the same id twice keeps one row.
        db.insertWithOnConflict("RATE", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Deletes the local copy of a message, with its rated mark when withRate is set; false when
     * there was no local copy.
     */
    public static boolean deleteMessage(SQLiteDatabase db, String objectId, boolean withRate) {
        if (withRate) {
            db.delete("RATE", "ObjectId = ?", new String[]{objectId});
        }
        return db.delete("MESSAGES", "objectId = ?", new String[]{objectId}) > 0;
    }

    /**
     * Makes the RATE table anew, empty.
     */
    public static void resetDatabase(SQLiteDatabase db) {
        // Clears every rated mark. The messages themselves are not touched.
        db.execSQL("DROP TABLE IF EXISTS RATE");
        db.execSQL("CREATE TABLE RATE (ObjectId TEXT PRIMARY KEY)");
    }
}
