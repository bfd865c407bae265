// Stand-in for the BaijiaYun playback comment page.
package com.baijiayun.playback.bean.models;

import java.util.ArrayList;
import java.util.List;

public class LPCommentDataModel {
    public int total;
    public List<LPCommentItemModel> comments = new ArrayList<>();

    public static class LPCommentItemModel {
        public boolean isLike;
    }
}
