/*
 * Binds a ConstraintLayout page that holds an AppBarLayout, a Toolbar, a CollapsingToolbarLayout,
 * a RecyclerView, a SwipeRefreshLayout, a ConstraintLayout Group and three nested bindings built
 * from included views. inflate inflates the layout and calls bind. bind finds each required view
 * in a fixed order and stops at the first missing one; it then constructs the binding and
 * afterwards fills eleven optional fields that may stay null. Several views can be reached under
 * two field names because the constructor assigns one argument to both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.blive.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lihang.ShadowLayout;

public final class PageLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bodyLayout;

    /**
     * caption and subtitleText are one TextView, both filled from the caption argument, so a
     * change made through either name shows through the other.
     */
    @NonNull
    public final TextView caption;
    // The same view under the name the screen reads.
    @NonNull public final TextView subtitleText;

    @NonNull
    public final View backDivider;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView backIcon;

    /**
     * clearIcon and closeIcon hold the same ImageView, both set from the clearIcon argument.
     */
    @NonNull
    public final ImageView clearIcon;
    // The same view under the name the screen reads.
    @NonNull public final ImageView closeIcon;

    @NonNull
    public final View textDivider;

    /**
     * Held as a nested binding, not as a view: bind passes the found view to
     * PlayerControlBinding.bind and stores what it returns.
     */
    @NonNull
    public final PlayerControlBinding playerControls;

    @NonNull
    public final ImageView endIcon;

    /**
     * Typed as plain View, so whatever view class carries this ID is accepted.
     */
    @NonNull
    public final View guideline;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final View contentDivider;

    /**
     * Another nested binding, built by ToolbarActionsBinding.bind from the view found under its
     * ID.
     */
    @NonNull
    public final ToolbarActionsBinding toolbarActions;

    @NonNull
    public final ImageView coverImage;

    /**
     * card and shadowCard are the same ShadowLayout.
     */
    @NonNull
    public final ShadowLayout card;
    // The same view under the name the screen reads.
    @NonNull public final ShadowLayout shadowCard;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View listDivider;

    @NonNull
    public final ConstraintLayout listContainer;

    /**
     * list and recyclerView are the same RecyclerView, so an adapter or layout manager set through
     * one name is seen through the other.
     */
    @NonNull
    public final RecyclerView list;
    // The same view under the name the screen reads.
    @NonNull public final RecyclerView recyclerView;

    /**
     * infoPanel and chatInput reference one InfoPanelBinding instance, built by
     * InfoPanelBinding.bind in bind.
     */
    @NonNull
    public final InfoPanelBinding infoPanel;
    // The same view under the name the screen reads.
    @NonNull public final InfoPanelBinding chatInput;

    @NonNull
    public final TextView emptyText;

    /**
     * A ConstraintLayout Group, which in that library applies visibility changes to the views it
     * references.
     */
    @NonNull
    public final Group emptyGroup;

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final ConstraintLayout nameContainer;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * stateText and statusText are one TextView, set from the stateText argument.
     */
    @NonNull
    public final TextView stateText;
    // The same view under the name the screen reads.
    @NonNull public final TextView statusText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView valueText;

    /**
     * Stores the references as given and checks none of them, so only bind and inflate guarantee
     * that every field is non-null.
     */
  // Bound after construction; read by the screen under this name.
  public View onCard;

  // Bound after construction; read by the screen under this name.
  public View overlayView;

  // Bound after construction; read by the screen under this name.
  public View divider;

  // Bound after construction; read by the screen under this name.
  public TextView badgeText;

  // Bound after construction; read by the screen under this name.
  public TextView countText;

  // Bound after construction; read by the screen under this name.
  public ImageView sendIcon;

  // Bound after construction; read by the screen under this name.
  public ImageView emojiIcon;

  // Bound after construction; read by the screen under this name.
  public View inputDivider;

  // Bound after construction; read by the screen under this name.
  public View separatorView;

  // Bound after construction; read by the screen under this name.
  public ImageView shareIcon;

  // Bound after construction; read by the screen under this name.
  public View headerLayout;

    /**
     * Each of the six alias fields receives the same argument as its partner. The eleven optional
     * fields are not parameters and stay null here; bind fills them after this call returns.
     */
    public PageLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bodyLayout,
            @NonNull TextView caption, @NonNull View backDivider, @NonNull AppBarLayout appBar,
            @NonNull ImageView avatarImage, @NonNull ImageView backIcon, @NonNull ImageView clearIcon,
            @NonNull View textDivider, @NonNull PlayerControlBinding playerControls,
            @NonNull ImageView endIcon, @NonNull View guideline, @NonNull ImageView statusIcon,
            @NonNull View contentDivider, @NonNull ToolbarActionsBinding toolbarActions,
            @NonNull ImageView coverImage, @NonNull ShadowLayout card,
            @NonNull ConstraintLayout contentLayout, @NonNull View listDivider,
            @NonNull ConstraintLayout listContainer, @NonNull RecyclerView list,
            @NonNull InfoPanelBinding infoPanel, @NonNull TextView emptyText,
            @NonNull Group emptyGroup, @NonNull ImageView emptyIcon,
            @NonNull ConstraintLayout nameContainer, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TextView stateText, @NonNull Toolbar toolbar,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView nameText,
            @NonNull TextView valueText) {
        this.rootView = rootView;
        this.bodyLayout = bodyLayout;
        this.caption = caption;
        // subtitleText points at the caption object itself, so both fields share every later
        // change.
        this.subtitleText = caption;
        this.backDivider = backDivider;
        this.appBar = appBar;
        this.avatarImage = avatarImage;
        this.backIcon = backIcon;
        this.clearIcon = clearIcon;
        this.closeIcon = clearIcon;
        this.textDivider = textDivider;
        this.playerControls = playerControls;
        this.endIcon = endIcon;
        this.guideline = guideline;
        this.statusIcon = statusIcon;
        this.contentDivider = contentDivider;
        this.toolbarActions = toolbarActions;
        this.coverImage = coverImage;
        this.card = card;
        this.shadowCard = card;
        this.contentLayout = contentLayout;
        this.listDivider = listDivider;
        this.listContainer = listContainer;
        this.list = list;
        this.recyclerView = list;
        this.infoPanel = infoPanel;
        this.chatInput = infoPanel;
        this.emptyText = emptyText;
        this.emptyGroup = emptyGroup;
        this.emptyIcon = emptyIcon;
        this.nameContainer = nameContainer;
        this.refreshLayout = refreshLayout;
        this.stateText = stateText;
        this.statusText = stateText;
        this.toolbar = toolbar;
        this.collapsingToolbar = collapsingToolbar;
        this.nameText = nameText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that bind cast, which is the same object inflate produced.
        return rootView;
    }

    @NonNull
    public static PageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Only the three-argument inflate exists here. attachToRoot false makes inflate return the
        // new view for bind; addView attaches it afterwards, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(2131558727, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PageLayoutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each lookup writes its ID to id before searching and breaks on null, so after the block
        // id names the first missing view. For example, with appBar absent, the lookups from
        // avatarImage onward never run and the message names the appBar ID.
        missingId: {
            id = 2131361933;
            ConstraintLayout bodyLayout = rootView.findViewById(2131361933);
            if (bodyLayout == null) {
                break missingId;
            }

            id = 2131361934;
            TextView caption = rootView.findViewById(2131361934);
            if (caption == null) {
                break missingId;
            }

            id = 2131361949;
            View backDivider = rootView.findViewById(2131361949);
            if (backDivider == null) {
                break missingId;
            }

            id = 2131361979;
            // AppBarLayout and CollapsingToolbarLayout come from the Material library. bind looks
            // them up like any other view, with no check of how they are nested.
            AppBarLayout appBar = rootView.findViewById(2131361979);
            if (appBar == null) {
                break missingId;
            }

            id = 2131362518;
            ImageView avatarImage = rootView.findViewById(2131362518);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131362520;
            ImageView backIcon = rootView.findViewById(2131362520);
            if (backIcon == null) {
                break missingId;
            }

            id = 2131362739;
            ImageView clearIcon = rootView.findViewById(2131362739);
            if (clearIcon == null) {
                break missingId;
            }

            id = 2131362780;
            View textDivider = rootView.findViewById(2131362780);
            if (textDivider == null) {
                break missingId;
            }

            id = 2131362781;
            // Searched as a plain View because it is only the root handed to
            // PlayerControlBinding.bind.
            View playerControls = rootView.findViewById(2131362781);
            if (playerControls == null) {
                break missingId;
            }
            // The nested binding is built right after its view is found, so any exception from
            // PlayerControlBinding.bind surfaces before the remaining lookups run.
            PlayerControlBinding bindingPlayerControls = PlayerControlBinding.bind(playerControls);

            id = 2131362783;
            ImageView endIcon = rootView.findViewById(2131362783);
            if (endIcon == null) {
                break missingId;
            }

            // R here is com.baijiayun.blive.R from the import, while refreshLayout below uses a
            // different R class spelled out in full.
            id = R.id.guideline;
            View guideline = rootView.findViewById(R.id.guideline);
            if (guideline == null) {
                break missingId;
            }

            id = 2131362946;
            ImageView statusIcon = rootView.findViewById(2131362946);
            if (statusIcon == null) {
                break missingId;
            }

            id = 2131362952;
            View contentDivider = rootView.findViewById(2131362952);
            if (contentDivider == null) {
                break missingId;
            }

            id = 2131362956;
            View toolbarActions = rootView.findViewById(2131362956);
            if (toolbarActions == null) {
                break missingId;
            }
            // Built immediately, like playerControls, so ToolbarActionsBinding.bind runs before
            // coverImage is searched.
            ToolbarActionsBinding bindingToolbarActions = ToolbarActionsBinding.bind(toolbarActions);

            id = 2131363083;
            ImageView coverImage = rootView.findViewById(2131363083);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131363190;
            ShadowLayout card = rootView.findViewById(2131363190);
            if (card == null) {
                break missingId;
            }

            id = 2131363219;
            ConstraintLayout contentLayout = rootView.findViewById(2131363219);
            if (contentLayout == null) {
                break missingId;
            }

            id = 2131363220;
            View listDivider = rootView.findViewById(2131363220);
            if (listDivider == null) {
                break missingId;
            }

            id = 2131363222;
            ConstraintLayout listContainer = rootView.findViewById(2131363222);
            if (listContainer == null) {
                break missingId;
            }

            id = 2131363223;
            RecyclerView list = rootView.findViewById(2131363223);
            if (list == null) {
                break missingId;
            }

            id = 2131363224;
            // Again a plain View passed to InfoPanelBinding.bind below; the binding, not this
            // view, is stored.
            View infoPanel = rootView.findViewById(2131363224);
            if (infoPanel == null) {
                break missingId;
            }
            // InfoPanelBinding.bind runs before emptyText is searched.
            InfoPanelBinding bindingInfoPanel = InfoPanelBinding.bind(infoPanel);

            id = 2131363234;
            TextView emptyText = rootView.findViewById(2131363234);
            if (emptyText == null) {
                break missingId;
            }

            id = 2131363422;
            // findViewById is generic, so a view of another class under this ID fails with
            // ClassCastException at this assignment instead of reaching the null check.
            Group emptyGroup = rootView.findViewById(2131363422);
            if (emptyGroup == null) {
                break missingId;
            }

            id = 2131363423;
            ImageView emptyIcon = rootView.findViewById(2131363423);
            if (emptyIcon == null) {
                break missingId;
            }

            id = 2131363484;
            ConstraintLayout nameContainer = rootView.findViewById(2131363484);
            if (nameContainer == null) {
                break missingId;
            }

            id = com.baijiayun.live.ui.R.id.refreshLayout;
            // The fully qualified com.baijiayun.live.ui.R keeps this ID apart from the imported R,
            // which guideline and the optional lookups use.
            SwipeRefreshLayout refreshLayout = rootView.findViewById(com.baijiayun.live.ui.R.id.refreshLayout);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131363751;
            TextView stateText = rootView.findViewById(2131363751);
            if (stateText == null) {
                break missingId;
            }

            id = 2131364099;
            Toolbar toolbar = rootView.findViewById(2131364099);
            if (toolbar == null) {
                break missingId;
            }

            id = 2131364100;
            CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(2131364100);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = 2131364116;
            TextView nameText = rootView.findViewById(2131364116);
            if (nameText == null) {
                break missingId;
            }

            id = 2131364197;
            TextView valueText = rootView.findViewById(2131364197);
            if (valueText == null) {
                break missingId;
            }

            // All required views were found by this point. The root is cast here, so a root that
            // is not a ConstraintLayout fails only after every lookup succeeded.
            PageLayoutBinding bound = new PageLayoutBinding((ConstraintLayout) rootView, bodyLayout, caption,
                    backDivider, appBar, avatarImage, backIcon, clearIcon, textDivider,
                    bindingPlayerControls, endIcon, guideline, statusIcon, contentDivider,
                    bindingToolbarActions, coverImage, card, contentLayout, listDivider,
                    listContainer, list, bindingInfoPanel, emptyText, emptyGroup, emptyIcon,
                    nameContainer, refreshLayout, stateText, toolbar, collapsingToolbar, nameText,
                    valueText);
      // These optional lookups have no null check and no break, so any of the eleven fields is
      // null when the layout lacks that ID, and callers must check before use. They run after
      // construction because the constructor has no parameters for them.
      bound.onCard = rootView.findViewById(R.id.onCard);
      bound.overlayView = rootView.findViewById(R.id.overlayView);
      bound.divider = rootView.findViewById(R.id.divider);
      bound.badgeText = rootView.findViewById(R.id.badgeText);
      bound.countText = rootView.findViewById(R.id.countText);
      bound.sendIcon = rootView.findViewById(R.id.sendIcon);
      bound.emojiIcon = rootView.findViewById(R.id.emojiIcon);
      bound.inputDivider = rootView.findViewById(R.id.inputDivider);
      bound.separatorView = rootView.findViewById(R.id.separatorView);
      bound.shareIcon = rootView.findViewById(R.id.shareIcon);
      bound.headerLayout = rootView.findViewById(R.id.headerLayout);
      // Returns the binding with every required field set and the optional ones possibly null.
      return bound;
        }
        // Reached only through a break; getResourceName turns the recorded ID into a name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
