/*
 * Generic payment contract: pay takes a parameter of type T together with a result listener.
 */
package app.route.pay;

/**
 * 支付处理完成的结果由{@link PayResultListener}回调
 */
public interface PayProcessor<T> {
    void pay(T param, PayResultListener reportView);

    interface PayResultListener {
        void onPayResult(PayResponse payResponse);
    }
}
