// Stand-in for the BaijiaYun whiteboard shape view model: the two stream steps its mappers forward to.
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;

public class LPShapeViewModel {
    public static void _lambda$start$0(LPResRoomShapeDelModel model) { }

    public static void _lambda$start$1(LPResRoomShapeSingleModel model) { }
}
