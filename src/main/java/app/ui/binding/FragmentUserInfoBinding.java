/*
 * Binds the fragment_user_info view tree into one object holding ten of its views: three
 * ConstraintLayout rows, one ImageView and six TextViews. Both inflate methods produce a root and
 * pass it to bind. bind resolves each view by id in a fixed order and calls the constructor only
 * when all ten are found. No nested bindings are built here, so every field is a plain view
 * reference set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.fragment_user_info that its screen reads.
 */
public final class FragmentUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clNick;

  @NonNull
  public final ConstraintLayout clProfession;

  @NonNull
  public final ConstraintLayout clSex;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * manTv and womanTv are independent fields. Nothing in this class links them, so any choice
   * between the two is kept by the screen that reads them.
   */
  @NonNull
  public final TextView manTv;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final TextView tvProfession;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView womanTv;

  /**
   * The order of parameters matches the call in bind. Many of them share the TextView type, so
   * swapping two arguments would still compile but bind the wrong views.
   */
  public FragmentUserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clNick, @NonNull ConstraintLayout clProfession, @NonNull ConstraintLayout clSex, @NonNull ImageView ivAvatar, @NonNull TextView manTv, @NonNull TextView tvConfirm, @NonNull TextView tvNick, @NonNull TextView tvProfession, @NonNull TextView tvSex, @NonNull TextView womanTv) {
    this.rootView = rootView;
    this.clNick = clNick;
    this.clProfession = clProfession;
    this.clSex = clSex;
    this.ivAvatar = ivAvatar;
    this.manTv = manTv;
    this.tvConfirm = tvConfirm;
    this.tvNick = tvNick;
    this.tvProfession = tvProfession;
    this.tvSex = tvSex;
    this.womanTv = womanTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attach; the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false always goes to the inflater; the parent, when given, only provides layout params, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides which missing view is named. If both clNick and tvSex are absent, the
      // break happens at clNick and only that id is reported.
      id = R.id.clNick;
      ConstraintLayout clNick = rootView.findViewById(id);
      if (clNick == null) {
        break missingId;
      }

      id = R.id.clProfession;
      ConstraintLayout clProfession = rootView.findViewById(id);
      if (clProfession == null) {
        break missingId;
      }

      id = R.id.clSex;
      ConstraintLayout clSex = rootView.findViewById(id);
      if (clSex == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.manTv;
      TextView manTv = rootView.findViewById(id);
      if (manTv == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvNick;
      TextView tvNick = rootView.findViewById(id);
      if (tvNick == null) {
        break missingId;
      }

      id = R.id.tvProfession;
      TextView tvProfession = rootView.findViewById(id);
      if (tvProfession == null) {
        break missingId;
      }

      id = R.id.tvSex;
      TextView tvSex = rootView.findViewById(id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.womanTv;
      TextView womanTv = rootView.findViewById(id);
      if (womanTv == null) {
        break missingId;
      }

      // Casting the root means a layout whose top element is not a ConstraintLayout fails here
      // with ClassCastException, after all ten lookups have passed.
      return new FragmentUserInfoBinding((ConstraintLayout) rootView, clNick, clProfession, clSex, ivAvatar, manTv, tvConfirm, tvNick, tvProfession, tvSex, womanTv);
    }
    // Example: a tree lacking only ivAvatar breaks with id set to the ivAvatar id. The message
    // then reads "Missing required view with ID: " followed by a name of the form
    // package:id/ivAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
