/*
 * Holds typed references to an input panel layout: a nested bar binding, an edit text and a title
 * text. inflate passes the inflated root to bind. bind finds each of the three children by id,
 * casts it and constructs the binding. If an id finds no view, bind throws NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 输入面板视图绑定：边框栏 + 标题 + 输入框
 */
public final class InputPanelBinding implements ViewBinding {

    /** 根布局 */
    @NonNull public final ConstraintLayout rootLayout;

    /** 顶部边框栏（IncludeBarBinding） */
    @NonNull public final IncludeBarBinding includeBar;

    /** 输入区标题 */
    @NonNull public final TextView titleText;

    /** 文本输入框 */
    @NonNull public final EditText inputEditText;
    // The same view under the name the screen reads.
    @NonNull public final EditText nickNameEt;

    /**
     * inputEditText comes before titleText here, matching the lookup order in bind. nickNameEt is
     * filled from the same argument.
     */
    public InputPanelBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull IncludeBarBinding includeBar,
                               @NonNull EditText inputEditText,
                               @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.includeBar = includeBar;
        this.titleText = titleText;
        this.inputEditText = inputEditText;
        // Alias: nickNameEt and inputEditText are one EditText, so text read or set through either
        // name is the same.
        this.nickNameEt = inputEditText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootLayout; }

    /** 从根视图绑定；缺少必需控件时抛出 NullPointerException */
    @NonNull
    public static InputPanelBinding bind(@NonNull View rootView) {
        // Set before each lookup, so the exception below names the lookup that found no view.
        int id;
        missingId: {
            id = 2131362950;
            IncludeBarBinding includeBar = null;
            View child = rootView.findViewById(id);
            // The bar child is wrapped by IncludeBarBinding.bind, which receives only that child.
            if (child != null) { includeBar = IncludeBarBinding.bind(child); } else break missingId;

            id = 2131363488;
            EditText inputEdit = null;
            child = rootView.findViewById(id);
            if (child != null) { inputEdit = (EditText) child; } else break missingId;

            id = 2131363818;
            TextView title = null;
            child = rootView.findViewById(id);
            if (child != null) { title = (TextView) child; } else break missingId;

            // The cast of rootView to ConstraintLayout throws ClassCastException if the layout
            // root is another class.
            return new InputPanelBinding((ConstraintLayout) rootView, includeBar, inputEdit, title);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** 从 inflater 生成 */
    @NonNull
    public static InputPanelBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View contentView = inflater.inflate(2131558756, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because addView is called on
            // it.
            parent.addView(contentView);
        }
        // Binding runs after any attach, so a missing view throws with contentView already added
        // to parent.
        return bind(contentView);
    }
}
