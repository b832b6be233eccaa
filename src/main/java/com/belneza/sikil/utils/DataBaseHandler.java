/*
 * Stores chat messages in a local SQLite table and reads them back one conversation at a time. The
 * logged-in user's id is read from UserPrefsManager once, in the constructor. Every read, count
 * and delete then matches rows where that id and the contact id appear as user_id and contact_id
 * in either order, so both directions of a conversation are covered. Each public method opens the
 * database, runs one statement and closes it again. On any exception it prints the stack trace and
 * falls back to a default result (an empty or partial list, 0 or -1) instead of throwing.
 */
package com.belneza.sikil.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belneza.sikil.preferences.UserPrefsManager;
import com.belneza.sikil.webservices.pojos.UserMessage;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHandler extends SQLiteOpenHelper {

    /**
     * Captured once at construction, and every query keeps using this value, so a handler built
     * before the stored user id changes keeps matching the old user.
     */
    private String userId = "";
    // DATABASE
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DB_SIKIL_CHAT";
    private static final String TB_CHAT = "chat";
    // TABLE COLUMNS
    private static final String LOCAL_DATABASE_MSG_ID = "local_databse_msg_id";
    private static final String MSG_ID = "msg_id";
    private static final String USER_ID = "user_id";
    private static final String CONTACT_ID = "contact_id";
    private static final String MESSAGE_TYPE = "message_type";
    private static final String IS_SENT = "is_sent";
    private static final String MESSAGE = "message";
    private static final String DATE = "date";
    private static final String TIME = "time";

    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        UserPrefsManager userPrefsManager = new UserPrefsManager(context);
        userId = userPrefsManager.getUserId();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // local_databse_msg_id is the device-side key, and its ascending values give insertion
        // order for sorting. msg_id may be NULL: SQLite treats NULLs as distinct in a UNIQUE
        // column, so any number of rows can lack one, while non-null values must all differ.
        String CREATE_TABLE_SIKILCHAT = "CREATE TABLE " + TB_CHAT + "("
                + LOCAL_DATABASE_MSG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MSG_ID + " INTEGER NULL UNIQUE,"
                + USER_ID + " INTEGER,"
                + CONTACT_ID + " INTEGER,"
                + MESSAGE_TYPE + " INTEGER,"
                + IS_SENT + " INTEGER,"
                + MESSAGE + " TEXT,"
                + DATE + " TEXT,"
                + TIME + " TEXT)";
        db.execSQL(CREATE_TABLE_SIKILCHAT);

    }

    /**
     * Any version bump discards every stored message, because the table is dropped before it is
     * recreated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TB_CHAT);

        // Create tables again
        onCreate(db);
    }

    /**
     * Returns the new row's local id, which updateStatusWithIdsUser later uses to find the row.
     * db.insert itself returns -1 on failure, such as a repeated non-null msg_id, and -1 is also
     * returned when an exception is thrown.
     */
    public long addMessage(UserMessage userMessage) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(MSG_ID, userMessage.getMsg_id());
            values.put(USER_ID, userMessage.getUser_id());
            values.put(CONTACT_ID, userMessage.getContact_id());
            values.put(MESSAGE_TYPE, userMessage.getMessage_type());
            values.put(IS_SENT, userMessage.getIs_sent());
            values.put(MESSAGE, userMessage.getMessage());
            values.put(DATE, userMessage.getDate());
            values.put(TIME, userMessage.getTime());

            // Inserting Row
            long response = db.insert(TB_CHAT, null, values);
            db.close(); // Closing database connection
            return response;
        } catch (Exception e) {
            Log.v("Exception",e.getMessage());
            e.printStackTrace();
        }
        return -1;
    }

    // Getting All Messages of specific contact
    public ArrayList<UserMessage> getAllMessagesOfContact(int contactId) {
        ArrayList<UserMessage> userMsgsList = new ArrayList<>();
        try {
            ArrayList<UserMessage> tempMsgsList = new ArrayList<>();
            SQLiteDatabase db = this.getWritableDatabase();
            // Columns are listed in table order, so indexes 0 to 8 below follow the positional
            // order that every read method passes to UserMessage. Ordering by local id descending
            // with the limit picks the newest MESSAGES_LIMIT_FOR_LOCAL_DATABASE rows: with a limit
            // of 3 and local ids 1 to 5, the cursor yields 5, 4, 3.
            Cursor cursor = db.query(TB_CHAT, new String[]{LOCAL_DATABASE_MSG_ID, MSG_ID, USER_ID, CONTACT_ID, MESSAGE_TYPE, IS_SENT, MESSAGE, DATE, TIME},
                    "((" + USER_ID + "=? AND " + CONTACT_ID + "=?) OR (" + CONTACT_ID + "=? AND " + USER_ID + "=?))", new String[]{userId, String.valueOf(contactId), userId, String.valueOf(contactId)},
                    null, null, LOCAL_DATABASE_MSG_ID + " DESC" , String.valueOf(Constants.MESSAGES_LIMIT_FOR_LOCAL_DATABASE));
            if (cursor.moveToFirst()) {
                do {
                    UserMessage userMessage = new UserMessage(cursor.getInt(0), cursor.getInt(1),
                            cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),
                            cursor.getString(6), cursor.getString(7), cursor.getString(8));
                    tempMsgsList.add(userMessage);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            // Reversing the messages list which came from local database
            for (int i = tempMsgsList.size() - 1; i >= 0; i--) {
                userMsgsList.add(tempMsgsList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userMsgsList;
    }

    // Get Previous messages of contact
    public ArrayList<UserMessage> getPreviousMessagesOfContact(int contactId, int countOfMsgs) {
        ArrayList<UserMessage> previousMsgsList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // LIMIT offset,count skips the countOfMsgs newest rows and returns the next
            // MESSAGES_LIMIT_FOR_LOCAL_DATABASE rows. For example, countOfMsgs 20 with a limit of
            // 20 gives the 21st to 40th newest. Unlike getAllMessagesOfContact, the result stays
            // newest-first. SELECT * returns columns in creation order, which matches the indexes
            // read below.
            String query =  "SELECT * FROM chat WHERE (( user_id = "+ userId + " AND contact_id = "+ contactId + ")OR (contact_id = "+ userId + " AND user_id = "+ contactId + ")) ORDER BY local_databse_msg_id DESC LIMIT " + countOfMsgs + "," + Constants.MESSAGES_LIMIT_FOR_LOCAL_DATABASE;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    UserMessage userMessage = new UserMessage(cursor.getInt(0), cursor.getInt(1),
                            cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),
                            cursor.getString(6), cursor.getString(7), cursor.getString(8));
                    previousMsgsList.add(userMessage);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return previousMsgsList;
    }

    // Getting All Unsent Messages of specific contact and of specific type
    public ArrayList<UserMessage> getUnsentMessagesOfSpecificType(int contactId, int messageType) {
        ArrayList<UserMessage> unsentMsgList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Unsent means is_sent equals 0, the value updateStatusWithIdsUser replaces with 1.
            // The outer parentheses are needed because AND binds tighter than OR, so without them
            // the is_sent and type filters would apply only to the second direction. There is no
            // ORDER BY, so row order is whatever SQLite returns.
            Cursor cursor = db.query(TB_CHAT, new String[]{LOCAL_DATABASE_MSG_ID, MSG_ID, USER_ID, CONTACT_ID, MESSAGE_TYPE, IS_SENT, MESSAGE, DATE, TIME},
                    "((" + USER_ID + "=? AND " + CONTACT_ID + "=?) OR (" + CONTACT_ID + "=? AND " + USER_ID + "=?)) AND " + IS_SENT + " = ? AND " + MESSAGE_TYPE + " = ?", new String[]{userId, String.valueOf(contactId), userId, String.valueOf(contactId), "0", String.valueOf(messageType)},
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    UserMessage userMessage = new UserMessage(cursor.getInt(0), cursor.getInt(1),
                            cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),
                            cursor.getString(6), cursor.getString(7), cursor.getString(8));
                    unsentMsgList.add(userMessage);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return unsentMsgList;
    }

    // Getting count of messages exchanged between user and contact
    public int getCountOfMessages(int contactId) {
        int count = 0;
        try {
            // Counts both directions of the conversation with no row limit, unlike the list reads.
            // COUNT(*) always yields exactly one row, so the loop assigns once.
            String countQuery = "SELECT  COUNT(*) FROM " + TB_CHAT + " WHERE ( " + USER_ID + " = " + userId + " AND " + CONTACT_ID + " = " + contactId + ")" + "OR ( " + CONTACT_ID + " = " + userId + " AND " + USER_ID + " = " + contactId + ")";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            // Moving Cursor to first position of cursor
            if (cursor.moveToFirst()) {
                do {
                    count = Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    // Getting count of specific messages
    public int getCountOfUnsentMsgsOfSpecificType(int contactId, int messageType) {
        int count = 0;
        try {
            // Uses the same conditions as getUnsentMessagesOfSpecificType, so it gives the size of
            // that list without loading the rows.
            String countQuery = "SELECT  COUNT(*) FROM " + TB_CHAT + " WHERE (( " + USER_ID + " = " + userId + " AND " + CONTACT_ID + " = " + contactId + ")" + "OR ( " + CONTACT_ID + " = " + userId + " AND " + USER_ID + " = " + contactId + "))" + " AND " + IS_SENT + " = 0 AND " + MESSAGE_TYPE + " = " + messageType;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            // Moving Cursor to first position of cursor
            if (cursor.moveToFirst()) {
                do {
                    count = Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        return count;
    }

    /**
     * Marks the given local rows as sent. With exactly one id, that row also receives timestamp as
     * its msg_id. With several ids, only is_sent changes and each msg_id keeps its value. Because
     * msg_id is UNIQUE, a timestamp already held by another row makes the statement fail, and the
     * exception is only printed.
     */
    public void updateStatusWithIdsUser(List<Integer> localDbIds, int timestamp) {
        try {
            String updateList = "";
            String updateQuery = "";
            if (localDbIds.size() == 1) {
                updateQuery = "UPDATE " + TB_CHAT
                        + " SET " + IS_SENT + " = 1," + MSG_ID + " = " + timestamp
                        + " WHERE " + LOCAL_DATABASE_MSG_ID + " = " + String.valueOf(localDbIds.get(0));
            } else {
                // Joins the ids with commas and no trailing comma, so [4, 7, 9] becomes "4,7,9"
                // for the IN list.
                for (int i = 0; i < localDbIds.size(); i++) {
                    if (i == localDbIds.size() - 1) {
                        updateList = updateList + String.valueOf(localDbIds.get(i));
                    } else {
                        updateList = updateList + String.valueOf(localDbIds.get(i)) + ",";
                    }
                }
                updateQuery = "UPDATE " + TB_CHAT
                        + " SET " + IS_SENT + " = 1"
                        + " WHERE " + LOCAL_DATABASE_MSG_ID + " IN (" + updateList + ")";
            }

            SQLiteDatabase db = this.getReadableDatabase();
            // rawQuery only prepares the statement; moving the cursor makes SQLite step it, and
            // that is when the UPDATE is applied. The inner finally closes the cursor and database
            // even if that step throws.
            Cursor cursor = db.rawQuery(updateQuery, null);
            try {
                cursor.moveToFirst();
            } finally {
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteMessagesOfContact(int contactId) {
        try {
            // Removes the whole conversation in both directions, using the same conditions as
            // getCountOfMessages.
            String deleteQuery = "DELETE FROM " + TB_CHAT + " WHERE ( " + USER_ID + " = " + userId + " AND " + CONTACT_ID + " = " + contactId + ")" + "OR ( " + CONTACT_ID + " = " + userId + " AND " + USER_ID + " = " + contactId + ")";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(deleteQuery, null);
            // As in updateStatusWithIdsUser, the DELETE is carried out when moveToFirst steps the
            // cursor.
            cursor.moveToFirst();
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
