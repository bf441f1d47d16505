/*
 * Callback through which QueryHandler hands each finished query cursor to its Activity.
 */
package com.ixrovel.utils;

import android.database.Cursor;

public interface IQueryHandler
{
    public void onQueryResult(Cursor c, boolean isLastGroup);
}
