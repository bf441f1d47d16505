/*
 * Callback fired with the dragged view whenever its position changes.
 */
package com.velvodor.player.dragableview;

import android.view.View;

public interface DraggableListener {
  void onPositionChanged(View view);
}
