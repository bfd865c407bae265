// Stand-in for the RTC engine's room-entry parameters.
package rtc.engine.core;

public class RtcParams {
    public String appKey;
    public String roomName;
    public String signature;
    public String userId;
    public String extra;

    public RtcParams(String appKey, String roomName, String signature, String userId, String extra) {
        this.appKey = appKey;
        this.roomName = roomName;
        this.signature = signature;
        this.userId = userId;
        this.extra = extra;
    }
}
