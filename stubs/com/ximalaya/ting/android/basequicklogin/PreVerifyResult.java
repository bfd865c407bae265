// Stand-in for the maker's base quick-login module result (com.ximalaya.ting.android.basequicklogin.PreVerifyResult):
// the masked number and carrier found by the one-key login pre-check, with the carrier's agreement.
package com.ximalaya.ting.android.basequicklogin;

public class PreVerifyResult {
    private final String number;
    private final String telecom;
    private final String protocolName;
    private final String protocolUrl;

    public PreVerifyResult(String number, String telecom, String protocolName, String protocolUrl) {
        this.number = number;
        this.telecom = telecom;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
    }

    public String getNumber() { return number; }
    public String getTelecom() { return telecom; }
    public String getProtocolName() { return protocolName; }
    public String getProtocolUrl() { return protocolUrl; }
}
