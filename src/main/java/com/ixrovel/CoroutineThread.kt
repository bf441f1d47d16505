package com.ixrovel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**

Usage Examples:

1.Default Usage
object : CoroutineThread() {
override fun doInBackground() {
// add your background code here
}


override fun onPostExecute() {
// add Your UI code here
}
}.execute()

2. Usage with Activity Lifecycle

object : CoroutineThread() {
override fun doInBackground() {
// add your background code here
}


override fun onPostExecute() {
// add Your UI code here
}
}.executeForActivityLifeCycle(this)

 */

abstract class CoroutineThread {

    abstract fun doInBackground()
    abstract fun onPostExecute()

    /**
     * Runs in a fresh scope tied to no lifecycle, so the work continues and onPostExecute still
     * fires after the caller is gone.
     */
    fun execute(){
        CoroutineScope(Dispatchers.IO).launch {
            doInBackground()
            CoroutineScope(Dispatchers.Main).launch {
                onPostExecute()
            }
        }
    }

    fun executeDelay(){
        CoroutineScope(Dispatchers.IO).launch {
            // Waits 500 ms before the background work starts.
            delay(500)
            doInBackground()
            CoroutineScope(Dispatchers.Main).launch {
                onPostExecute()
            }
        }
    }

    /**
     * A null activity runs nothing. The work is cancelled with the activity's lifecycle, so
     * onPostExecute is skipped once it is destroyed.
     */
    fun executeForActivityLifeCycle(activity: FragmentActivity?){
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            doInBackground()
            withContext(Dispatchers.Main)  {
                onPostExecute()
            }
        }
    }

}
