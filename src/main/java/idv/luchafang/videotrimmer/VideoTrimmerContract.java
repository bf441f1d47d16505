/*
 * Pairs a trimmer view with the presenter that drives it. The presenter loads a video, moves and
 * seeks the selected range, and reports changes to a listener. The view shows loading, reports its
 * sliding-window width and draws the extracted frames at a given width.
 */
package idv.luchafang.videotrimmer;

import idv.luchafang.videotrimmer.data.TrimmerDraft;

import java.io.File;
import java.util.List;

public interface VideoTrimmerContract {
	
	interface View {
		
		void showLoading();
		
		int getSlidingWindowWidth();
		
		void showFrames( File video, List frames, int frameWidth);
		
	}
	
	interface Presenter {
		
		void loadVideo( File video);
		
		void scrollToPosition(int position);
		
		TrimmerDraft getDraft();
		
		void setRangeListener( VideoTrimmerView.OnSelectedRangeChangedListener listener);
		
		void setStartTime(long startTime);
		
		void seekTo(long startTime);
		
		void show();
		
		void trimVideo();
		
	}
}
