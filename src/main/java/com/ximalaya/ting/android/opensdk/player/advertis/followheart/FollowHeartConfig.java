/*
 * A read-only holder: no field has a setter here, so unless they are filled from outside they stay
 * false, null and 0, and getPromptStrategy may return null.
 */
package com.ximalaya.ting.android.opensdk.player.advertis.followheart;

/** The follow-heart hint ad's setting, parsed from the config centre's JSON. */
public class FollowHeartConfig {
    private boolean enable;
    private String promptUrl;
    private PromptStrategy promptStrategy;
    private int skipTime;

    public boolean isEnable() {
        return enable;
    }

    public String getPromptUrl() {
        return promptUrl;
    }

    public PromptStrategy getPromptStrategy() {
        return promptStrategy;
    }

    public int getSkipTime() {
        return skipTime;
    }

    /** strategy 0: never hint; 2: at most promptSize hints a day; others: no limit. */
    public static class PromptStrategy {
        private int strategy;
        /**
         * Ignored unless strategy is 2.
         */
        private int promptSize;

        public int getStrategy() {
            return strategy;
        }

        public int getPromptSize() {
            return promptSize;
        }
    }
}
