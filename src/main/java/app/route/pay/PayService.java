/*
 * Service contract that builds a raw-typed PayProcessor from an Activity and a type string, and
 * takes a result listener.
 */
package app.route.pay;

import android.app.Activity;

import com.ximalaya.ting.android.routeservice.base.IService;

public interface PayService extends IService {
    PayProcessor createPayProcessor(Activity activity, String type);

    void setPayResultListener(PayProcessor.PayResultListener listener);
}
