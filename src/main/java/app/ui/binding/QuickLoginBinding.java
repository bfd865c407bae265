/*
 * Wraps quick_login, a login screen with text fields, several buttons, a checkbox area, a loading
 * view and an included title bar. inflate builds the tree and passes its root to bind. bind looks
 * up ten ids in a fixed order, wraps the titleBar part through IncludeBarBinding.bind, and returns
 * a binding only when every lookup succeeds. Callers use the public final fields, and nothing here
 * changes after construction.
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
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.quick_login that its screen reads.
 */
public final class QuickLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView legTV;

  /**
   * Six fields, this one included, are typed View, so the lookup accepts any widget class for
   * these ids and callers must cast to reach widget-specific methods. The TextView fields instead
   * fail in bind if the widget is not a TextView.
   */
  @NonNull
  public final View loadingView;

  @NonNull
  public final View loginCheckbox;

  @NonNull
  public final View loginCheckboxArea;

  @NonNull
  public final TextView operatorTV;

  @NonNull
  public final View otherLoginBtn;

  @NonNull
  public final TextView phoneNumberTV;

  @NonNull
  public final View quickLoginBtn;

  /**
   * Wraps the included title bar, whose views are reached through this nested binding, not through
   * fields here.
   */
  @NonNull
  public final IncludeBarBinding titleBar;

  @NonNull
  public final View wechatLoginBtn;

  /**
   * Takes views already found, so calling it directly skips the id checks that bind makes.
   */
  public QuickLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView legTV, @NonNull View loadingView, @NonNull View loginCheckbox, @NonNull View loginCheckboxArea, @NonNull TextView operatorTV, @NonNull View otherLoginBtn, @NonNull TextView phoneNumberTV, @NonNull View quickLoginBtn, @NonNull IncludeBarBinding titleBar, @NonNull View wechatLoginBtn) {
    this.rootView = rootView;
    this.legTV = legTV;
    this.loadingView = loadingView;
    this.loginCheckbox = loginCheckbox;
    this.loginCheckboxArea = loginCheckboxArea;
    this.operatorTV = operatorTV;
    this.otherLoginBtn = otherLoginBtn;
    this.phoneNumberTV = phoneNumberTV;
    this.quickLoginBtn = quickLoginBtn;
    this.titleBar = titleBar;
    this.wechatLoginBtn = wechatLoginBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only sets layout params here. Attaching after inflation keeps the returned view the
    // layout root for bind.
    View root = inflater.inflate(R.layout.quick_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.legTV;
      TextView legTV = rootView.findViewById(id);
      if (legTV == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.loginCheckbox;
      View loginCheckbox = rootView.findViewById(id);
      if (loginCheckbox == null) {
        break missingId;
      }

      id = R.id.loginCheckboxArea;
      View loginCheckboxArea = rootView.findViewById(id);
      if (loginCheckboxArea == null) {
        break missingId;
      }

      id = R.id.operatorTV;
      TextView operatorTV = rootView.findViewById(id);
      if (operatorTV == null) {
        break missingId;
      }

      id = R.id.otherLoginBtn;
      View otherLoginBtn = rootView.findViewById(id);
      if (otherLoginBtn == null) {
        break missingId;
      }

      id = R.id.phoneNumberTV;
      TextView phoneNumberTV = rootView.findViewById(id);
      if (phoneNumberTV == null) {
        break missingId;
      }

      id = R.id.quickLoginBtn;
      View quickLoginBtn = rootView.findViewById(id);
      if (quickLoginBtn == null) {
        break missingId;
      }

      // The include is found by its own id in this layout, then IncludeBarBinding.bind looks
      // inside it. If titleBar is missing, the break happens before that call.
      id = R.id.titleBar;
      View titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }
      IncludeBarBinding titleBar = IncludeBarBinding.bind(titleBarView);

      id = R.id.wechatLoginBtn;
      View wechatLoginBtn = rootView.findViewById(id);
      if (wechatLoginBtn == null) {
        break missingId;
      }

      return new QuickLoginBinding((ConstraintLayout) rootView, legTV, loadingView, loginCheckbox, loginCheckboxArea, operatorTV, otherLoginBtn, phoneNumberTV, quickLoginBtn, titleBar, wechatLoginBtn);
    }
    // Example: with loginCheckboxArea absent, id is R.id.loginCheckboxArea, the message names it,
    // and the six later lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
