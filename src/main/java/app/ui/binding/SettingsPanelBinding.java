/*
 * Binds a settings panel made of a Group, a more button, a radio group with two radio buttons and
 * a title, two switches with labels, and two buttons. Only bind is provided. It looks up each of
 * the twelve children of an already inflated view by integer id, in ascending id order. It then
 * either builds the binding with the root cast to ConstraintLayout or throws NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingsPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group helper; it is looked up like the other children and must exist.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final MaterialButton moreButton;

  @NonNull
  public final RadioButton firstOption;

  /**
   * The radio group and the two radio buttons are each looked up from the root, so all three must
   * be present independently.
   */
  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final RadioButton secondOption;

  @NonNull
  public final TextView optionTitle;

  @NonNull
  public final SwitchMaterial firstSwitch;

  @NonNull
  public final TextView firstSwitchLabel;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final SwitchMaterial secondSwitch;

  @NonNull
  public final TextView secondSwitchLabel;

  /**
   * Assigns the arguments without checks; only bind ensures none is null.
   */
  public SettingsPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull MaterialButton moreButton, @NonNull RadioButton firstOption, @NonNull RadioGroup optionGroup,
      @NonNull RadioButton secondOption, @NonNull TextView optionTitle, @NonNull SwitchMaterial firstSwitch,
      @NonNull TextView firstSwitchLabel, @NonNull Button firstButton, @NonNull Button secondButton,
      @NonNull SwitchMaterial secondSwitch, @NonNull TextView secondSwitchLabel) {
    this.rootView = rootView;
    this.group = group;
    this.moreButton = moreButton;
    this.firstOption = firstOption;
    this.optionGroup = optionGroup;
    this.secondOption = secondOption;
    this.optionTitle = optionTitle;
    this.firstSwitch = firstSwitch;
    this.firstSwitchLabel = firstSwitchLabel;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.secondSwitch = secondSwitch;
    this.secondSwitchLabel = secondSwitchLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPanelBinding bind(@NonNull View view) {
    // id holds the view being looked up, so the first missing one is reported
    int id;
    // Ids are integer literals instead of R fields, so each id assignment and the findViewById
    // call after it must carry the same number; a mismatch would report the wrong name on failure.
    missingId: {
      id = 2131361980;
      Group group = view.findViewById(2131361980);
      if (group == null) {
        break missingId;
      }

      id = 2131362519;
      MaterialButton moreButton = view.findViewById(2131362519);
      if (moreButton == null) {
        break missingId;
      }

      // firstOption is checked before optionGroup, so with both missing the error names
      // firstOption's id.
      id = 2131362776;
      RadioButton firstOption = view.findViewById(2131362776);
      if (firstOption == null) {
        break missingId;
      }

      id = 2131362777;
      RadioGroup optionGroup = view.findViewById(2131362777);
      if (optionGroup == null) {
        break missingId;
      }

      id = 2131362778;
      RadioButton secondOption = view.findViewById(2131362778);
      if (secondOption == null) {
        break missingId;
      }

      id = 2131362779;
      TextView optionTitle = view.findViewById(2131362779);
      if (optionTitle == null) {
        break missingId;
      }

      // The result is assigned to a SwitchMaterial, so a view of another type at that id throws
      // ClassCastException.
      id = 2131363329;
      SwitchMaterial firstSwitch = view.findViewById(2131363329);
      if (firstSwitch == null) {
        break missingId;
      }

      id = 2131363330;
      TextView firstSwitchLabel = view.findViewById(2131363330);
      if (firstSwitchLabel == null) {
        break missingId;
      }

      id = 2131364045;
      Button firstButton = view.findViewById(2131364045);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131364046;
      Button secondButton = view.findViewById(2131364046);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131364572;
      SwitchMaterial secondSwitch = view.findViewById(2131364572);
      if (secondSwitch == null) {
        break missingId;
      }

      id = 2131364573;
      TextView secondSwitchLabel = view.findViewById(2131364573);
      if (secondSwitchLabel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every lookup
      // has succeeded.
      return new SettingsPanelBinding((ConstraintLayout) view, group, moreButton, firstOption, optionGroup,
          secondOption, optionTitle, firstSwitch, firstSwitchLabel, firstButton, secondButton, secondSwitch,
          secondSwitchLabel);
    }
    // getResourceName turns the stored id back into its resource name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
