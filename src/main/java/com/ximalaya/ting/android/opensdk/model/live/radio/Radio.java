/*
 * Models a live station whose constructor sets kind to "radio", so equality with other playables
 * uses the data id plus that kind. The two stream urls and two covers are plain fields.
 */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * A live radio station: name, cover and stream URLs.
 */
public class Radio extends PlayableModel {
    private String radioName;
    private String coverUrlSmall;
    private String coverUrlLarge;
    /**
     * One url is kept per rate; choosing between them is left to the caller.
     */
    private String rate24AacUrl;
    private String rate64AacUrl;

    public Radio() {
        // Assigns the inherited protected field directly; a later setKind call can still change
        // it.
        kind = "radio";
    }

    public String getRadioName() { return radioName; }
    public void setRadioName(String radioName) { this.radioName = radioName; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public void setCoverUrlSmall(String coverUrlSmall) { this.coverUrlSmall = coverUrlSmall; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public void setCoverUrlLarge(String coverUrlLarge) { this.coverUrlLarge = coverUrlLarge; }
    public String getRate24AacUrl() { return rate24AacUrl; }
    public void setRate24AacUrl(String rate24AacUrl) { this.rate24AacUrl = rate24AacUrl; }
    public String getRate64AacUrl() { return rate64AacUrl; }
    public void setRate64AacUrl(String rate64AacUrl) { this.rate64AacUrl = rate64AacUrl; }
}
