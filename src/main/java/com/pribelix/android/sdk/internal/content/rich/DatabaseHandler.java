/*
 * Keeps rich inbox messages in one SQLite table keyed by an autoincrement local id, with the
 * server id unique so that each message is stored once. Messages are written as their RichMessage
 * JSON and rebuilt from that JSON plus the stored local id and read flag, while the image is kept
 * separately as PNG bytes. All message reads go through query(), which orders rows by creation
 * time, newest first, and breaks ties by local id.
 */
package com.pribelix.android.sdk.internal.content.rich;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.rich.RichMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The rich inbox's local store: one row per message (its server id, read flag, JSON and card image),
 * newest first.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "pribelix_rich_inbox";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "messages";
    /**
     * Ties on created go to the row inserted later, because local_id grows with each insert.
     */
    private static final String ORDER = "created DESC, local_id DESC";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The image column stays null until addImageToMessage fills it; rows whose expires_at is 0
        // or less are never removed as expired.
        db.execSQL("CREATE TABLE " + TABLE + " (local_id INTEGER PRIMARY KEY AUTOINCREMENT, remote_id INTEGER UNIQUE,"
                + " read INTEGER, created INTEGER, expires_at INTEGER, json TEXT, image BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored message and image before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Stores a message, replacing a stored one with the same server id. */
    public void addMessage(RichMessage message) {
        ContentValues values = new ContentValues();
        values.put("remote_id", message.getMessageId());
        values.put("read", message.isReadStatus() ? 1 : 0);
        values.put("created", message.getCreated());
        values.put("expires_at", message.getExpiresAt());
        values.put("json", message.toJson().toString());
        // With REPLACE, SQLite deletes the row holding the same remote_id and inserts a new one,
        // so a re-added message gets a new local_id and has no image until addImageToMessage runs
        // again.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public RichMessage getMessage(int localId) {
        List<RichMessage> found = query("local_id = ?", new String[] {String.valueOf(localId)}, null);
        // Null when no row matches or when the row's JSON can't be parsed, since query() skips
        // such rows.
        return found.isEmpty() ? null : found.get(0);
    }

    public RichMessage getMessageUsingRemoteId(int remoteId) {
        List<RichMessage> found = query("remote_id = ?", new String[] {String.valueOf(remoteId)}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public RichMessage getLatestMessage() {
        // Limit "1" with the newest-first order returns the message with the largest created
        // value.
        List<RichMessage> found = query(null, null, "1");
        return found.isEmpty() ? null : found.get(0);
    }

    public List<RichMessage> getAllMessages() {
        return query(null, null, null);
    }

    public List<Integer> getAllRemoteIds() {
        List<Integer> ids = new ArrayList<>();
        // Uses the same order as getAllMessages.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"remote_id"}, null, null, null, null, ORDER);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public void setMessageAsRead(RichMessage message) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        // Matched by server id; if the message isn't stored, the table is left unchanged.
        getWritableDatabase().update(TABLE, values, "remote_id = ?", new String[] {String.valueOf(message.getMessageId())});
    }

    public void deleteMessage(RichMessage message) {
        getWritableDatabase().delete(TABLE, "remote_id = ?", new String[] {String.valueOf(message.getMessageId())});
    }

    public void deleteAllExpiredMessages() {
        // Only rows with a positive expiry that has already passed are deleted; e.g. at now =
        // 1000, expires_at 900 goes while 0 and 1500 stay.
        getWritableDatabase().delete(TABLE, "expires_at > 0 AND expires_at < ?", new String[] {String.valueOf(System.currentTimeMillis())});
    }

    public int getUnreadCount() {
        // Counts rows whose read flag is 0; an empty table gives 0.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE read = ?", new String[] {"0"});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The state the server hashes: each stored server id with its read flag (1 or 0). */
    public JSONObject getAllForHash() {
        JSONObject state = new JSONObject();
        // Reads rows in server-id order, and the keys are the ids as strings; e.g. ids 12 (read)
        // and 15 (unread) give {"12":1,"15":0}.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"remote_id", "read"}, null, null, null, null, "remote_id");
        try {
            while (cursor.moveToNext()) {
                state.put(String.valueOf(cursor.getInt(0)), cursor.getInt(1));
            }
        } catch (JSONException e) {
            Logger.e("OLRichLibrary: hash state error", e);
        } finally {
            cursor.close();
        }
        return state;
    }

    public void addImageToMessage(RichMessage message, Bitmap image) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, and the quality argument is ignored for this format.
        image.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        ContentValues values = new ContentValues();
        values.put("image", bytes.toByteArray());
        getWritableDatabase().update(TABLE, values, "remote_id = ?", new String[] {String.valueOf(message.getMessageId())});
    }

    public Bitmap loadImageForMessage(RichMessage message) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"image"}, "remote_id = ?",
                new String[] {String.valueOf(message.getMessageId())}, null, null, null);
        try {
            // Null when the message has no row or no image yet.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                byte[] image = cursor.getBlob(0);
                // decodeByteArray gives null if the stored bytes don't decode to an image.
                return BitmapFactory.decodeByteArray(image, 0, image.length);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * selection and args filter the rows, and limit caps them (null for no cap); each message is
     * built from the stored JSON with the row's local id and read flag, so it reflects
     * setMessageAsRead.
     */
    private List<RichMessage> query(String selection, String[] args, String limit) {
        List<RichMessage> messages = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"local_id", "read", "json"}, selection, args,
                null, null, ORDER, limit);
        try {
            while (cursor.moveToNext()) {
                try {
                    messages.add(new RichMessage(new JSONObject(cursor.getString(2)), cursor.getInt(0), cursor.getInt(1) != 0));
                } catch (JSONException e) {
                    // An unparsable row is logged and skipped, so the list can be shorter than the
                    // number of rows.
                    Logger.e("OLRichLibrary: stored message unreadable", e);
                }
            }
        } finally {
            cursor.close();
        }
        return messages;
    }
}
