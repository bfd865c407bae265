/*
 * Inflates or wraps fragment_login and holds its root, twelve child views and a nested
 * IncludeBarBinding for the included header. bind resolves the thirteen ids in field order and
 * passes the header's included root to IncludeBarBinding.bind. Several fields are typed as
 * EditText, ImageView or ConstraintLayout, so a view of the wrong type under one of those ids
 * fails at its lookup. A missing id ends in a NullPointerException naming it, so a returned
 * binding has every reference set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.fragment_login that its screen reads.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnGetIdentifying;

  @NonNull
  public final TextView countryNum;

  @NonNull
  public final EditText foreignPhoneNumET;

  /**
   * A binding rather than a view, built from the root found under the headBar id.
   */
  @NonNull
  public final IncludeBarBinding headBar;

  @NonNull
  public final ImageView ivClearCode;

  @NonNull
  public final ImageView ivLoginAgreement;

  @NonNull
  public final TextView legTV;

  @NonNull
  public final ConstraintLayout llAgreement;

  /**
   * loginCheckboxRel and loginWeiXin are plain View, so any view type under those ids satisfies
   * bind.
   */
  @NonNull
  public final View loginCheckboxRel;

  @NonNull
  public final View loginWeiXin;

  @NonNull
  public final ImageView mCleanPhoneNumIV;

  @NonNull
  public final EditText phoneNumET;

  @NonNull
  public final TextView tvLoginTipLabel;

  public FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnGetIdentifying, @NonNull TextView countryNum, @NonNull EditText foreignPhoneNumET, @NonNull IncludeBarBinding headBar, @NonNull ImageView ivClearCode, @NonNull ImageView ivLoginAgreement, @NonNull TextView legTV, @NonNull ConstraintLayout llAgreement, @NonNull View loginCheckboxRel, @NonNull View loginWeiXin, @NonNull ImageView mCleanPhoneNumIV, @NonNull EditText phoneNumET, @NonNull TextView tvLoginTipLabel) {
    this.rootView = rootView;
    this.btnGetIdentifying = btnGetIdentifying;
    this.countryNum = countryNum;
    this.foreignPhoneNumET = foreignPhoneNumET;
    this.headBar = headBar;
    this.ivClearCode = ivClearCode;
    this.ivLoginAgreement = ivLoginAgreement;
    this.legTV = legTV;
    this.llAgreement = llAgreement;
    this.loginCheckboxRel = loginCheckboxRel;
    this.loginWeiXin = loginWeiXin;
    this.mCleanPhoneNumIV = mCleanPhoneNumIV;
    this.phoneNumET = phoneNumET;
    this.tvLoginTipLabel = tvLoginTipLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if btnGetIdentifying, countryNum and foreignPhoneNumET resolve but headBar does
    // not, the block exits with id equal to R.id.headBar, before IncludeBarBinding.bind is called.
    missingId: {
      id = R.id.btnGetIdentifying;
      TextView btnGetIdentifying = rootView.findViewById(id);
      if (btnGetIdentifying == null) {
        break missingId;
      }

      id = R.id.countryNum;
      TextView countryNum = rootView.findViewById(id);
      if (countryNum == null) {
        break missingId;
      }

      id = R.id.foreignPhoneNumET;
      // findViewById is generic, so the cast to EditText happens on this assignment; a view of
      // another type under this id throws ClassCastException here instead of being treated as
      // missing.
      EditText foreignPhoneNumET = rootView.findViewById(id);
      if (foreignPhoneNumET == null) {
        break missingId;
      }

      id = R.id.headBar;
      View headBarView = rootView.findViewById(id);
      if (headBarView == null) {
        break missingId;
      }
      // Called only once the include's root is known to be non-null; any exception from this call
      // propagates directly rather than through this block's missing-view message.
      IncludeBarBinding headBar = IncludeBarBinding.bind(headBarView);

      id = R.id.ivClearCode;
      ImageView ivClearCode = rootView.findViewById(id);
      if (ivClearCode == null) {
        break missingId;
      }

      id = R.id.ivLoginAgreement;
      ImageView ivLoginAgreement = rootView.findViewById(id);
      if (ivLoginAgreement == null) {
        break missingId;
      }

      id = R.id.legTV;
      TextView legTV = rootView.findViewById(id);
      if (legTV == null) {
        break missingId;
      }

      id = R.id.llAgreement;
      // The same generic cast applies here: a view under llAgreement that is not a
      // ConstraintLayout fails with ClassCastException, independently of the root's own cast at
      // construction.
      ConstraintLayout llAgreement = rootView.findViewById(id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.loginCheckboxRel;
      View loginCheckboxRel = rootView.findViewById(id);
      if (loginCheckboxRel == null) {
        break missingId;
      }

      id = R.id.loginWeiXin;
      View loginWeiXin = rootView.findViewById(id);
      if (loginWeiXin == null) {
        break missingId;
      }

      id = R.id.mCleanPhoneNumIV;
      ImageView mCleanPhoneNumIV = rootView.findViewById(id);
      if (mCleanPhoneNumIV == null) {
        break missingId;
      }

      id = R.id.phoneNumET;
      EditText phoneNumET = rootView.findViewById(id);
      if (phoneNumET == null) {
        break missingId;
      }

      id = R.id.tvLoginTipLabel;
      TextView tvLoginTipLabel = rootView.findViewById(id);
      if (tvLoginTipLabel == null) {
        break missingId;
      }

      return new FragmentLoginBinding((ConstraintLayout) rootView, btnGetIdentifying, countryNum, foreignPhoneNumET, headBar, ivClearCode, ivLoginAgreement, legTV, llAgreement, loginCheckboxRel, loginWeiXin, mCleanPhoneNumIV, phoneNumET, tvLoginTipLabel);
    }
    // Turns the id left by the first miss, such as R.id.headBar in the example above, into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
