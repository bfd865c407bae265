// Stand-in for the JIGUANG one-key login SDK (cn.jiguang.verifysdk): init settings.
package cn.jiguang.verifysdk.api;

public class JVerificationConfig {
    private String jAppKey;

    public void setjAppKey(String jAppKey) {
        this.jAppKey = jAppKey;
    }

    public String getjAppKey() {
        return jAppKey;
    }
}
