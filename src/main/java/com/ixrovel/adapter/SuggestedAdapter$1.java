/*
 * Extends CoroutineThread with empty background and post-execute steps; uri starts null and
 * nothing here sets it.
 */
package com.ixrovel.adapter;

import android.net.Uri;

import com.ixrovel.CoroutineThread;

class SuggestedAdapter$1 extends CoroutineThread {
  public Uri uri = null;

  public SuggestedAdapter$1(SuggestedAdapter adapter) {
  }

  @Override
  public void doInBackground() {
  }

  @Override
  public void onPostExecute() {
  }
}
