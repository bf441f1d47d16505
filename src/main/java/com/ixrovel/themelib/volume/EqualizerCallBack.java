/*
 * Empty interface that declares no methods.
 */
package com.ixrovel.themelib.volume;

public interface EqualizerCallBack {
}
