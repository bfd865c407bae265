// Stand-in for the data-binding runtime's DataBindingUtil (not served): inflates the layout and builds the binding
// class that the layout root's tag names ("binding:<class>"), through its (View) constructor.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        // With attachToParent, inflate returns the parent, whose tag is read; the runtime binds
        // the added children.
        View root = inflater.inflate(layoutId, parent, attachToParent);
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("binding:")) {
            throw new IllegalArgumentException("layout root has no binding tag");
        }
        try {
            return (T) Class.forName(((String) tag).substring("binding:".length())).getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
