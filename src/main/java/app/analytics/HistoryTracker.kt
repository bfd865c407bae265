/*
 * Both functions only write an info line to the app log under one tag. The click line carries the
 * book's itemId, childId and deleted flag.
 */
package app.analytics

import com.galtefen.android.xike.model.history.HistoryBookBean
import com.talreto.common.android.lib.util.UtilLog

/**
 * Play-history page events. The tree holds no trace meta id for this page, so the two events are
 * written to the log (no event is sent under an invented id).
 */
object HistoryTracker {
    private const val TAG = "HistoryTracker"

    fun onListShown() {
        UtilLog.i(TAG, "history list shown")
    }

    fun onItemClick(book: HistoryBookBean) {
        UtilLog.i(TAG, "history item click: itemId=${book.itemId}, childId=${book.childId}, deleted=${book.isDeleted}")
    }
}
