package k.d0.d.a.login.parser;

/**
 * Turns a raw string result into a typed value; it may throw any exception on failure.
 */
public interface Parser<T> {
    T parse(String rawResult) throws Exception;
}
