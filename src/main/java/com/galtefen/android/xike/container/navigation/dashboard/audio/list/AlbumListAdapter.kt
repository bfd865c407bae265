/*
 * Binds album rows for a list that loads more as it scrolls. Each bind fills the title, short name
 * and tagged poster from an AlbumSimple, then queues a view report for that album to run after
 * layout.
 */
package com.galtefen.android.xike.container.navigation.dashboard.audio.list

import app.analytics.PlayListTracker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtefen.android.xike.R
import com.galtefen.android.xike.model.AlbumSimple
import com.galtefen.android.xike.view.AlbumTagImageLayout
import com.galtefen.android.xike.view.AlbumTagInfo

class AlbumListAdapter :
    BaseQuickAdapter<AlbumSimple, BaseViewHolder>(R.layout.item_album_more),
    LoadMoreModule {

    /**
     * Runs on every bind, so a recycled row that is bound to another album reports that album too,
     * and a row bound again to the same album reports again.
     */
    override fun convert(holder: BaseViewHolder, item: AlbumSimple) {
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.description, item.shortName)
        val poster = holder.getView<AlbumTagImageLayout>(R.id.poster)
        poster.setAlbumInfo(
            AlbumTagInfo(
                cover = item.coverPath,
                playTimes = item.playCount,
                labelType = item.labelType,
            )
        )
        // Report only once the cover is actually shown on screen.
        poster.post {
            if (poster.isShown) {
                trackAlbumTap(item)
            }
        }
    }

    /**
     * The numeric album id is turned into a string with a template before it is reported.
     */
    private fun trackAlbumTap(simple: AlbumSimple) {
        PlayListTracker.trackAlbumInfoView(
            albumId = "${simple.albumId}",
            albumName = simple.title,
            paymentType = simple.labelType
        )
    }

}
