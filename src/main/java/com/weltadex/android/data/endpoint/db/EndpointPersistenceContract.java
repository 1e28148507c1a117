/*
 * Holds the names shared by EndpointDBHelper and EndpointDao; the private constructor prevents
 * instances.
 */
package com.weltadex.android.data.endpoint.db;

import android.provider.BaseColumns;

/**
 * Table and column names used to store endpoints.
 */
final class EndpointPersistenceContract {

    private EndpointPersistenceContract() {

    }

    static abstract class EndpointEntry implements BaseColumns {

        static final String TABLE_NAME = "endpoint";
        /**
         * The variant field is stored in a column called name, so SQL must use name, not variant.
         */
        static final String COLUMN_NAME_VARIANT = "name";
        static final String COLUMN_NAME_URL = "url";
    }
}
