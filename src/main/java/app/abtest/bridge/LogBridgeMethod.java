/*
 * Bridge call named "logHelper" that passes its string argument to the A/B test logger and returns
 * no bundle.
 */
package app.abtest.bridge;

import android.os.Bundle;

import app.abtest2.AbTestManager;

public class LogBridgeMethod implements BridgeMethod {

    @Override
    public String methodName() {
        return "logHelper";
    }

    @Override
    public Bundle invoke(String param, Bundle call) {
        AbTestManager.getLogger().log(param);
        return null;
    }
}
