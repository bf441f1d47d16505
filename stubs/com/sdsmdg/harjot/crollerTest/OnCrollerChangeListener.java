// Stand-in for the Croller knob library (com.sdsmdg.harjot.crollerTest): the listener a Croller tells about progress changes and touch start/stop.
package com.sdsmdg.harjot.crollerTest;

public interface OnCrollerChangeListener {
    void onProgressChanged(Croller croller, int progress);

    void onStartTrackingTouch(Croller croller);

    void onStopTrackingTouch(Croller croller);
}
