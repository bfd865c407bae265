/*
 * Reads A/B string key "22", defaulting to empty; isEnabled is always true.
 */
package app.config3

import app.abtest2.AbTestManager

object AppConfig {
    val configString: String
        get() = AbTestManager.getStringOrDefault("22", "")

    val isEnabled: Boolean
        get() = true
}
