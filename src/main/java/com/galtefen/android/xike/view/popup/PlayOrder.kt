/*
 * Direction a playlist is listed in, read by PlayerPlaylistAdapter.
 */
package com.galtefen.android.xike.view.popup

enum class PlayOrder {
    ASC,
    DESC
}
