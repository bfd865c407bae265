// Stand-in for the BaijiaYun downloaded-video record.
package com.baijiayun.download;

public class DownloadModel implements java.io.Serializable { }
