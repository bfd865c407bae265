package app.player;

/**
 * The two switches are queried independently; neither one implies the other.
 */
public interface SpeedUpConfig {

    /**
     * 是否允许倍速播放
     * @return true: 使用
     */
    boolean enableSpeedUpPlay();

    /**
     * 是否需要消耗流量
     * @return true: 使用
     */
    boolean shallSpeedUpConsumeData();
}
