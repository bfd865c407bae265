/*
 * Declares a public, non-final class with no members beyond the implicit default constructor.
 */
package app.base;

public class BaseModule {
}
