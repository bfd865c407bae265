// Stand-in for androidx.viewbinding:viewbinding (the ViewBinding interface that generated
// bindings implement); Maven Central does not serve that artifact.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The root view of the bound layout. */
    @NonNull
    View getRoot();
}
