// Stand-in for the JIGUANG one-key login SDK (cn.jiguang.verifysdk): result of the auth (6000 = token in content).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
