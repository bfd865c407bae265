/*
 * Bridge call named "xabtestId" that hands its string argument to the A/B test observer's update
 * and returns null.
 */
package app.abtest.bridge;

import android.os.Bundle;

import app.abtest2.AbTestManager;

public class XabtestIdMethod implements BridgeMethod {

    @Override
    public String methodName() {
        return "xabtestId";
    }

    @Override
    public Bundle invoke(String param, Bundle call) {
        AbTestManager.getObserver().update(param);
        return null;
    }
}
