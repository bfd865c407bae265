// Stand-in for the maker's base quick-login module result (com.ximalaya.ting.android.basequicklogin.VerifyResult):
// the carrier token (with operator token and operator where the SDK gives them) that the passport exchanges.
package com.ximalaya.ting.android.basequicklogin;

public class VerifyResult {
    private final String token;
    private final String opToken;
    private final String operator;

    public VerifyResult(String token) {
        this(token, null, null);
    }

    public VerifyResult(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getToken() { return token; }
    public String getOpToken() { return opToken; }
    public String getOperator() { return operator; }
}
