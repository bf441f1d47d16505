/*
 * Handler callback that unwraps a frame time carried as a Long in Message.obj and passes it to the
 * worker thread's extractFrame; every message counts as handled.
 */
package com.velvodor.player.handlerthread;

import android.os.Handler;
import android.os.Message;

class FrameMessageCallback implements Handler.Callback
{

  public final VideoFrameWorkerThread thread;

  public FrameMessageCallback(VideoFrameWorkerThread videoFrameWorkerThread)
  {
    this.thread = videoFrameWorkerThread;
  }

  @Override
  public boolean handleMessage(Message message)
  {
    Long frameTime = (Long) message.obj;
    thread.extractFrame(frameTime);
    return true;
  }
}
