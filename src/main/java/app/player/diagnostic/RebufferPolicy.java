/*
 * Chooses a rebuffer time clamped between bufferMin and bufferMax. initConfig validates and stores
 * the plan and ranges, and computeSteps derives the per-step sizes. computeRebufferTime then picks
 * by plan: plan 0 uses bufferMax, plan 1 grows with jankCount, and plan 2 falls as the value from
 * ExoPlayerProcessStore.a() rises. countJankEvents derives a count from a jank list, and
 * resetJankCount zeroes it.
 */
package app.player.diagnostic;

import com.google.android.exoplayer2.analytics.ExoPlayerProcessStore;
import com.google.android.exoplayer2.analytics.PlayJankDetail;
import com.google.gson.Gson;
import com.ximalaya.ting.android.statistic.audio.lag.PlayLagModel;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 音频引擎卡顿缓冲时间自适应策略：根据卡顿次数或网速调整缓冲时间。
 */
public class RebufferPolicy {
    public static final Gson gson = new Gson();
    public static volatile RebufferPolicy instance = null;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock ensures only one instance is created.
     */
    public static RebufferPolicy getInstance() {
        if (instance == null) {
            synchronized (RebufferPolicy.class) {
                if (instance == null) {
                    instance = new RebufferPolicy();
                }
            }
        }
        return instance;
    }

    //Config
    public int planIndex = 0;
    public int bufferMin = 500;
    public int bufferMax = 2500;
    public int speedMax = 400;
    public int speedMin = 100;
    public int stepCount = 5;
    public int countStep = -1;
    public int speedStep = -1;
    public boolean needClearJankCount = false;
    /**
     * 1 × 60 × 2 × 1000 = 120000 ms, the same 120 s that initConfig falls back to.
     */
    public int clearIntervalMs = 1 * 60 * 2 * 1000;

    //Record Info
    public AtomicInteger jankCount = new AtomicInteger(0);//检测到的卡顿个数
    public int lastPlanIndex = 0;
    public int lastRebufferTime = 0;
    public long lastRecordTime = 0;
    public BoundedList<PlayLagModel> lagModels = new BoundedList<>(4);//卡顿信息

    public static void logRebuffer(String str) {
        logWithTag("live_rebuf", str);
    }

    public static void logWithTag(String tag, String str) {
        Logger.d(tag, str);
    }

    public void setJankCount(int jankCount) {
        this.jankCount.set(jankCount);
        logRebuffer("Current Jank Count =" + jankCount);
    }

    /**
     * Returns -1 when the ranges are inconsistent or negative; otherwise it fills any unset step
     * size and returns 0. With the defaults (buffers 500..2500, speeds 100..400, 5 steps),
     * countStep = 2000 / 5 = 400 and speedStep = 300 / 5 = 60. speedStep is kept at least 1.
     */
    public final int computeSteps() {
        if (bufferMax < bufferMin || speedMax < speedMin || bufferMin < 0 || speedMin < 0 || stepCount < 0) {
            return -1;
        }

        if (countStep <= 0) {
            countStep = (bufferMax - bufferMin) / stepCount;
        }

        if (speedStep <= 0) {
            speedStep = Math.max(1, (speedMax - speedMin) / stepCount);
        }

        return 0;
    }

    /**
     * 计算有效的卡顿次数：
     * 开启时效清理时，从最后一次卡顿向前统计，相邻卡顿位置间隔超过 clearIntervalMs 即停止，计数超过 stepCount 也停止；
     * 否则直接返回卡顿总数。
     */
    public int countJankEvents(List<PlayJankDetail> jankEvents) {
        if (jankEvents == null || jankEvents.size() <= 0) {
            return 0;
        }
        //不需要计算时效的卡顿次数
        if (!needClearJankCount || jankEvents.size() == 1) {
            return jankEvents.size();
        }

        // Walks back from the newest event, which always counts. Example with clearIntervalMs
        // 120000 and positions 0, 200000, 260000: the gap 60000 raises the count to 2, then the
        // gap 200000 stops the walk, giving 2. With stepCount 5 the result is at most 6.
        int count = 1;
        for (int i = jankEvents.size() - 2; i >= 0; i--) {
            PlayJankDetail cur = jankEvents.get(i);
            PlayJankDetail after = jankEvents.get(i + 1);
            if (after.jankPosition - cur.jankPosition <= clearIntervalMs) {
                ++count;
            } else {
                //去掉大于卡顿时效的（直接break，break后的卡顿count不再参与计算）
                break;
            }
            //大于最大step数量，也break
            if (count > stepCount) {
                break;
            }
        }
        return count;
    }

    //按卡顿次数计算：卡顿越多，缓冲时间越长
    public int rebufferByCount(int count) {
        // An invalid config falls back to 2500. With the defaults, count 2 gives 500 + 2 × 400 =
        // 1300, count 5 gives 2500, and any count above 5 takes bufferMax.
        if (computeSteps() < 0) {
            return 2500;
        }
        int bufferTime;
        if (count > stepCount) {
            bufferTime = bufferMax;//最大的count了
        } else {
            bufferTime = bufferMin + count * countStep;
        }
        return bufferTime;
    }

    //按当前网速计算：网速越高，缓冲时间越短
    public int rebufferBySpeed() {
        if (computeSteps() < 0) {
            return 2500;
        }
        int bufferTime;
        // The raw value of ExoPlayerProcessStore.a() is divided by 8 before it is compared with
        // speedMin and speedMax.
        int speed = ExoPlayerProcessStore.a() / 8;
        if (speed <= speedMin) {
            bufferTime = bufferMax;
        } else if (speed >= speedMax) {
            bufferTime = bufferMin;
        } else {
            // Ceiling division of the excess over speedMin gives the step count. With the
            // defaults, speed 250 gives (150 + 59) / 60 = 3 steps, so 2500 − 3 × 400 = 1300.
            int steps = (speed - speedMin + speedStep - 1) / speedStep;
            bufferTime = bufferMax - countStep * steps;
        }
        return bufferTime;
    }

    public void initConfig(int planIndex, int bufferMin, int bufferMax, int speedMin, int speedMax, int stepCount, boolean needClearJankCount, int clearJankTimeInterval_s) {
        // Each pair is accepted only when its max is strictly above a positive min. Otherwise both
        // ends revert together: buffers to 500..2000, speeds to 100..400. A stepCount of zero or
        // less becomes 5.
        boolean bufferOk = bufferMax > bufferMin && bufferMin > 0;
        boolean speedOk = speedMax > speedMin && speedMin > 0;
        this.planIndex = planIndex;
        this.bufferMin = !bufferOk ? 500 : bufferMin;
        this.bufferMax = !bufferOk ? 2000 : bufferMax;
        this.speedMin = !speedOk ? 100 : speedMin;
        this.speedMax = !speedOk ? 400 : speedMax;
        this.stepCount = stepCount <= 0 ? 5 : stepCount;
        this.needClearJankCount = needClearJankCount;
        // A negative value falls back to 120 s. The interval is stored in milliseconds.
        this.clearIntervalMs = (clearJankTimeInterval_s < 0 ? 120 : clearJankTimeInterval_s) * 1000;
        logRebuffer("Init Rebuffer Config! PlanInex=" + this.planIndex + ", bufferMin=" + this.bufferMin + ", bufferMax=" + this.bufferMax
                + ", speedMin=" + this.speedMin + ", speedMax=" + this.speedMax + ", isNeedClearJankCnt="
                + this.needClearJankCount + ", clearIntervalMs=" + this.clearIntervalMs + ", stepCount=" + this.stepCount);
    }


    /**
     * 根据实时配置计算缓冲时间
     */
    public int computeRebufferTime() {
        int rebufferTime;
        String recordTimeLog = null;

        switch (planIndex) {
            case 0: {
                rebufferTime = bufferMax;
                recordTimeLog = "Produce by default RebufferTime=" + rebufferTime;
                break;
            }
            case 1: {
                rebufferTime = rebufferByCount(jankCount.get());
                recordTimeLog = "Produce by count RebufferTime=" + rebufferTime + ", PlanIndex=" + planIndex + ", JankCount=" + jankCount.get();
                break;
            }
            case 2: {
                rebufferTime = rebufferBySpeed();
                recordTimeLog = "Produce by speed RebufferTime=" + rebufferTime + ", PlanIndex=" + planIndex + ", speed=" + ExoPlayerProcessStore.a();
                break;
            }
            default: {
                // An unknown plan uses 2500 with no log text. The clamp below still applies, so
                // after a bufferMax fallback to 2000 the method returns 2000.
                rebufferTime = 2500;
                break;
            }
        }

        //最终校验
        rebufferTime = rebufferTime > bufferMax ? bufferMax : (rebufferTime < bufferMin ? bufferMin : rebufferTime);

        //记录
        long curTime = System.currentTimeMillis();
        // Logs at most once per 10 seconds, unless the plan or the result changed since the
        // previous call. The two last-value fields update on every call, so each call is compared
        // with the one just before it.
        if (curTime - lastRecordTime > 10 * 1000 || lastPlanIndex != planIndex || lastRebufferTime != rebufferTime) {
            if (recordTimeLog != null) {
                logRebuffer(recordTimeLog);
            }
            lastRecordTime = curTime;
        }
        lastPlanIndex = planIndex;
        lastRebufferTime = rebufferTime;

        return rebufferTime;
    }

    /**
     * 卡顿次数清除
     */
    public void resetJankCount() {
        jankCount.set(0);
        // Zeroing lastRecordTime makes the next computeRebufferTime call log its result.
        lastRebufferTime = 0;
        lastRecordTime = 0;
        logRebuffer("Record Jank Count Reset To 0.");
    }

}
