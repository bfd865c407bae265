/*
 * Binds the tab screen: a RelativeLayout root holding two FrameLayouts and a BottomNavigationView.
 * The inflate overloads inflate the layout and call bind. bind casts the root, then finds the
 * three children in order and reports the first missing one by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainTabsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * content is the root itself, cast in bind, not a separate child view.
     */
    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final FrameLayout bottomFrame;

    @NonNull
    public final FrameLayout topFrame;

    @NonNull
    public final BottomNavigationView navigation;

    public MainTabsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout content,
            @NonNull FrameLayout bottomFrame, @NonNull FrameLayout topFrame,
            @NonNull BottomNavigationView navigation) {
        this.rootView = rootView;
        this.content = content;
        this.bottomFrame = bottomFrame;
        this.topFrame = topFrame;
        this.navigation = navigation;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the new view for bind. addView attaches
        // it afterwards, which needs a non-null parent.
        View root = inflater.inflate(2131558437, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainTabsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of another type throws
            // ClassCastException before a missing child could be reported. The constructor call
            // casts the same object again.
            RelativeLayout content = (RelativeLayout) rootView;

            id = 2131363421;
            FrameLayout bottomFrame = rootView.findViewById(2131363421);
            if (bottomFrame == null) {
                break missingId;
            }

            id = 2131363468;
            FrameLayout topFrame = rootView.findViewById(2131363468);
            if (topFrame == null) {
                break missingId;
            }

            id = 2131363469;
            // findViewById is generic, so a view of another class under this ID throws
            // ClassCastException at this assignment rather than taking the null branch.
            BottomNavigationView navigation = rootView.findViewById(2131363469);
            if (navigation == null) {
                break missingId;
            }

            return new MainTabsBinding((RelativeLayout) rootView, content, bottomFrame, topFrame,
                    navigation);
        }
        // Reached only through a break, with id naming the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
