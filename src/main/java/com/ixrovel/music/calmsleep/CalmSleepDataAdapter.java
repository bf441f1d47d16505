/*
 * Binds a list of calm/sleep items to cards in a RecyclerView. Each card shows the item's category
 * name and a thumbnail that Glide loads from ConstantStrings.BASE_URL_NEW_IMAGE followed by the
 * item's thumbnail path. Every row uses the calm_sleep_data_item layout, held in a VideoItem
 * holder.
 */
package com.ixrovel.music.calmsleep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrovel.themelib.ConstantStrings;
import com.ixrovel.themelib.R;
import com.ixrovel.themelib.dataclass.CalmSleepItemData;

import java.util.ArrayList;

public class CalmSleepDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list whose entries are cast to CalmSleepItemData when bound.
     */
    public ArrayList items;
    public Context context;

    public CalmSleepDataAdapter(ArrayList<CalmSleepItemData> arrayList, Context context) {
        this.items = arrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Skips binding when there is no list or the position lies past its end.
        if(items==null || position >= items.size()){
            return;
        }
       if(holder instanceof VideoItem){
           ((VideoItem)holder).nameView.setText(((CalmSleepItemData)items.get(position)).getCatName());

           try{

               // Disk and memory caching are both turned off, so each bind downloads the thumbnail
               // again. Any exception thrown while starting the load is swallowed.
               Glide.with(context).load(ConstantStrings.BASE_URL_NEW_IMAGE+((CalmSleepItemData)items.get(position)).getThumnailImg()).placeholder(R.drawable.placeholder_thumbnail4)
                       .diskCacheStrategy(DiskCacheStrategy.NONE)
                       .diskCacheStrategy(DiskCacheStrategy.NONE)
                       .skipMemoryCache(true)
                       .skipMemoryCache(true)
                       .into(((VideoItem) holder).imageView);

           }catch (Exception e){
           }

       }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.ixrovel.music.R.layout.calm_sleep_data_item, parent, false);
        return new VideoItem(view);
    }

    /**
     * Looks up the name and image views once per inflated row, so binding can reuse them.
     */
    public class VideoItem extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;

        public VideoItem(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(com.ixrovel.music.R.id.item_name);
            imageView = itemView.findViewById(com.ixrovel.music.R.id.item_image);
        }
    }
}
