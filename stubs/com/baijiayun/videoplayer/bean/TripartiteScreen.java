// Stand-in for the BaijiaYun three-pane screen data: the timed text entries.
package com.baijiayun.videoplayer.bean;

import java.util.ArrayList;
import java.util.List;

public class TripartiteScreen {
    public Txt txt = new Txt();
    public Ppt ppt = new Ppt();

    public static class Ppt {
        public Url url = new Url();
        public String fid;
        public String sn;
    }

    public static class Url {
        public String baseUrl;
    }

    public static class Txt {
        public List<Content> content = new ArrayList<>();
    }

    public static class Content {
        public int time;
        public int page;
        public String text;
    }
}
