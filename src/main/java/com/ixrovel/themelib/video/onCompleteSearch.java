/*
 * Single-method callback that is handed an int position when invoked.
 */
package com.ixrovel.themelib.video;

public interface onCompleteSearch {
    void onComplete(int position);
}
