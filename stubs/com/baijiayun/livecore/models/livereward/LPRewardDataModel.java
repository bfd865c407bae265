// Stand-in for the BaijiaYun reward configuration list.
package com.baijiayun.livecore.models.livereward;

import java.util.ArrayList;
import java.util.List;

public class LPRewardDataModel<T> {
    public boolean isOpen;
    public int minMoney;
    public List<T> configs = new ArrayList<>();
}
