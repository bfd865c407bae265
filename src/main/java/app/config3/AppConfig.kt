package app.config3

import app.abtest2.b_2

object AppConfig {
    val configString: String
        get() = b_2.getString("22", "")

    val isEnabled: Boolean
        get() = true
}
