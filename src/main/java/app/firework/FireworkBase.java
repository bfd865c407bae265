/*
 * An empty class that FireworkManager uses as the type of its currentLocation field.
 */
package app.firework;

public class FireworkBase {
}
