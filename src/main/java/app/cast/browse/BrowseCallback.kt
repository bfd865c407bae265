/*
 * Receives device search results, SDK errors and loading events from the cast manager.
 */
package app.cast.browse

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

interface BrowseCallback {
    fun onBrowseResult(deviceList: List<LelinkServiceInfo>)

    fun onError(i: Int, i2: Int)

    fun onLoading()
}
