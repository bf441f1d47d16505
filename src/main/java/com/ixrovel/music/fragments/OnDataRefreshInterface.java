/*
 * Single callback that a component implements to reload its data on request.
 */
package com.ixrovel.music.fragments;

interface OnDataRefreshInterface {
    void refreshData();
}
