/*
 * Shows a dialog that lists subtitle search results as radio rows and passes the chosen item to a
 * callback supplied by the caller. showSubtitles stores the list and the callback, then shows the
 * dialog under a fixed tag, so onCreateDialog can build the RecyclerView adapter from that list.
 * The positive button is disabled each time the dialog appears. onItemSelected enables it once the
 * adapter reports a row, and onClick then looks up the stored index and hands that item to the
 * callback.
 */
package com.velvodor.player.subtitle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.player.R;
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;

import java.util.List;

public class SubtitleListFragment extends DialogFragment implements SubtitleRecyclerViewAdapter.OnListItemInteractionListener,DialogInterface.OnClickListener
{
    /**
     * Index of the row the adapter last reported. The value -1 means nothing is chosen yet, and
     * the positive button stays disabled until onItemSelected replaces it.
     */
    public int selectedIndex = -1;
    /**
     * Set by showSubtitles and read by onCreateDialog and onClick. Elements are cast to
     * OpenSubtitleItem when they are handed to the callback.
     */
    public List subtitles;

    public OnSubtitleSelectCallback subtitleSelectCallback;

    /**
     * Serves as the dialog's show listener, so the download button is greyed out before any row is
     * picked. The cast assumes the interface is an AlertDialog.
     */
    public static void disablePositiveButton(DialogInterface dialogInterface) {
        ((AlertDialog) dialogInterface)
                .getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
    }


    /**
     * Called by the adapter when a radio row is tapped. It relies on getDialog() returning the
     * AlertDialog built in onCreateDialog.
     */
    @Override
    public void onItemSelected(int index)
    {
        selectedIndex = index;
        ((AlertDialog) getDialog())
                .getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);

    }

    public interface OnSubtitleSelectCallback
    {

       void onSubtitleSelected(OpenSubtitleItem mItem);
    }

    public SubtitleListFragment() {
    }


    /**
     * Assigns the callback and the list before calling show, because onCreateDialog reads the list
     * when it builds the dialog. Nothing happens if the manager is destroyed. If a fragment with
     * the same tag is already attached, show is skipped but the fields are still overwritten. Any
     * exception from show is logged and swallowed.
     */
    public void showSubtitles(FragmentManager manager, List<OpenSubtitleItem> subs, OnSubtitleSelectCallback subtitleSelectCallback)
    {
        try
        {
            if(!manager.isDestroyed())
            {
                this.subtitleSelectCallback = subtitleSelectCallback;
                subtitles = subs;
                if(manager.findFragmentByTag("SubtitleListFragment") == null)
                    super.show(manager, "SubtitleListFragment");

            }
        }catch (Exception e)
        {
            Log.d("SubtitleListFragment","showDialog : exception ::"+e);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The positive button is disabled before the callback runs,
        // so another tap can't report the item twice.
        if(which == DialogInterface.BUTTON_POSITIVE)
        {
            ((AlertDialog) dialog)
                    .getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
            subtitleSelectCallback.onSubtitleSelected((OpenSubtitleItem)subtitles.get(selectedIndex));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the inflated list layout as the dialog body, and sets the adapter only when the
     * layout's root is a RecyclerView. This fragment listens to the positive button, and the show
     * listener disables that button until a row is chosen.
     */
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflated with a null parent because AlertDialog supplies the container through setView.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_subtitleitem_list, null);
        if (view instanceof RecyclerView)
        {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new SubtitleRecyclerViewAdapter(subtitles, this));
        }
        builder.setView(view);
        builder.setTitle(com.ixrovel.themelib.R.string.select_subtitle);
        builder.setPositiveButton(com.ixrovel.themelib.R.string.download, this);

        AlertDialog dialog = builder.create();
        // The window exists right after create, so the background can be replaced before the
        // dialog is shown.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.subtitle_dialog_bg);
        dialog.setOnShowListener(dialogInterface -> disablePositiveButton(dialogInterface));
        return dialog;
    }
}
