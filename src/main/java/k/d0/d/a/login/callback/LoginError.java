package k.d0.d.a.login.callback;

/**
 * Integer code and message for a login failure; the no-argument constructor leaves the code at 0
 * and the message null.
 */
public class LoginError {
    public int code;
    public String message;
    public LoginError(){}

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public LoginError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
