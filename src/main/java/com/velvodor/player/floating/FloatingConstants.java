/*
 * Holds an empty ACTION interface nested in a constants class.
 */
package com.velvodor.player.floating;

public class FloatingConstants {

    public interface ACTION {
    }

}
