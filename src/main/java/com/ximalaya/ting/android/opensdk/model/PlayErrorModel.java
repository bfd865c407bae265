/*
 * Holds a write-only record: fields are set one by one and read only by serialisation, so it has
 * no getters.
 */
package com.ximalaya.ting.android.opensdk.model;

/** One play error as the play-error statistics record it (serialised to JSON). */
public class PlayErrorModel {
    private int playErrorType;
    private String errorMsg;
    /**
     * time is a string, so its format is whatever the caller sets.
     */
    private String time;
    private String processOomAdj;
    /** 1 screen on, 2 screen off. */
    private int screenState;

    public void setPlayErrorType(int playErrorType) {
        this.playErrorType = playErrorType;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setProcessOomAdj(String processOomAdj) {
        this.processOomAdj = processOomAdj;
    }

    public void setScreenState(int screenState) {
        this.screenState = screenState;
    }
}
