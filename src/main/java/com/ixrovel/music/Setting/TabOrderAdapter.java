/*
 * Holds the ordered list of tab models for the tab-order screen and applies drag moves and
 * dismissals to it. The constructor picks the starting list from the passed list, a saved JSON
 * string or the app's tab list. onBindViewHolder labels each row and wires its handle so that
 * touch down starts a drag and touch up ends it through the listener. onItemMove and onItemDismiss
 * then edit that same list, which getItems returns for saving.
 */
package com.ixrovel.music.Setting;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrovel.helper.ItemTouchHelperAdapter;
import com.ixrovel.helper.ItemTouchHelperViewHolder;
import com.ixrovel.helper.OnStartDragListener;
import com.ixrovel.music.R;
import com.ixrovel.music.musicplayer.AppPrefrences;
import com.ixrovel.themelib.AppThemePrefrences;
import com.ixrovel.themelib.TabModel;
import com.ixrovel.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class TabOrderAdapter extends RecyclerView.Adapter<TabOrderAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Raw list whose elements are cast to TabModel when bound.
     */
    public ArrayList items;
    public final OnStartDragListener dragListener;
    public Activity activity;

    public TabOrderAdapter(Activity activity, OnStartDragListener dragListener, ArrayList<TabModel> tabList) {
        this.dragListener = dragListener;
        this.activity = activity;
        // Read through AppPrefrences and used only to choose a branch below.
        String jsonTabString=AppPrefrences.getString(activity,"MUSIC_TAB_ORDER");
        if(tabList==null){
            // With no list passed, the app's own tab list is used.
            items = AppUtils.getTabList(activity);
        }
        else{
            // Serializing and parsing again builds a new TabModel list from tabList rather than
            // sharing it.
            String json = new Gson().toJson(tabList);
            if(jsonTabString==null){
                items = new Gson().fromJson(json, new TypeToken<ArrayList<TabModel>>() {}.getType());
            }
            else{
                try {
                    // When a saved string exists, the passed tabList is not used at all.
                    items = new Gson().fromJson(jsonTabString, new TypeToken<ArrayList<TabModel>>() {}.getType());
                    // A saved custom order means the list is rebuilt from the current tab list
                    if(AppThemePrefrences.GetBooleanSharedPreference(activity,"TAB_ORDER")){
                        items= AppUtils.getTabList(activity);
                    }
                }
                catch (Exception e){

                }
            }
        }

    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        // Each row shows the TabModel's getValue text at that position.
        holder.textView.setText(((TabModel)items.get(position)).getValue());

        holder.handleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Touch down on the handle starts a drag at once, without a long press.
                if (MotionEventCompat.getActionMasked(motionEvent) ==
                        MotionEvent.ACTION_DOWN) {
                    Log.d("swap_enable", "onSwiped: ACTION_DOWN");
                    dragListener.onStartDrag(holder);

                }
                if (MotionEventCompat.getActionMasked(motionEvent) ==
                        MotionEvent.ACTION_UP) {
                    Log.d("swap_enable", "onSwiped: ACTION_UP");
                    dragListener.onStopDrag(holder);
                }
              // Returning false leaves the touch event unconsumed.
              return false;
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tab_order_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onItemDismiss(int position) {
        Log.d("swap_enable", "onItemDismiss: "+position);
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Log.d("swap_enable", "onMove: "+fromPosition);
        // Removing and reinserting moves the item over any distance: [A,B,C] from 0 to 2 gives [B,C,A].
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        // Every move is accepted.
        return true;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchHelperViewHolder {
        public final TextView textView;
        public final ImageView handleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            handleView = (ImageView) itemView.findViewById(R.id.handle);
            // Colour 0 is fully transparent, so rows start with no background.
            itemView.setBackgroundColor(0);
        }

        @Override
        public void onItemSelect() {
            // Tints the row with the translucent_black resource while it is selected.
            itemView.setBackgroundColor(activity.getResources().getColor(R.color.translucent_black));
        }

        @Override
        public void onItemClear() {
            // Clears the tint back to transparent.
            itemView.setBackgroundColor(0);
        }
    }
}
