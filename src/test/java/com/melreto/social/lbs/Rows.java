package com.melreto.social.lbs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/** A content provider answering every query with the rows a test gives (the phone's contacts or media). */
public class Rows extends ContentProvider {
    private static MatrixCursor rows;

    /** Serves these rows (columns, then one array per row) under the authority. */
    public static void serve(String authority, String[] columns, Object[]... data) {
        rows = new MatrixCursor(columns);
        for (Object[] row : data) rows.addRow(row);
        ShadowContentResolver.registerProviderInternal(authority, new Rows());
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
