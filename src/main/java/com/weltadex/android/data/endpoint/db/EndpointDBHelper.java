/*
 * Creates and versions the SQLite database holding endpoints, and seeds it with a brand-specific
 * default list the first time the database is created. The table has a text name column as its
 * primary key and a text url column. SQLiteOpenHelper calls onCreate when the database file is
 * first opened and onUpgrade when DB_VERSION rises. The upgrade drops the table and rebuilds it,
 * so the default list replaces any stored endpoints.
 */
package com.weltadex.android.data.endpoint.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltadex.android.data.endpoint.model.Endpoint;

import app.common.util.BrandHolder;

import java.util.ArrayList;
import java.util.List;

public class EndpointDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade, which discards every saved row and
     * reseeds the defaults.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "Endpoint.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    private static final String PRIMARY_KEY = " PRIMARY KEY";
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";
    /**
     * Expands to CREATE TABLE IF NOT EXISTS endpoint (name TEXT PRIMARY KEY,url TEXT ); the
     * primary key rejects a second row with the same name.
     */
    private static final String CREATE_TABLE_ENDPOINT = CREATE_TABLE + EndpointPersistenceContract.EndpointEntry.TABLE_NAME + " (" +
            EndpointPersistenceContract.EndpointEntry.COLUMN_NAME_VARIANT + TEXT_TYPE + PRIMARY_KEY + COMMA_SEP +
                    EndpointPersistenceContract.EndpointEntry.COLUMN_NAME_URL + TEXT_TYPE + " )";

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    public EndpointDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table has to exist before the default rows can be inserted into it.
        sqLiteDatabase.execSQL(CREATE_TABLE_ENDPOINT);
        saveDefaultEndpoints(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The drop must come before onCreate; otherwise IF NOT EXISTS would keep the old table,
        // and seeding would clash with the names already in it.
        sqLiteDatabase.execSQL(DROP_TABLE + EndpointPersistenceContract.EndpointEntry.TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * All default rows go in one transaction. setTransactionSuccessful is reached only if no
     * insert throws, and endTransaction in the finally block commits or rolls back to match.
     */
    private void saveDefaultEndpoints(SQLiteDatabase sqLiteDatabase){
        sqLiteDatabase.beginTransaction();
        try {
            for (Endpoint endpoint : createDefaultEndpoints()) {
                final ContentValues cv = new ContentValues();

                cv.put(EndpointPersistenceContract.EndpointEntry.COLUMN_NAME_VARIANT, endpoint.variant);
                cv.put(EndpointPersistenceContract.EndpointEntry.COLUMN_NAME_URL, endpoint.url);

                sqLiteDatabase.insert(EndpointPersistenceContract.EndpointEntry.TABLE_NAME, null, cv);

            }
            sqLiteDatabase.setTransactionSuccessful();

        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Returns nine endpoints for the main brand and ten when BrandHolder reports the secondary
     * brand. Names must be unique within a list because name is the primary key.
     */
    private List<Endpoint> createDefaultEndpoints() {

        List<Endpoint> endpoints = new ArrayList<>();

        // The default endpoint list depends on the brand the app is built for
        if (!BrandHolder.Companion.isSecondaryBrand()){
            endpoints.add(new Endpoint("PROD", "https://sports.alpha.example"));
            endpoints.add(new Endpoint("DEV", "https://sports-tst2.alpha.example"));
            endpoints.add(new Endpoint("NATIVE-STAGE", "https://native.alpha.example"));
            endpoints.add(new Endpoint("NATIVE-PRODUCTION", "https://native1.alpha.example"));
            endpoints.add(new Endpoint("BETA-SPORTS", "https://beta-sports.alpha.example"));
            endpoints.add(new Endpoint("RELEASE-INVICTUS", "https://release.alpha.example"));
            endpoints.add(new Endpoint("SPORTS-HL", "https://sports-hl.alpha.example"));
            endpoints.add(new Endpoint("SPORTS-STG", "https://sports-stg2.alpha.example"));
            // Some URLs end in a slash and others do not; each is stored exactly as written.
            endpoints.add(new Endpoint("QA2", "https://qa2.sports.alpha.example/"));
        } else {
            endpoints.add(new Endpoint("PROD", "https://sports.bravo.example"));
            endpoints.add(new Endpoint("HL", "https://sports-hl.bravo.example"));
            endpoints.add(new Endpoint("BETA", "https://beta-sports.bravo.example"));
            endpoints.add(new Endpoint("BETA2", "https://beta2-sports.bravo.example"));
            endpoints.add(new Endpoint("TST1", "https://sports-red-tst1.bravo.example"));
            endpoints.add(new Endpoint("TST2", "https://sports-red-tst2.bravo.example"));
            endpoints.add(new Endpoint("TST3", "https://sports-red-tst3.bravo.example"));
            endpoints.add(new Endpoint("QA2", "https://qa2.sports.bravo.example"));
            endpoints.add(new Endpoint("OMNIDEV", "https://omnidev.bravo.example/"));
            endpoints.add(new Endpoint("OMNITEST", "https://omnitest.bravo.example/"));
        }

        return endpoints;
    }
}
