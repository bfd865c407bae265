// Stand-in for the maker's xlog SDK configuration (com.ximalaya.ting.android.xmlog.manager.XmLogConfig).
package com.ximalaya.ting.android.xmlog.manager;

import com.ximalaya.ting.android.xmlog.action.IUploadHandler;

public class XmLogConfig {
    public boolean syncEnable;
    public boolean writeFileEnable = true;
    public boolean encryptEnable;
    public String appVersion = "";
    public IExpendInquiry expendInquiry;
    public IUploadHandler uploadHandler;
    public LogDebugListener logDebugListener;
    public boolean newUser;

    public boolean isNewUser() {
        return newUser;
    }

    public interface LogDebugListener {
        void onLog(String log);
    }

    public static class Builder {
        private final XmLogConfig config = new XmLogConfig();

        public Builder setSyncEnable(boolean enable) { config.syncEnable = enable; return this; }
        public Builder setWritFileEnable(boolean enable) { config.writeFileEnable = enable; return this; }
        public Builder setEncryptEnable(boolean enable) { config.encryptEnable = enable; return this; }
        public Builder setAppVersion(String version) { config.appVersion = version; return this; }
        public Builder setExpendInquiry(IExpendInquiry inquiry) { config.expendInquiry = inquiry; return this; }
        public Builder setUploadHandler(IUploadHandler handler) { config.uploadHandler = handler; return this; }
        public Builder setLogDebugListener(LogDebugListener listener) { config.logDebugListener = listener; return this; }
        public Builder setNewUser(boolean newUser) { config.newUser = newUser; return this; }
        public XmLogConfig build() { return config; }
    }
}
