/*
 * Applies the theme and then finishes inside onCreate, so the activity closes right after launch
 * whatever intent action it carries.
 */
package org.ixrovel.transistor

import android.os.Bundle
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.ThemeUtils

class PlayerServiceStarterActivity : BaseActivityParent() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)

        if (intent.action == "org.ixrovel.transistor.action.START_PLAYER_SERVICE") {
        }
        finish()
    }
}
