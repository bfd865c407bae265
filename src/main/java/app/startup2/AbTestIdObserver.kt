/*
 * A/B test observer that only logs each new xabtest id under tag "ABTestObservable".
 */
package app.startup2

import com.talreto.common.android.lib.util.UtilLog
import com.ximalaya.ting.android.xmabtest.interfaces.IXAbTestIdObservable

class AbTestIdObserver : IXAbTestIdObservable {
    override fun update(xabtestId: String) {
        UtilLog.d("ABTestObservable", "-------log update xabtestId $xabtestId")
    }
}
