package session

/**
 * Holds the listener of the current radio session; the radio home clears it when it starts.
 */
class SessionManager private constructor() {
    private var listener: Any? = null

    fun setListener(listener: Any?) {
        this.listener = listener
    }

    fun getListener(): Any? = listener

    companion object {
        private val INSTANCE = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = INSTANCE
    }
}
