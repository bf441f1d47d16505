/*
 * Loader base that caches the last delivered result in result. A restart hands back the cache when
 * it exists and loads in the background otherwise. Stopping cancels any load in progress, and a
 * reset drops the cache so the next start loads again.
 */
package com.ixrovel.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

public abstract class WrappedAsyncTaskLoader<D> extends AsyncTaskLoader<D> {
    public D result;

    /**
     * Constructor of <code>WrappedAsyncTaskLoader</code>
     *
     * @param context The {@link Context} to use
     */
    public WrappedAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D result) {
        // A result that arrives after a reset is dropped and neither cached nor delivered.
        if (isReset()) {
            return;
        }
        this.result = result;
        super.deliverResult(result);
    }

    /**
     * @see AsyncTaskLoader#onReset()
     */
    @Override
    public void onReset() {
        super.onReset();
        onStopLoading();
        result = null;
    }

    /**
     * @see AsyncTaskLoader#onStartLoading()
     */
    @Override
    public void onStartLoading() {
        super.onStartLoading();
        if (result != null) {
            deliverResult(result);
        } else if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    /**
     * @see AsyncTaskLoader#onStopLoading()
     */
    @Override
    public void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

}
