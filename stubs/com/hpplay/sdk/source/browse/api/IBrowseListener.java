// Stand-in for the Lelink screen-casting SDK's device search callback (com.hpplay.sdk.source.browse.api.IBrowseListener).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
