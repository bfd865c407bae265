// Stand-in for the JIGUANG one-key login SDK (cn.jiguang.verifysdk): result of the pre-login (7000 = ready).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String content, String operator, String phoneNumber, JSONObject operatorReturn);
}
