/*
 * Binds the views of the about_app layout to typed fields. inflate builds the view tree and bind
 * looks up each required child by id, failing with a NullPointerException that names the first id
 * it cannot find. Instances built by bind always hold all thirteen child views from that one tree.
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
 * Holds the views of R.layout.about_app that its screen reads.
 */
public final class AboutAppBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, typed as ConstraintLayout because bind casts to it. It is
   * reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View horizontalCustomerService;

  @NonNull
  public final View icRepurposeCertification;

  @NonNull
  public final ConstraintLayout itemAgreement;

  @NonNull
  public final ConstraintLayout itemChildPrivacyPolicy;

  @NonNull
  public final ConstraintLayout itemContact;

  @NonNull
  public final ConstraintLayout itemInactive;

  @NonNull
  public final ConstraintLayout itemPrivacyPolicy;

  @NonNull
  public final ConstraintLayout itemSdkList;

  @NonNull
  public final ConstraintLayout itemThirdPartyList;

  @NonNull
  public final View lineCustomerService;

  @NonNull
  public final TextView tvBrand;

  @NonNull
  public final TextView tvIcpFiling;

  @NonNull
  public final TextView tvVersion;

  /**
   * Stores the given views as they are, with no checks. Only bind guarantees that they are
   * non-null and come from one tree.
   */
  public AboutAppBinding(@NonNull ConstraintLayout rootView, @NonNull View horizontalCustomerService, @NonNull View icRepurposeCertification, @NonNull ConstraintLayout itemAgreement, @NonNull ConstraintLayout itemChildPrivacyPolicy, @NonNull ConstraintLayout itemContact, @NonNull ConstraintLayout itemInactive, @NonNull ConstraintLayout itemPrivacyPolicy, @NonNull ConstraintLayout itemSdkList, @NonNull ConstraintLayout itemThirdPartyList, @NonNull View lineCustomerService, @NonNull TextView tvBrand, @NonNull TextView tvIcpFiling, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.horizontalCustomerService = horizontalCustomerService;
    this.icRepurposeCertification = icRepurposeCertification;
    this.itemAgreement = itemAgreement;
    this.itemChildPrivacyPolicy = itemChildPrivacyPolicy;
    this.itemContact = itemContact;
    this.itemInactive = itemInactive;
    this.itemPrivacyPolicy = itemPrivacyPolicy;
    this.itemSdkList = itemSdkList;
    this.itemThirdPartyList = itemThirdPartyList;
    this.lineCustomerService = lineCustomerService;
    this.tvBrand = tvBrand;
    this.tvIcpFiling = tvIcpFiling;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the root that bind received, which is the top of the tree every field belongs to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not resolved against
   * any container.
   */
  @NonNull
  public static AboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout parameters. The view is
    // added afterwards and only on request, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so when several views are missing
      // only the earliest one here is reported.
      id = R.id.horizontalCustomerService;
      View horizontalCustomerService = rootView.findViewById(id);
      if (horizontalCustomerService == null) {
        break missingId;
      }

      id = R.id.icRepurposeCertification;
      View icRepurposeCertification = rootView.findViewById(id);
      if (icRepurposeCertification == null) {
        break missingId;
      }

      id = R.id.itemAgreement;
      ConstraintLayout itemAgreement = rootView.findViewById(id);
      if (itemAgreement == null) {
        break missingId;
      }

      id = R.id.itemChildPrivacyPolicy;
      ConstraintLayout itemChildPrivacyPolicy = rootView.findViewById(id);
      if (itemChildPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.itemContact;
      ConstraintLayout itemContact = rootView.findViewById(id);
      if (itemContact == null) {
        break missingId;
      }

      id = R.id.itemInactive;
      ConstraintLayout itemInactive = rootView.findViewById(id);
      if (itemInactive == null) {
        break missingId;
      }

      id = R.id.itemPrivacyPolicy;
      ConstraintLayout itemPrivacyPolicy = rootView.findViewById(id);
      if (itemPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.itemSdkList;
      ConstraintLayout itemSdkList = rootView.findViewById(id);
      if (itemSdkList == null) {
        break missingId;
      }

      id = R.id.itemThirdPartyList;
      ConstraintLayout itemThirdPartyList = rootView.findViewById(id);
      if (itemThirdPartyList == null) {
        break missingId;
      }

      id = R.id.lineCustomerService;
      View lineCustomerService = rootView.findViewById(id);
      if (lineCustomerService == null) {
        break missingId;
      }

      id = R.id.tvBrand;
      TextView tvBrand = rootView.findViewById(id);
      if (tvBrand == null) {
        break missingId;
      }

      id = R.id.tvIcpFiling;
      TextView tvIcpFiling = rootView.findViewById(id);
      if (tvIcpFiling == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root is cast only after all children are found. A layout whose top view is not a
      // ConstraintLayout fails here with ClassCastException.
      return new AboutAppBinding((ConstraintLayout) rootView, horizontalCustomerService, icRepurposeCertification, itemAgreement, itemChildPrivacyPolicy, itemContact, itemInactive, itemPrivacyPolicy, itemSdkList, itemThirdPartyList, lineCustomerService, tvBrand, tvIcpFiling, tvVersion);
    }
    // getResourceName returns the package:type/entry form. For example, if tvVersion is missing,
    // the message ends in id/tvVersion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
