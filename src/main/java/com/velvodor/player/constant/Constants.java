/*
 * Declares a class with no fields or methods.
 */
package com.velvodor.player.constant;

public class Constants {
}
