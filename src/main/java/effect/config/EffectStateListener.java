/*
 * Callback interface whose single method receives a boolean enable flag.
 */
package effect.config;

public interface EffectStateListener {
    abstract public void onToggled(boolean enable);
}
