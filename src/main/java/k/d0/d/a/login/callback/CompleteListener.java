package k.d0.d.a.login.callback;

/**
 * Single no-argument notification that some piece of work has finished.
 */
public interface CompleteListener {
    void onComplete();
}
