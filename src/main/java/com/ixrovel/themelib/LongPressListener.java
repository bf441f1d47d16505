package com.ixrovel.themelib;

import android.view.View;

/**
 * Callbacks for item clicks, long presses and check changes.
 */
public interface LongPressListener {
    void onLongPressListener(View view, int pos, int count);
    void onCheckViewClicked(boolean isChecked,int position,int count);
    void onClickListener(int pos, int count);
}
