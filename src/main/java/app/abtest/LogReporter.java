/*
 * Default ReportSink: each report becomes an XmLogger log built from group and subGroup, with
 * params attached.
 */
package app.abtest;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.Map;

public class LogReporter implements ReportSink {
    @Override
    public void report(String group, String subGroup, Map<String, Object> params) {
        XmLogger.log(XmLogger.Builder.buildLog(group, subGroup).putObject(params));
    }
}
