/*
 * Holds typed references to the views of a form panel layout: a nested bar binding, a custom input
 * view, two label texts, a confirm button and a footer text. inflate inflates the layout and
 * passes the root to bind. bind looks up each required child by id, casts it and calls the
 * constructor. If any id finds no view, it throws NullPointerException naming the first such id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talreto.common.android.lib.widget.CustomInputView;
import com.google.android.material.button.MaterialButton;

/**
 * 表单面板视图绑定：边框栏 + 标签/备注 + 自定义输入框 + 确认按钮 + 底部文字
 */
public final class FormPanelBinding implements ViewBinding {

    /** 根布局 */
    @NonNull public final ConstraintLayout rootLayout;

    /** 顶部边框栏（IncludeBarBinding） */
    @NonNull public final IncludeBarBinding includeBar;

    /** 表单标签 */
    @NonNull public final TextView labelText;

    /** 表单备注 */
    @NonNull public final TextView noteText;

    /** 自定义输入框（CustomInputView） */
    @NonNull public final CustomInputView customInput;

    /** 确认按钮（MaterialButton） */
    @NonNull public final MaterialButton confirmButton;

    /** 底部文字 */
    @NonNull public final TextView footerText;

    /**
     * Parameter order follows the lookups in bind, not the field order, so customInput comes
     * before labelText. labelText, noteText and footerText share one type, so a swapped argument
     * still compiles and binds the wrong text.
     */
    public FormPanelBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull IncludeBarBinding includeBar,
                              @NonNull CustomInputView customInput,
                              @NonNull TextView labelText,
                              @NonNull TextView noteText,
                              @NonNull MaterialButton confirmButton,
                              @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.includeBar = includeBar;
        this.labelText = labelText;
        this.noteText = noteText;
        this.customInput = customInput;
        this.confirmButton = confirmButton;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootLayout; }

    /** 从根视图绑定；缺少必需控件时抛出 NullPointerException */
    @NonNull
    public static FormPanelBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when a lookup breaks out it still holds the id that found no
        // view.
        int id;
        missingId: {
            id = 2131362950;
            IncludeBarBinding includeBar = null;
            View child = rootView.findViewById(id);
            // The bar child is wrapped by IncludeBarBinding.bind, which receives only that child,
            // not the whole root.
            if (child != null) { includeBar = IncludeBarBinding.bind(child); } else break missingId;

            id = 2131362996;
            CustomInputView input = null;
            child = rootView.findViewById(id);
            // If a view of another class has this id, the cast throws ClassCastException instead
            // of the missing-view exception.
            if (child != null) { input = (CustomInputView) child; } else break missingId;

            id = 2131363424;
            TextView label = null;
            child = rootView.findViewById(id);
            if (child != null) { label = (TextView) child; } else break missingId;

            id = 2131363425;
            TextView note = null;
            child = rootView.findViewById(id);
            if (child != null) { note = (TextView) child; } else break missingId;

            id = 2131363585;
            MaterialButton confirm = null;
            child = rootView.findViewById(id);
            if (child != null) { confirm = (MaterialButton) child; } else break missingId;

            id = 2131364086;
            TextView footer = null;
            child = rootView.findViewById(id);
            if (child != null) { footer = (TextView) child; } else break missingId;

            // rootView must be a ConstraintLayout, or this cast throws.
            return new FormPanelBinding((ConstraintLayout) rootView, includeBar, input,
                    label, note, confirm, footer);
        }
        // Reached only through a break. The message appends the resource name of the id held in
        // id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** 从 inflater 生成 */
    @NonNull
    public static FormPanelBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the view below lets parent supply layout params even
        // when the view is not attached.
        View contentView = inflater.inflate(2131558757, parent, false);
        if (attachToParent) {
            parent.addView(contentView);
        }
        // Runs after any addView, so a missing view throws with contentView already inside parent.
        return bind(contentView);
    }
}
