// Stand-in for the RTC SDK's room statistics.
package org.jaltavia.sdk.model.output;

public class BRTCStatistics {
    public int rtt;
    public int upLoss;
    public int downLoss;
}
