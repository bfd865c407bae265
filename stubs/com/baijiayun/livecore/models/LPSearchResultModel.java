// Stand-in for the BaijiaYun product search result.
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPSearchResultModel {
    public List<LPLiveProductModel> productModels = new ArrayList<>();
}
