/*
 * Binds each Album in the list to a row that shows a rounded, tagged cover image and the album
 * title. Tapping a row opens the audio player list for that album and logs a click, and every bind
 * logs an exposure.
 */
package com.galtefen.android.xike.container.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.R
import com.talreto.common.android.lib.util.UtilResource
import com.galtefen.android.xike.container.Navigator
import com.galtefen.android.xike.model.Album
import com.galtefen.android.xike.view.AlbumTagImageLayout
import com.galtefen.android.xike.view.AlbumTagInfo
import app.analytics.logRecommendAlbumClick
import app.analytics.logRecommendAlbumExpose
import app.util2.WebImageUrlHelper
import app.util2.setRoundCorners

class HomeAlbumAdapter(listData: MutableList<Album>?) :
    BaseQuickAdapter<Album, BaseViewHolder>(R.layout.item_home_mutil_album, listData) {
    override fun convert(holder: BaseViewHolder, item: Album) {
        // The listener is set again on every bind, so a recycled view always opens the album it
        // currently shows.
        holder.itemView.setOnClickListener {
            Navigator.toAudioPlayerList(context, item.albumId)
            logRecommendAlbumClick(item.albumId, item.title, item.payType)
        }
        // An exposure is logged on every bind, so a row that scrolls back into view is logged
        // again.
        logRecommendAlbumExpose(item.albumId, item.title, item.payType)
        holder.getView<AlbumTagImageLayout>(R.id.image_cover).apply {
            setRoundCorners(UtilResource.getDimensionPixelSize(R.dimen.radius_4).toFloat())
            // The cover path is turned into a webp URL, and the two middle fields are left null.
            setAlbumInfo(
                AlbumTagInfo(
                    WebImageUrlHelper.toWebpUrl(item.coverPath),
                    null,
                    null,
                    item.playCount,
                    item.labelType
                )
            )
        }
        holder.setText(R.id.tv_name, item.title)
    }

    companion object
}
