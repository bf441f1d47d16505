/*
 * Runs ContentResolver queries off the main thread through AsyncQueryHandler and passes every
 * finished cursor to the owning Activity, which must implement IQueryHandler. The isLastGroup flag
 * it passes is simply whether the cookie was non-null.
 */
package com.ixrovel.utils;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;

public class QueryHandler extends AsyncQueryHandler {

    public Activity activity;

    /**
     * Holds the arguments of the first query; it is passed as the cookie so the same query can be
     * run again.
     */
    public class QueryArgs
    {
        public Uri uri;
        public String[] projection;
        public String selection;
        public String[] selectionArgs;
        public String sortOrder;
    }

    public QueryHandler(Activity activity) {
        super(activity.getContentResolver());
        this.activity=activity;
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        ((IQueryHandler)activity).onQueryResult(cursor, cookie != null);
        // Only token 0 with a QueryArgs cookie and at least 100 rows starts a second query; that
        // query uses token 1 and the Activity as its cookie, so it never starts another.
        if(token == 0 && cookie != null && cursor != null && cursor.getCount()>=100) {
            QueryArgs args = (QueryArgs) cookie;
            startQuery(1, activity, args.uri, args.projection, args.selection, args.selectionArgs, args.sortOrder);
        }
    }
}
