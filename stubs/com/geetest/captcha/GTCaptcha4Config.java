// Stand-in for the GeeTest captcha v4 SDK (com.geetest.captcha): the captcha dialog's settings.
package com.geetest.captcha;

import java.util.Map;

public class GTCaptcha4Config {
    private final Map<String, Object> params;
    private final boolean debug;
    private final int backgroundColor;
    private final String dialogStyle;

    private GTCaptcha4Config(Builder b) {
        params = b.params;
        debug = b.debug;
        backgroundColor = b.backgroundColor;
        dialogStyle = b.dialogStyle;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getDialogStyle() {
        return dialogStyle;
    }

    public static class Builder {
        private Map<String, Object> params;
        private boolean debug;
        private int backgroundColor;
        private String dialogStyle;

        public Builder setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setDialogStyle(String style) {
            this.dialogStyle = style;
            return this;
        }

        public GTCaptcha4Config build() {
            return new GTCaptcha4Config(this);
        }
    }
}
