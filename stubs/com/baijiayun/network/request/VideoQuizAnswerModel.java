// Stand-in for the BaijiaYun quiz answer sent by the playback screen.
package com.baijiayun.network.request;

public class VideoQuizAnswerModel {
    public String token;
    public String userName;
    public String userNumber;
}
