// Stand-in for the maker's xlog SDK hook that adds fields to each log header (com.ximalaya.ting.android.xmlog.manager.IExpendInquiry).
package com.ximalaya.ting.android.xmlog.manager;

import java.util.Map;

public interface IExpendInquiry {
    Map<String, Object> expend(String eventType, String subType);
}
