/*
 * Gives code that has no context of its own the running application; reading it before onCreate
 * throws.
 */
package pl.norririo.framework.core_database.main

import android.content.Context
import pl.norririo.framework.core_database.DatabaseApplication

object DatabaseInterferer {

    object Memory {
        val context: Context get() = DatabaseApplication.application
    }
}
