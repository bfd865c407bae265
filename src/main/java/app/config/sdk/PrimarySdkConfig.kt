/*
 * Binds the trace configuration to TestUrlConfig.host with integer argument 4.
 */
package app.config.sdk

import android.content.Context
import app.config2.TestUrlConfig

class PrimarySdkConfig(context: Context?, clientInfo: ClientInfo?)
    : TraceConfigImpl(context, TestUrlConfig.host, clientInfo, 4) {
}
