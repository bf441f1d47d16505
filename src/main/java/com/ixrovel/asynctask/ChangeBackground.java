/*
 * Blurs a bitmap with StackBlurManager on a background thread, then, on the UI thread, sets the
 * blurred image as the given view's background.
 */
package com.ixrovel.asynctask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.ixrovel.utils.StackBlurManager;

public class ChangeBackground extends AsyncTask<Void, Void, BitmapDrawable> {

    public Bitmap bitmap;
    public StackBlurManager blurManager;
    public Activity activity;
    public View view;

    public ChangeBackground(Activity activity, View view, Bitmap bitmap) {
        this.activity = activity;
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public BitmapDrawable doInBackground(Void... params) {
        Log.e("@Done", "Set bG");
        // The activity supplies the Resources for the drawable. If it or the bitmap is null, null
        // goes to onPostExecute and the view's background stays as it was.
        if (activity == null || bitmap == null)
            return null;
        blurManager = new StackBlurManager(bitmap);
        return new BitmapDrawable(activity.getResources(), blurManager.blur(250));
    }

    @Override
    public void onPostExecute(BitmapDrawable bitmapDrawable) {
        super.onPostExecute(bitmapDrawable);
        if (view != null && bitmapDrawable != null)
            view.setBackgroundDrawable(bitmapDrawable);
    }

}
