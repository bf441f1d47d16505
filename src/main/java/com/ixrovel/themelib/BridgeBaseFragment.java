/*
 * Fragment base class that hands instance state to the Bridge library on save and restore, clears
 * it on destroy and ignores any exception Bridge throws; it can also smooth-scroll a
 * subclass-supplied RecyclerView back to the top.
 */
package com.ixrovel.themelib;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.livefront.bridge.Bridge;

public class BridgeBaseFragment extends Fragment {
    /**
     * Subclasses can set this false to skip Bridge.clear in onDestroy.
     */
    protected boolean shouldClearOnDestroy = true;
    /**
     * Assigned by subclasses; resetScroll does nothing while it is null.
     */
    protected RecyclerView baseRecyclerview;

    public void resetScroll(){
        if(baseRecyclerview!=null){
            baseRecyclerview.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bridge.restoreInstanceState(this, savedInstanceState);
        } catch (Exception ignored){

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (shouldClearOnDestroy) {
                Bridge.clear(this);
            }
        } catch (Exception ignored){

        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            Bridge.saveInstanceState(this, outState);
        } catch (Exception ignored){

        }
    }
}
