/*
 * Class with no members; TraceSwitch takes an instance of it as its payload argument.
 */
package k.d0.d.a.a0.guard;

public class Empty {
}
