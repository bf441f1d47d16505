/*
 * Named HandlerThread that pulls single video frames with MediaMetadataRetriever. Each bitmap is
 * posted, with the current imageView, to Callback on the handler given at construction.
 * FrameMessageCallback feeds it frame times, and videoPath and imageView must be set before a
 * request.
 */
package com.velvodor.player.handlerthread;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.Queue;

public class VideoFrameWorkerThread extends HandlerThread
{

  public interface Callback
  {

    void onFrameReady(ImageView imageView, Bitmap frame);
  }

  public static final String THREAD_NAME = "VideoFrameWorkerThread";
  public final MediaMetadataRetriever retriever;
  public String videoPath;
  public Queue queue = new LinkedList();
  public Handler handler;
  public ImageView imageView;
  public Callback callback;

  public VideoFrameWorkerThread(Handler handler, Callback callback, MediaMetadataRetriever retriever)
  {
    super(THREAD_NAME);
    this.handler = handler;
    this.callback = callback;
    this.retriever = retriever;
  }

  public final void extractFrame(final Long frameTime)
  {
    try
    {
      long timeNanoSec = frameTime;

      retriever.setDataSource(videoPath);
      // frameTime times 1000 gives microseconds, the unit getFrameAtTime takes, so 1500 becomes
      // 1,500,000 µs; OPTION_CLOSEST picks the nearest frame, not only a sync frame.
      final Bitmap frame =
          retriever.getFrameAtTime(timeNanoSec * 1000, MediaMetadataRetriever.OPTION_CLOSEST);

      handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          // imageView is read when the runnable runs, so a view set in between receives the frame.
          callback.onFrameReady(imageView, frame);
        }
      });

    }
    catch (Exception e)
    {
      // On any failure, such as a null time or an unset path, no frame is posted.
      e.printStackTrace();
    }
  }
}
