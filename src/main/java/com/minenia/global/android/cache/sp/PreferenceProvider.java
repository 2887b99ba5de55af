/*
 * Serves single SharedPreferences values by URI to callers in any process through a
 * ContentProvider. onCreate sets up the shared context, and init then builds the static authority
 * and UriMatcher, whose match code indexes TYPES. query and update both match the URI, take the
 * preference file from path segment 1 and the key from segment 2. After each write, update
 * notifies observers of that URI.
 */
package com.minenia.global.android.cache.sp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import global.config.GlobalConfig;

/**
 * PreferenceProvider shares SharedPreferences between the processes of the app. A value is
 * addressed as content://&lt;authority&gt;/&lt;type&gt;/&lt;prefName&gt;/&lt;key&gt;; a query
 * gives one "value" row when the key is set and no row when it is not, an update writes the
 * "value" column.
 */
public class PreferenceProvider extends ContentProvider {
    public static final String AUTHORITY_SUFFIX = ".global.preference";
    public static final String VALUE = "value";
    public static final String BOOLEAN = "boolean";
    public static final String INT = "int";
    public static final String LONG = "long";
    public static final String STRING = "string";
    /**
     * A type's position here is its UriMatcher code, which update maps back through TYPES[type]; a
     * type listed without its own case in update is stored as a string.
     */
    private static final String[] TYPES = {BOOLEAN, INT, LONG, STRING};

    public static UriMatcher uriMatcher;
    public static String authority;

    /**
     * The two public statics stay null until this runs; it reads GlobalConfig.context, which is
     * why onCreate calls initContext first.
     */
    public static void init() {
        authority = GlobalConfig.context.getPackageName() + AUTHORITY_SUFFIX;
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (int i = 0; i < TYPES.length; i++) {
            // Each * matches exactly one segment, so int/settings/count gets code 1, file settings
            // and key count, while a key holding an unencoded slash matches nothing.
            uriMatcher.addURI(authority, TYPES[i] + "/*/*", i);
        }
    }

    @Override
    public boolean onCreate() {
        GlobalConfig.getInstance().initContext(getContext());
        init();
        return true;
    }

    private SharedPreferences prefs(Uri uri) {
        return getContext().getSharedPreferences(uri.getPathSegments().get(1), Context.MODE_PRIVATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int type = uriMatcher.match(uri);
        if (type < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String key = uri.getPathSegments().get(2);
        SharedPreferences sp = prefs(uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{VALUE});
        // The type segment only has to be known: the stored value returns in whatever type it has,
        // so a string URI for an int key yields the Integer.
        if (sp.contains(key)) {
            Object value = sp.getAll().get(key);
            // Cursor has no boolean getter, so a boolean travels as 1 or 0 and is read back with
            // getInt.
            cursor.addRow(new Object[]{value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value});
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int type = uriMatcher.match(uri);
        // Unlike query, a bad URI or a missing value returns 0 instead of throwing.
        if (type < 0 || values == null || !values.containsKey(VALUE)) {
            return 0;
        }
        String key = uri.getPathSegments().get(2);
        SharedPreferences.Editor editor = prefs(uri).edit();
        switch (TYPES[type]) {
            case BOOLEAN:
                editor.putBoolean(key, values.getAsBoolean(VALUE));
                break;
            case INT:
                editor.putInt(key, values.getAsInteger(VALUE));
                break;
            case LONG:
                editor.putLong(key, values.getAsLong(VALUE));
                break;
            default:
                editor.putString(key, values.getAsString(VALUE));
                break;
        }
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // query made after notifyChange already reads the new value.
        editor.apply();
        getContext().getContentResolver().notifyChange(uri, null);
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
