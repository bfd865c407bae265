// Stand-in for the BaijiaYun chat expression (emoji) model.
package com.baijiayun.livebase.models;

public class LPExpressionModel { }
