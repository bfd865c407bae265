/*
 * Wraps settings_main, a settings page of clickable rows, three switches, two tip icons and an
 * update marker. inflate builds the tree and calls bind. bind checks eleven ids in a fixed order
 * and returns a binding only if every one is found, throwing on the first that is absent. The
 * screen then reads the public final fields; this class keeps no other state and does not react to
 * view changes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.settings_main that its screen reads.
 */
public final class SettingsMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The row items are ConstraintLayout fields, so each whole row is a single view callers can
   * handle.
   */
  @NonNull
  public final ConstraintLayout aboutItem;

  /**
   * Three fields are SwitchCompat. A view with one of these ids that is not a SwitchCompat throws
   * ClassCastException in bind when its lookup result is assigned.
   */
  @NonNull
  public final SwitchCompat blueEyeSwitch;

  @NonNull
  public final ImageView cacheTipIcon;

  @NonNull
  public final ConstraintLayout checkUpdateItem;

  @NonNull
  public final ConstraintLayout clearCacheItem;

  @NonNull
  public final ConstraintLayout infoCheckItem;

  @NonNull
  public final ConstraintLayout logoffItem;

  @NonNull
  public final ImageView privacyTipIcon;

  @NonNull
  public final SwitchCompat recommendSwitch;

  @NonNull
  public final SwitchCompat switchAccountItem;

  /**
   * Typed View, so any widget class with this id is accepted.
   */
  @NonNull
  public final View updateDot;

  /**
   * Takes the eleven views in the same order bind passes them. Several share a type, so misordered
   * arguments compile and wire the wrong views.
   */
  public SettingsMainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout aboutItem, @NonNull SwitchCompat blueEyeSwitch, @NonNull ImageView cacheTipIcon, @NonNull ConstraintLayout checkUpdateItem, @NonNull ConstraintLayout clearCacheItem, @NonNull ConstraintLayout infoCheckItem, @NonNull ConstraintLayout logoffItem, @NonNull ImageView privacyTipIcon, @NonNull SwitchCompat recommendSwitch, @NonNull SwitchCompat switchAccountItem, @NonNull View updateDot) {
    this.rootView = rootView;
    this.aboutItem = aboutItem;
    this.blueEyeSwitch = blueEyeSwitch;
    this.cacheTipIcon = cacheTipIcon;
    this.checkUpdateItem = checkUpdateItem;
    this.clearCacheItem = clearCacheItem;
    this.infoCheckItem = infoCheckItem;
    this.logoffItem = logoffItem;
    this.privacyTipIcon = privacyTipIcon;
    this.recommendSwitch = recommendSwitch;
    this.switchAccountItem = switchAccountItem;
    this.updateDot = updateDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent provides layout params only. The manual addView keeps the returned view the layout
    // root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if clearCacheItem is missing, aboutItem through checkUpdateItem have already been
    // found. id is R.id.clearCacheItem at the break, and the remaining six ids are not looked up.
    missingId: {
      id = R.id.aboutItem;
      ConstraintLayout aboutItem = rootView.findViewById(id);
      if (aboutItem == null) {
        break missingId;
      }

      id = R.id.blueEyeSwitch;
      SwitchCompat blueEyeSwitch = rootView.findViewById(id);
      if (blueEyeSwitch == null) {
        break missingId;
      }

      id = R.id.cacheTipIcon;
      ImageView cacheTipIcon = rootView.findViewById(id);
      if (cacheTipIcon == null) {
        break missingId;
      }

      id = R.id.checkUpdateItem;
      ConstraintLayout checkUpdateItem = rootView.findViewById(id);
      if (checkUpdateItem == null) {
        break missingId;
      }

      id = R.id.clearCacheItem;
      ConstraintLayout clearCacheItem = rootView.findViewById(id);
      if (clearCacheItem == null) {
        break missingId;
      }

      id = R.id.infoCheckItem;
      ConstraintLayout infoCheckItem = rootView.findViewById(id);
      if (infoCheckItem == null) {
        break missingId;
      }

      id = R.id.logoffItem;
      ConstraintLayout logoffItem = rootView.findViewById(id);
      if (logoffItem == null) {
        break missingId;
      }

      id = R.id.privacyTipIcon;
      ImageView privacyTipIcon = rootView.findViewById(id);
      if (privacyTipIcon == null) {
        break missingId;
      }

      id = R.id.recommendSwitch;
      SwitchCompat recommendSwitch = rootView.findViewById(id);
      if (recommendSwitch == null) {
        break missingId;
      }

      id = R.id.switchAccountItem;
      SwitchCompat switchAccountItem = rootView.findViewById(id);
      if (switchAccountItem == null) {
        break missingId;
      }

      id = R.id.updateDot;
      View updateDot = rootView.findViewById(id);
      if (updateDot == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The root cast assumes the layout root is a
      // ConstraintLayout.
      return new SettingsMainBinding((ConstraintLayout) rootView, aboutItem, blueEyeSwitch, cacheTipIcon, checkUpdateItem, clearCacheItem, infoCheckItem, logoffItem, privacyTipIcon, recommendSwitch, switchAccountItem, updateDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
