/*
 * Lets the user reorder tabs by dragging them and then saves the new order. onCreate sets up the
 * toolbar, then loads the tab list and the ad decision in a background task. Only when that task
 * finishes are the layout manager, adapter and drag helper created, so adapter and itemTouchHelper
 * stay null until then. The adapter calls back onStartDrag and onStopDrag from touches on each
 * row's handle. The save button stores the adapter's current list and finishes with RESULT_OK.
 */
package com.ixrovel.music.Setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.CoroutineThread;
import com.ixrovel.helper.OnStartDragListener;
import com.ixrovel.helper.SimpleItemTouchHelperCallback;
import com.ixrovel.music.R;
import com.ixrovel.music.constant.Constants;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.RemotConfigUtils;
import com.ixrovel.utils.AppUtils;
import com.sdsmdg.harjot.crollerTest.utilities.Utils;

import java.util.ArrayList;

public class TabOrderActivity extends BaseActivityParent implements OnStartDragListener,View.OnClickListener {
    public RecyclerView recyclerView;
    public TabOrderAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_list);
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar can be null, so title, up arrow and custom back icon are set only when it
        // exists.
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle(com.ixrovel.themelib.R.string.tab_order_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(com.ixrovel.themelib.R.drawable.ic_back_custom_action);
        }

        recyclerView = findViewById(R.id.tab_order_rv);
            // The task's fields are filled in doInBackground and read in onPostExecute, which
            // builds the list from them.
            new CoroutineThread() {
                ArrayList tabList = new ArrayList<>();
                Boolean showAds = false;

                @Override
                public void doInBackground() {
                    tabList = AppUtils.getTabList(TabOrderActivity.this);
                    // The ad decision comes from Utils.isShowAdByRcTime, given the show time read
                    // from remote config.
                    showAds = Utils.isShowAdByRcTime(TabOrderActivity.this, RemotConfigUtils.getRcAdShowTime(TabOrderActivity.this));
                }

                @Override
                public void onPostExecute() {
                    if ((showAds)) {
                        loadAds(14);
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(TabOrderActivity.this));
                    adapter = new TabOrderAdapter(TabOrderActivity.this, TabOrderActivity.this, tabList);
                    recyclerView.setAdapter(adapter);
                    // The adapter is the callback's target, so the helper's moves and swipes reach
                    // onItemMove and onItemDismiss.
                    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter, false);
                    itemTouchHelper = new ItemTouchHelper(callback);
                    itemTouchHelper.attachToRecyclerView(recyclerView);
                }
            }.execute();

        ((Button) findViewById(R.id.tab_order_save)).setOnClickListener(this);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Handles exist only after the adapter is bound, so itemTouchHelper is already set when
        // this runs.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onStopDrag(RecyclerView.ViewHolder viewHolder) {
        // Rebinds every row after a drop so all labels match the reordered list.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // adapter is null until the background load ends, so a tap on save before then does
        // nothing.
        if(v.getId()==R.id.tab_order_save && adapter!=null){
            try {
                new CoroutineThread(){
                    @Override
                    public void doInBackground() {
                        // Sets the TAB_ORDER flag and stores the list off the main task; result
                        // and finish follow in onPostExecute, only after both writes.
                        AppThemePrefrences.SetBooleanSharedPreference(getApplication(),"TAB_ORDER",true);
                        AppThemePrefrences.setArrayListSharedPreference(getApplication(),"MUSIC_TAB_ORDER",adapter.getItems());
                    }
                    @Override
                    public void onPostExecute() {
                        Constants.enabled=true;
                        setResult(RESULT_OK);
                        finish();
                    }
                }.execute();
            }
            catch (Exception e){

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back, but super is still called and its return value is returned.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
