package k.d0.d.a.login.captcha;

/**
 * Tells CaptchaManager whether to use the GeeTest captcha instead of the verify flow.
 */
public interface CaptchaRequirement {
    boolean isRequired();
}
