/*
 * Per-page callbacks that a container sends to registered native actions; five methods are
 * abstract and the rest default to no-ops.
 */
package com.ximalaya.ting.android.hybridview;

/**
 * Container life-cycle events for native actions that hold state per page.
 */
public interface ILifeCycleListener {
    void onResume(IJsSdkContainer container);

    void onPause(IJsSdkContainer container);

    void onDestroy(IJsSdkContainer container);

    /** The page was reloaded or replaced. */
    void reset(IJsSdkContainer container);

    /** Back pressed; true when the listener consumed it. */
    boolean onBack();

    // Further host events that containers such as LogoffWebFragment forward; no-ops unless a
    // listener needs them.
    default void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    /**
     * As default methods, these leave existing implementations compiling without overriding them.
     */
    default void onConfigurationChanged(android.content.res.Configuration newConfig) {
    }

    default void onStart() {
    }

    default void onStop() {
    }

    default void visibleToUserChanged(boolean isVisibleToUser) {
    }

    /**
     * Empty base implementation: a subclass overrides only what it needs, and its onBack returns
     * false, so it never consumes a back press.
     */
    class DefaultLifeCycleListener implements ILifeCycleListener {
        @Override
        public void onResume(IJsSdkContainer container) {
        }

        @Override
        public void onPause(IJsSdkContainer container) {
        }

        @Override
        public void onDestroy(IJsSdkContainer container) {
        }

        @Override
        public void reset(IJsSdkContainer container) {
        }

        @Override
        public boolean onBack() {
            return false;
        }
    }
}
