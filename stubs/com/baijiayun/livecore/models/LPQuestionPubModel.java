// Stand-in for the BaijiaYun question-published event.
package com.baijiayun.livecore.models;

public class LPQuestionPubModel {
    public int status;
    public String owner;
}
