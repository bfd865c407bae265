// Stand-in for the data-binding runtime's ViewDataBinding (not served): a binding that holds its root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    /**
     * The runtime's constructor also takes a binding component and a local field count.
     */
    protected ViewDataBinding(View root) { this.root = root; }

    public View getRoot() { return root; }
}
