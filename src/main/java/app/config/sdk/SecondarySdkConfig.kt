/*
 * Binds the trace configuration to UrlConfig.host with integer argument 1.
 */
package app.config.sdk

import android.content.Context
import app.config2.UrlConfig

class SecondarySdkConfig(context: Context?, clientInfo: ClientInfo?)
    : TraceConfigImpl(context, UrlConfig.host, clientInfo, 1) {
}
