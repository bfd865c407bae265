// Stand-in for the MobTech one-key login SDK (cn.fly.verify): the carrier's agreement shown on the auth page.
package cn.fly.verify.pure.entity;

public class UiElement {
    private final String privacyName;
    private final String privacyUrl;

    public UiElement(String privacyName, String privacyUrl) {
        this.privacyName = privacyName;
        this.privacyUrl = privacyUrl;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
