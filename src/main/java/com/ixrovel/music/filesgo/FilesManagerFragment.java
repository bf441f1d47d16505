/*
 * Shows internal storage usage and offers five tiles that open either a duplicate finder for
 * videos or images, or a hidden-file screen for images, videos or audio. onCreateView inflates the
 * layout and wires the tiles through initViews. updateMemoryUsage then fills the bar and labels in
 * onActivityCreated, after those views exist. The host activity must implement
 * OnFilesGoFragmentInteractionListener or attaching fails.
 */
package com.ixrovel.music.filesgo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrovel.music.R;
import com.ixrovel.music.distinct.DitinctVideoActivity;
import com.ixrovel.music.musicplayer.HiddenFileActivity;
import com.ixrovel.themelib.MemorySizeUtils;

import java.io.File;

public class FilesManagerFragment extends Fragment {

	/**
	 * Set only between onAttach and onDetach; the interface declares no methods, so it acts purely
	 * as a type check on the host.
	 */
	public OnFilesGoFragmentInteractionListener listener;
	public View rootView;
	public TextView usedMemoryText, totalMemoryText;
	public ProgressBar usedMemoryBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_files_manager, container, false);
		// initViews reads rootView, so it must run after the inflate above.
		initViews();
		return rootView;
	}

	/*
	 * Initializing the required views
	 */
	private void initViews() {
		usedMemoryText = (TextView) rootView.findViewById(R.id.usedsize);
		totalMemoryText = (TextView) rootView.findViewById(R.id.totalmemory);
		usedMemoryBar = (ProgressBar) rootView.findViewById(R.id.usedMemorySeekbar);

		// Duplicate codes are 0 for video and 1 for image; hidden codes are 0 image, 1 video, 2
		// audio.
		rootView.findViewById(R.id.videoSection)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openDuplicatesPage(0);
					}
				});

		rootView.findViewById(R.id.imagesection)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openDuplicatesPage(1);
					}
				});

		rootView.findViewById(R.id.hiddenimagesection)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openHiddenPage(0);

					}
				});
		rootView.findViewById(R.id.hiddenvideoSection)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openHiddenPage(1);
					}
				});
		rootView.findViewById(R.id.hiddenaudioSection)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openHiddenPage(2);
					}
				});
	}

	/*
	 * Updating the memory usage bar
	 */
	public final void updateMemoryUsage() {
		long available = MemorySizeUtils.getAvailableInternalMemorySizeInLong();
		long total = MemorySizeUtils.getTotalInternalMemorySizeInLong();
		long used = total - available;
		// Bytes are scaled to KiB so the values fit in an int: 64 GiB is 68,719,476,736 bytes,
		// beyond int range, but 67,108,864 KiB fits.
		usedMemoryBar.setMax((int) (total / 1024));
		usedMemoryBar.setProgress((int) (used / 1024));
		usedMemoryText.setText(MemorySizeUtils.formatSize(used) + " Used");
		totalMemoryText.setText(MemorySizeUtils.formatSize(total) + " total-Internal usable space");
	}

	private void openHiddenPage(int type) {
		startHiddenActivity(type);
	}

	private void openDuplicatesPage(int duplicateType) {
		startDuplicatesActivity(duplicateType);
	}

	//Starting the intent
	public final void startDuplicatesActivity(int duplicateType) {

		// The duplicate screen receives the external storage root as "Path" and the type code as
		// "FILTER".
		File file = Environment.getExternalStorageDirectory();

		Intent ditinctVideoActivity = new Intent(getActivity(), DitinctVideoActivity.class);

		ditinctVideoActivity.putExtra("Path", file.getPath());

		ditinctVideoActivity.putExtra("FILTER", duplicateType);

		// Any code other than 0 gets the image title.
		if (duplicateType == 0) {
			ditinctVideoActivity.putExtra("Title", "Duplicate Video(s)");
		} else {
			ditinctVideoActivity.putExtra("Title", "Duplicate Image(s)");
		}

		startActivity(ditinctVideoActivity);
		// Called right after startActivity so the fade animations apply to this transition.
		getActivity().overridePendingTransition(com.ixrovel.themelib.R.anim.fade_in, com.ixrovel.themelib.R.anim.fade_out);
	}

	public final void startHiddenActivity(int hiddenType) {
		Intent intent = new Intent(getActivity(), HiddenFileActivity.class);
		intent.putExtra("TYPE", hiddenType);
		// 0 picks the image title, 2 the audio title, and every other value the video title.
		if(hiddenType==0)
			intent.putExtra("TITLE_NAME", getContext().getResources().getString(com.ixrovel.themelib.R.string.hidden_image));

		else if(hiddenType==2)
			intent.putExtra("TITLE_NAME", "Hidden audio");
		else
		intent.putExtra("TITLE_NAME", getContext().getResources().getString(com.ixrovel.themelib.R.string.hidden_video));

		startActivity(intent);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Safe here because onCreateView has already assigned the bar and text views.
		updateMemoryUsage();
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFilesGoFragmentInteractionListener) {
			listener = (OnFilesGoFragmentInteractionListener) context;
		} else {
			// Fails at attach time rather than later when the listener would be used.
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/*
	 * Must be implemented by the context this fragment is attached to.
	 */
	public interface OnFilesGoFragmentInteractionListener {
	}

}
