/*
 * Binds the mine view tree into one object holding twenty-four views, mostly ConstraintLayout rows
 * and TextViews, plus one nested RowCardBinding. Both inflate methods create the root and hand it
 * to bind. bind walks the ids in alphabetical field order and stops at the first view that is
 * missing, reporting its resource name in a NullPointerException. Only when every lookup succeeds
 * does it call the constructor, so a MineBinding never holds a null view reference.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.mine that its screen reads.
 */
public final class MineBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; set from the root passed to bind after its cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accountTypeLayout;

  @NonNull
  public final TextView accountTypeTv;

  @NonNull
  public final ConstraintLayout accountValueLayout;

  @NonNull
  public final TextView accountValueTv;

  @NonNull
  public final ConstraintLayout addTeacherLayout;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final TextView currencyTv;

  @NonNull
  public final ConstraintLayout customerServiceLayout;

  @NonNull
  public final ConstraintLayout exchangeCodeLayout;

  @NonNull
  public final ConstraintLayout goldShopLayout;

  @NonNull
  public final TextView goldShopTv;

  @NonNull
  public final ConstraintLayout inviteLayout;

  /**
   * A RowCardBinding built from the view with id inviteRowCard, so the card's own views are
   * reached through it, not through this class.
   */
  @NonNull
  public final RowCardBinding inviteRowCard;

  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final ConstraintLayout orderEntryLayout;

  @NonNull
  public final TextView orderEntryTv;

  @NonNull
  public final TextView professionTv;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView settingsIv;

  @NonNull
  public final TextView userIdTv;

  @NonNull
  public final ConstraintLayout userInfoLayout;

  @NonNull
  public final TextView weChatDescTv;

  @NonNull
  public final ConstraintLayout weChatFollowLayout;

  /**
   * Twenty-five parameters in the exact order of the call in bind. Many share the TextView or
   * ConstraintLayout type, so swapping two would still compile but store the wrong views.
   */
  public MineBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout accountTypeLayout, @NonNull TextView accountTypeTv, @NonNull ConstraintLayout accountValueLayout, @NonNull TextView accountValueTv, @NonNull ConstraintLayout addTeacherLayout, @NonNull ImageView avatarIv, @NonNull TextView countTv, @NonNull TextView currencyTv, @NonNull ConstraintLayout customerServiceLayout, @NonNull ConstraintLayout exchangeCodeLayout, @NonNull ConstraintLayout goldShopLayout, @NonNull TextView goldShopTv, @NonNull ConstraintLayout inviteLayout, @NonNull RowCardBinding inviteRowCard, @NonNull TextView nickNameTv, @NonNull ConstraintLayout orderEntryLayout, @NonNull TextView orderEntryTv, @NonNull TextView professionTv, @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageView settingsIv, @NonNull TextView userIdTv, @NonNull ConstraintLayout userInfoLayout, @NonNull TextView weChatDescTv, @NonNull ConstraintLayout weChatFollowLayout) {
    this.rootView = rootView;
    this.accountTypeLayout = accountTypeLayout;
    this.accountTypeTv = accountTypeTv;
    this.accountValueLayout = accountValueLayout;
    this.accountValueTv = accountValueTv;
    this.addTeacherLayout = addTeacherLayout;
    this.avatarIv = avatarIv;
    this.countTv = countTv;
    this.currencyTv = currencyTv;
    this.customerServiceLayout = customerServiceLayout;
    this.exchangeCodeLayout = exchangeCodeLayout;
    this.goldShopLayout = goldShopLayout;
    this.goldShopTv = goldShopTv;
    this.inviteLayout = inviteLayout;
    this.inviteRowCard = inviteRowCard;
    this.nickNameTv = nickNameTv;
    this.orderEntryLayout = orderEntryLayout;
    this.orderEntryTv = orderEntryTv;
    this.professionTv = professionTv;
    this.refreshLayout = refreshLayout;
    this.settingsIv = settingsIv;
    this.userIdTv = userIdTv;
    this.userInfoLayout = userInfoLayout;
    this.weChatDescTv = weChatDescTv;
    this.weChatFollowLayout = weChatFollowLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root carries no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater always gets false; parent, when given, only supplies layout params, and the
    // root itself is what bind receives.
    View root = inflater.inflate(R.layout.mine, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, before any view
      // is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before every lookup, so a break leaves it on the first missing view. With
      // twenty-four checks in alphabetical order, an absent accountTypeLayout hides any later gaps
      // until it is restored.
      id = R.id.accountTypeLayout;
      ConstraintLayout accountTypeLayout = rootView.findViewById(id);
      if (accountTypeLayout == null) {
        break missingId;
      }

      id = R.id.accountTypeTv;
      TextView accountTypeTv = rootView.findViewById(id);
      if (accountTypeTv == null) {
        break missingId;
      }

      id = R.id.accountValueLayout;
      ConstraintLayout accountValueLayout = rootView.findViewById(id);
      if (accountValueLayout == null) {
        break missingId;
      }

      id = R.id.accountValueTv;
      TextView accountValueTv = rootView.findViewById(id);
      if (accountValueTv == null) {
        break missingId;
      }

      id = R.id.addTeacherLayout;
      ConstraintLayout addTeacherLayout = rootView.findViewById(id);
      if (addTeacherLayout == null) {
        break missingId;
      }

      // avatarIv and settingsIv must be ImageViews; findViewById's result is assigned to that
      // type, so another element type fails with ClassCastException.
      id = R.id.avatarIv;
      ImageView avatarIv = rootView.findViewById(id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.countTv;
      TextView countTv = rootView.findViewById(id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.currencyTv;
      TextView currencyTv = rootView.findViewById(id);
      if (currencyTv == null) {
        break missingId;
      }

      id = R.id.customerServiceLayout;
      ConstraintLayout customerServiceLayout = rootView.findViewById(id);
      if (customerServiceLayout == null) {
        break missingId;
      }

      id = R.id.exchangeCodeLayout;
      ConstraintLayout exchangeCodeLayout = rootView.findViewById(id);
      if (exchangeCodeLayout == null) {
        break missingId;
      }

      id = R.id.goldShopLayout;
      ConstraintLayout goldShopLayout = rootView.findViewById(id);
      if (goldShopLayout == null) {
        break missingId;
      }

      id = R.id.goldShopTv;
      TextView goldShopTv = rootView.findViewById(id);
      if (goldShopTv == null) {
        break missingId;
      }

      id = R.id.inviteLayout;
      ConstraintLayout inviteLayout = rootView.findViewById(id);
      if (inviteLayout == null) {
        break missingId;
      }

      // The included card is first looked up as a plain View; only a non-null result is passed on
      // to RowCardBinding.bind.
      id = R.id.inviteRowCard;
      View inviteRowCardView = rootView.findViewById(id);
      if (inviteRowCardView == null) {
        break missingId;
      }
      // Any failure inside RowCardBinding.bind surfaces here, before the remaining ten lookups
      // run.
      RowCardBinding inviteRowCard = RowCardBinding.bind(inviteRowCardView);

      id = R.id.nickNameTv;
      TextView nickNameTv = rootView.findViewById(id);
      if (nickNameTv == null) {
        break missingId;
      }

      id = R.id.orderEntryLayout;
      ConstraintLayout orderEntryLayout = rootView.findViewById(id);
      if (orderEntryLayout == null) {
        break missingId;
      }

      id = R.id.orderEntryTv;
      TextView orderEntryTv = rootView.findViewById(id);
      if (orderEntryTv == null) {
        break missingId;
      }

      id = R.id.professionTv;
      TextView professionTv = rootView.findViewById(id);
      if (professionTv == null) {
        break missingId;
      }

      // refreshLayout must be a SwipeRefreshLayout; it sits among the other lookups with no
      // special handling.
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.settingsIv;
      ImageView settingsIv = rootView.findViewById(id);
      if (settingsIv == null) {
        break missingId;
      }

      id = R.id.userIdTv;
      TextView userIdTv = rootView.findViewById(id);
      if (userIdTv == null) {
        break missingId;
      }

      id = R.id.userInfoLayout;
      ConstraintLayout userInfoLayout = rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.weChatDescTv;
      TextView weChatDescTv = rootView.findViewById(id);
      if (weChatDescTv == null) {
        break missingId;
      }

      // The last check. Once it passes, all twenty-four references are known to be non-null.
      id = R.id.weChatFollowLayout;
      ConstraintLayout weChatFollowLayout = rootView.findViewById(id);
      if (weChatFollowLayout == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout, and it is checked
      // only after every view was found.
      return new MineBinding((ConstraintLayout) rootView, accountTypeLayout, accountTypeTv, accountValueLayout, accountValueTv, addTeacherLayout, avatarIv, countTv, currencyTv, customerServiceLayout, exchangeCodeLayout, goldShopLayout, goldShopTv, inviteLayout, inviteRowCard, nickNameTv, orderEntryLayout, orderEntryTv, professionTv, refreshLayout, settingsIv, userIdTv, userInfoLayout, weChatDescTv, weChatFollowLayout);
    }
    // Example: with goldShopTv absent but every earlier view present, the block breaks at the
    // twelfth lookup. The message then ends with a name of the form package:id/goldShopTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
