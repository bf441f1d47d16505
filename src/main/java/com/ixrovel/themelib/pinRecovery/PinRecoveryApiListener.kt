package com.ixrovel.themelib.pinRecovery

/** The answer of a PIN recovery request (PinRecoveryAsyncTask), on the main thread. */
interface PinRecoveryApiListener {
    fun onDataFetched()
    fun onDataError()
}
