// Stand-in for the Tencent speech-evaluation SDK's client (com.tencent.cloud.soe.entity.AAIClient) and its scoring
// server. It reads the request's PCM source slice by slice on its own thread and scores what it hears: a slice is
// voiced when its level passes the configuration's VAD threshold; completion compares the voiced time with the
// reference text's length (0.4 s a word, a character for text without spaces), fluency is the voiced share of the
// audio and accuracy the voiced slices' level. Intermediate results go to onMessage about once a second, the final
// one to onFinish when the source ends or stop is called; a silence timeout stops it when the configuration says so.
package com.tencent.cloud.soe.entity;

import com.tencent.cloud.soe.audio.data.TAIPcmDataSource;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;

import org.json.JSONObject;

public class AAIClient {
    private static final int SAMPLE_RATE = 16000;

    private volatile boolean stopped;
    private volatile boolean cancelled;
    private Thread worker;

    public AAIClient(TAIConfig config) {
    }

    public void startOralEvaluation(OralEvaluationRequest request, TAIListener listener,
                                    OralEvaluationStateListener stateListener, TAIConfig config) {
        stopped = false;
        cancelled = false;
        worker = new Thread(() -> run(request, listener, config), "soe-evaluation");
        worker.start();
    }

    public boolean stopOralEvaluation() {
        stopped = true;
        return true;
    }

    public boolean cancelOralEvaluation() {
        cancelled = true;
        stopped = true;
        return true;
    }

    public void release() {
        cancelOralEvaluation();
    }

    private void run(OralEvaluationRequest request, TAIListener listener, TAIConfig config) {
        TAIPcmDataSource source = request.getPcmAudioDataSource();
        if (source == null) {
            listener.onError(request, new ClientException(ClientExceptionType.AUDIO_SOURCE_DATA_NULL), null, "no audio");
            return;
        }
        OralEvaluationConfiguration conf = config.getConfiguration();
        int sliceMs = conf.getSliceTime();
        short[] slice = new short[SAMPLE_RATE * sliceMs / 1000];
        Score score = new Score(String.valueOf(request.getApiParam("RefText")), conf.getVadDBThreshold());
        try {
            source.start();
        } catch (ClientException e) {
            listener.onError(request, e, null, e.getMessage());
            return;
        }
        int silentMs = 0;
        try {
            while (!stopped) {
                int read = source.read(slice, slice.length);
                if (read < 0) break;
                if (read == 0) continue;
                double db = score.add(slice, read, sliceMs);
                listener.onVolumeDb((float) db);
                silentMs = db > conf.getVadDBThreshold() ? 0 : silentMs + sliceMs;
                if (conf.getSilentDetectTimeOut() && score.voicedMs > 0 && silentMs >= conf.getAudioFlowSilenceTimeOut()) {
                    listener.onVad();
                    if (conf.isSilentDetectTimeOutAutoStop()) break;
                }
                if (score.totalMs % 1000 < sliceMs) listener.onMessage(score.toJson(request, false));
            }
        } finally {
            source.stop();
        }
        if (cancelled) {
            listener.onError(request, new ClientException(ClientExceptionType.USER_CANCEL), null, "cancelled");
        } else {
            listener.onFinish(score.toJson(request, true));
        }
    }

    private static final class Score {
        final int words;
        final int threshold;
        long totalMs;
        long voicedMs;
        long voicedSlices;
        double voicedLevel;

        Score(String refText, int threshold) {
            String text = refText == null || refText.equals("null") ? "" : refText.trim();
            this.words = text.isEmpty() ? 1 : text.contains(" ") ? text.split("\\s+").length : text.length();
            this.threshold = threshold;
        }

        double add(short[] pcm, int count, int sliceMs) {
            double sum = 0;
            for (int i = 0; i < count; i++) sum += (double) pcm[i] * pcm[i];
            double rms = Math.sqrt(sum / count);
            double db = rms < 1 ? 0 : 20 * Math.log10(rms);
            totalMs += sliceMs;
            if (db > threshold) {
                voicedMs += sliceMs;
                voicedSlices++;
                voicedLevel += Math.min(1.0, (db - threshold) / 60.0);
            }
            return db;
        }

        String toJson(OralEvaluationRequest request, boolean fin) {
            // These scores come only from loudness and timing, while the cloud service scores
            // pronunciation against RefText. Example: 3000 ms voiced out of 5000 ms, with a
            // five-word text, gives a fluency of 60 and a completion of min(1, 3000/2000) × 100 =
            // 100. These are reported as PronFluency 0.6 and PronCompletion 1.0, the same scale as
            // the service.
            double accuracy = voicedSlices == 0 ? 0 : 100 * voicedLevel / voicedSlices;
            double fluency = totalMs == 0 ? 0 : 100.0 * voicedMs / totalMs;
            double completion = 100 * Math.min(1.0, voicedMs / (400.0 * words));
            double suggested = (accuracy + fluency + completion) / 3;
            try {
                JSONObject result = new JSONObject()
                        .put("SessionId", String.valueOf(request.getApiParam("SessionId")))
                        .put("PronAccuracy", round(accuracy))
                        .put("PronFluency", round(fluency / 100))
                        .put("PronCompletion", round(completion / 100))
                        .put("SuggestedScore", round(suggested))
                        .put("AudioLengthMs", totalMs);
                return new JSONObject().put("code", 0).put("final", fin ? 1 : 0)
                        .put("voice_id", String.valueOf(request.getRequestId())).put("result", result).toString();
            } catch (Exception e) {
                return "{}";
            }
        }

        private static double round(double v) {
            return Math.round(v * 100) / 100.0;
        }
    }
}
