/*
 * Plain result carrier handed to PayResultListener.onPayResult, holding a numeric code and a
 * message.
 */
package app.route.pay;

public class PayResponse {
    public int code;
    public String message;
}
