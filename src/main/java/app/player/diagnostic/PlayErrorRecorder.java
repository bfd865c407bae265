/*
 * Keeps the most recent play error model in one static field, which clearLastError empties, and
 * builds a one-line, comma-separated error summary.
 */
package app.player.diagnostic;

import com.ximalaya.ting.android.exoplayer.model.PlayErrorSavedModel;

/**
 * 播放错误记录器：保存最近一次播放错误，并格式化错误摘要。
 */
public class PlayErrorRecorder {

    public static PlayErrorSavedModel lastErrorRecord = null;

    /**
     * Joins the four values as labelled pairs, e.g.
     * "urlType:a,sampleRate:b,rootCauseName:c,renderName:d". A null argument appears as the text
     * null.
     */
    public static String formatErrorSummary(String urlType, String sampleRate, String rootCauseName, String rendererName) {
        return new StringBuilder()
                .append("urlType:")
                .append(urlType)
                .append(",sampleRate:")
                .append(sampleRate)
                .append(",rootCauseName:")
                .append(rootCauseName)
                .append(",renderName:")
                .append(rendererName)
                .toString();
    }

    public static void clearLastError() {
        lastErrorRecord = null;
    }
}
