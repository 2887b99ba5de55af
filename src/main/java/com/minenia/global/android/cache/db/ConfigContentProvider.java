/*
 * Exposes the single config SQLite table to other processes through a content URI whose authority
 * is derived from the package name. onCreate initializes GlobalConfig and builds the static
 * UriMatcher. Every operation then goes through getDatabase, which lazily opens one writable
 * database and reuses it. Directory URIs act on the whole table, and item URIs narrow delete and
 * update to one _id. Every delete, every update that gets past its null check, and every
 * successful insert notify observers of the affected URI.
 */
package com.minenia.global.android.cache.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import global.config.GlobalConfig;
import global.config.db.ConfigDbHelper;
import app.core.debug.DebugLog;

/**
 * ConfigContentProvider is the ContentProvider to exchange data between
 * different processes of the configuration.
 */
public class ConfigContentProvider extends ContentProvider {
    private static final String TAG = "ConfigContentProvider";
    /**
     * Stays null until initUriMatcher runs from onCreate, and it is shared by every instance of
     * the provider.
     */
    public static UriMatcher uriMatcher;
    //数据库表名
    public static final String CONFIG = "config";
    /**
     * For package a.b the authority is a.b.global.config.
     */
    public static String authority;
    private static final int CONFIG_DIR = 0;
    private static final int CONFIG_ITEM = 1;
    /**
     * Opened on first use by getDatabase and kept for the provider's lifetime.
     */
    public SQLiteDatabase database = null;

    public static void initUriMatcher() {
        authority = GlobalConfig.context.getPackageName() + ".global.config";
        String baseUri = "content://" + authority;
        String cacheUri = baseUri + "/config";
        Uri.parse(cacheUri);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "config" matches the whole table, and "config/#" matches only a numeric id: config/42 is
        // CONFIG_ITEM, while config/abc gives NO_MATCH.
        uriMatcher.addURI(authority, "config", CONFIG_DIR);
        uriMatcher.addURI(authority, "config/#", CONFIG_ITEM);
    }

    /**
     * Synchronized so that concurrent binder calls create the helper and open the database only
     * once.
     */
    public final synchronized SQLiteDatabase getDatabase (Context context) {
        if (database != null) {
            return database;
        }
        return database = new ConfigDbHelper(context).getWritableDatabase();
    }

    @Override
    public int delete (Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // An unmatched URI deletes nothing and returns 0, yet observers are still notified below.
        switch (uriMatcher.match(uri)) {
            case CONFIG_DIR:
                count = getDatabase(getContext()).delete(CONFIG, selection, selectionArgs);
                break;
            // The item form deletes only the row whose _id is the path's id, within the selection.
            case CONFIG_ITEM:
                // For uri config/7, selection "key = ?" and args ["a"], this deletes with "(key =
                // ?) AND (_id = ?)" and ["a","7"]; with no selection only the _id clause remains.
                count = getDatabase(getContext()).delete(CONFIG, DatabaseUtils.concatenateWhere(selection, "_id = ?"),
                        DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()}));
                break;
        }

        notifyUriChanged(uri);
        return count;
    }

    @Override
    public String getType (Uri uri) {
        // Unmatched URIs get a null type.
        switch (uriMatcher.match(uri)) {
            case CONFIG_DIR:
                return "vnd.android.cursor.dir/config";
            case CONFIG_ITEM:
                return "vnd.android.cursor.item/config";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri == null) {
            return null;
        }
        // Match results other than CONFIG_DIR, including item URIs, make insertInternal return
        // null.
        Uri insertedUri = insertInternal(uri, uriMatcher.match(uri), values);
        // a failed insert yields no uri to notify
        if (insertedUri != null) {
            notifyUriChanged(insertedUri);
        }
        return insertedUri;
    }

    public final Uri insertInternal(Uri uri, int type, ContentValues values) {
        Uri res = null;
        long rowId = 0;
        if (DebugLog.enabled) {
            DebugLog.debug(TAG, "insertInternal() uri = " + uri);
        }
        try {
            SQLiteDatabase db = getDatabase(getContext());
            switch (type) {
                case CONFIG_DIR:
                    // insertOrThrow throws on failure, caught below, so a failed insert yields null.
                    rowId = db.insertOrThrow(CONFIG, null, values);
                    res = ContentUris.withAppendedId(uri, rowId);
                    break;

                default:
                    // Thrown for item and unmatched URIs, and caught just below, so the caller
                    // sees only a null result.
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } catch (IllegalArgumentException e) {
            DebugLog.logException(TAG, e);
        } catch (SQLiteException e) {
            DebugLog.logException(TAG, e);
        }
        return res;
    }

    @Override
    public boolean onCreate() {
        // GlobalConfig is initialized before initUriMatcher, which reads GlobalConfig.context to
        // build the authority.
        GlobalConfig.getInstance().init(getContext().getApplicationContext(), true);
        initUriMatcher();
        return false;
    }

    @Override
        public Cursor query(
                Uri uri,
                String[]projection,
                String selection,
                String[] selectionArgs,
                String sortOrder
    ) {
        // The URI is not matched here, so any URI reaching this provider queries the whole table,
        // filtered only by the caller's selection.
        return getDatabase(getContext()).query(
                CONFIG,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        if (DebugLog.enabled) {
            DebugLog.debug(TAG, "update() uri = " + uri);
        }
        if (uri == null) {
            return count;
        }
        // Only SQLiteException is caught below, so an unmatched URI's IllegalArgumentException
        // propagates to the caller.
        int type = uriMatcher.match(uri);
        try {
            SQLiteDatabase db = getDatabase(getContext());
            switch (type) {
                case CONFIG_DIR:
                    count = db.update(CONFIG, values, selection, selectionArgs);
                    break;
                case CONFIG_ITEM:
                    // Like delete, the item form updates only the row whose _id is the path's id.
                    count = db.update(CONFIG, values, DatabaseUtils.concatenateWhere(selection, "_id = ?"),
                            DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {uri.getLastPathSegment()}));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } catch (SQLiteException sqle) {
            // A database failure leaves count at 0, and observers are still notified afterwards.
            DebugLog.warn(TAG, sqle.getMessage());
        }
        notifyUriChanged(uri);
        return count;
    }

    public final void notifyUriChanged(Uri uri) {
        // A null observer means no content observer is excluded from the change notification.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
