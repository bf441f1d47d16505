/*
 * Callback for a subtitle text color choice.
 */
package com.velvodor.player.subtitle;

public interface SubtitleChangeColorListener {
   void onTextColorChanged(int color);
}
