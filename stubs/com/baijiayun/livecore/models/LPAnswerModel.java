// Stand-in for the BaijiaYun answer-sheet model.
package com.baijiayun.livecore.models;

public class LPAnswerModel { }
