/*
 * Shows a live card. It stores the model on the activity, reveals the card bar with the card's
 * name, and loads the thumbnail through Glide. It then opens the preview dialog.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baijiayun.glide.Glide
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel

class CardModelHandler(private val activity: LiveShowActivity) : (LPLiveCardModel) -> Unit {

    override fun invoke(model: LPLiveCardModel) {
        activity.cardModel = model
        activity.findViewById<ConstraintLayout>(R.id.card_cl).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.card_name_tv).text = model.name
        Glide.with(activity.findViewById<AppCompatImageView>(R.id.card_thumbnail_iv))
          .load(model.img)
          .into(activity.findViewById<AppCompatImageView>(R.id.card_thumbnail_iv))

        // Passes the field set at the start, so the dialog gets the same model that was just
        // shown.
        activity.showCardPreviewDialog(activity.cardModel)
    }
}
