/*
 * Reads and writes endpoint rows through a SQLiteOpenHelper passed in by the caller. getEndpoints
 * runs a full-table query and maps each row to an Endpoint by looking up the name and url columns.
 * saveEndpoint inserts one row built from an Endpoint and hands the same object back.
 */
package com.weltadex.android.data.endpoint.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltadex.android.data.endpoint.model.Endpoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EndpointDao {
    private static final String SELECT_FROM = "SELECT * FROM ";

    private final SQLiteOpenHelper mDbHelper;

    public EndpointDao(SQLiteOpenHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    public List<Endpoint> getEndpoints() {
        // Try-with-resources closes both the cursor and the database when the method returns, so
        // the helper has to open the database again on the next call.
        try (SQLiteDatabase db = mDbHelper.getReadableDatabase();
             Cursor cursor = db.rawQuery(SELECT_FROM +
                             EndpointPersistenceContract.EndpointEntry.TABLE_NAME,
                     null)) {
            // moveToFirst returns false on an empty table, so the method skips the loop and
            // returns an immutable empty list.
            if (cursor.moveToFirst()) {
                List<Endpoint> endpoints = new ArrayList<>(cursor.getCount());
                do {
                    // Column indexes are looked up by name for every row, so the column order in
                    // the table does not matter here.
                    final String variant = cursor.getString(cursor.getColumnIndex(
                            EndpointPersistenceContract.EndpointEntry.COLUMN_NAME_VARIANT));

                    final String url = cursor.getString(cursor.getColumnIndex(
                            EndpointPersistenceContract.EndpointEntry.COLUMN_NAME_URL));

                    endpoints.add(new Endpoint(variant, url));

                } while (cursor.moveToNext());
                return endpoints;
            }
            return Collections.emptyList();
        }
    }

    public Endpoint saveEndpoint(Endpoint endpoint) {

        // Unlike getEndpoints, this method leaves the database open after the insert.
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        final ContentValues values = new ContentValues();

        values.put(EndpointPersistenceContract.EndpointEntry.COLUMN_NAME_VARIANT, endpoint.variant);
        values.put(EndpointPersistenceContract.EndpointEntry.COLUMN_NAME_URL, endpoint.url);


        // Insert the new row
        db.insert(EndpointPersistenceContract.EndpointEntry.TABLE_NAME, null, values);

        return endpoint;
    }

}
