/*
 * Binds a list page whose ConstraintLayout root holds two RecyclerViews, two ImageViews, a
 * ShadowLayout card, a SwipeRefreshLayout and four nested bindings built from included views.
 * inflate inflates the layout and calls bind. bind finds the ten required views in a fixed order
 * and builds each nested binding as soon as its view is found. It then constructs the binding and
 * fills two optional fields that may stay null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.live.ui.R;
import com.lihang.ShadowLayout;

public final class RecyclerPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Nested binding built by EmptyStateBinding.bind from the view found under its ID; the raw
     * view itself is not kept.
     */
    @NonNull
    public final EmptyStateBinding emptyState;

    @NonNull
    public final RecyclerView secondaryList;

    @NonNull
    public final PlayerControlBinding controls;

    @NonNull
    public final ImageView startIcon;

    @NonNull
    public final ImageView endIcon;

    @NonNull
    public final ShadowLayout card;

    /**
     * list is found through R.id.recyclerView from com.baijiayun.live.ui.R, while secondaryList
     * uses a numeric ID.
     */
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TabTextBinding footer;

    @NonNull
    public final ParticipantHeaderBinding header;
  // Bound after construction; read by the screen under this name.
  public ImageView npsQuestionnaireCover;

  // Bound after construction; read by the screen under this name.
  public RecyclerView ivDashboardPlaceHolder;


    /**
     * Stores each reference without checking it. npsQuestionnaireCover and ivDashboardPlaceHolder
     * are not parameters and stay null until bind assigns them.
     */
    public RecyclerPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull EmptyStateBinding emptyState, @NonNull RecyclerView secondaryList,
            @NonNull PlayerControlBinding controls, @NonNull ImageView startIcon,
            @NonNull ImageView endIcon, @NonNull ShadowLayout card, @NonNull RecyclerView list,
            @NonNull SwipeRefreshLayout refreshLayout, @NonNull TabTextBinding footer,
            @NonNull ParticipantHeaderBinding header) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.secondaryList = secondaryList;
        this.controls = controls;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.card = card;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.footer = footer;
        this.header = header;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the new view for bind. addView attaches it
        // afterwards, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(2131558729, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerPageBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // id is written before each lookup and a null result breaks out, so after the block id
        // names the first missing view. For example, if startIcon is absent, the message names its
        // ID and the lookups from endIcon onward are never run.
        missingId: {
            id = 2131362852;
            View emptyState = rootView.findViewById(2131362852);
            if (emptyState == null) {
                break missingId;
            }
            // The nested binding is built at once, so any exception from EmptyStateBinding.bind
            // propagates before secondaryList is searched.
            EmptyStateBinding bindingemptyState = EmptyStateBinding.bind(emptyState);

            id = 2131363091;
            RecyclerView secondaryList = rootView.findViewById(2131363091);
            if (secondaryList == null) {
                break missingId;
            }

            id = 2131363484;
            View controls = rootView.findViewById(2131363484);
            if (controls == null) {
                break missingId;
            }
            PlayerControlBinding bindingcontrols = PlayerControlBinding.bind(controls);

            id = 2131363518;
            ImageView startIcon = rootView.findViewById(2131363518);
            if (startIcon == null) {
                break missingId;
            }

            id = 2131363519;
            ImageView endIcon = rootView.findViewById(2131363519);
            if (endIcon == null) {
                break missingId;
            }

            id = 2131363520;
            ShadowLayout card = rootView.findViewById(2131363520);
            if (card == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView list = rootView.findViewById(R.id.recyclerView);
            if (list == null) {
                break missingId;
            }

            id = 2131364014;
            SwipeRefreshLayout refreshLayout = rootView.findViewById(2131364014);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131364391;
            View footer = rootView.findViewById(2131364391);
            if (footer == null) {
                break missingId;
            }
            // TabTextBinding.bind here and ParticipantHeaderBinding.bind below also run right
            // after their views are found.
            TabTextBinding bindingfooter = TabTextBinding.bind(footer);

            id = 2131364430;
            View header = rootView.findViewById(2131364430);
            if (header == null) {
                break missingId;
            }
            ParticipantHeaderBinding bindingheader = ParticipantHeaderBinding.bind(header);

            // Every required view exists at this point. The root is cast now, so a root that is
            // not a ConstraintLayout fails only after all ten lookups.
            RecyclerPageBinding bound = new RecyclerPageBinding((ConstraintLayout) rootView, bindingemptyState,
                    secondaryList, bindingcontrols, startIcon, endIcon, card, list, refreshLayout,
                    bindingfooter, bindingheader);
      // No null check follows these lookups, so either field is null when the layout lacks its ID,
      // and callers must check before use.
      bound.npsQuestionnaireCover = rootView.findViewById(R.id.npsQuestionnaireCover);
      bound.ivDashboardPlaceHolder = rootView.findViewById(R.id.ivDashboardPlaceHolder);
      return bound;
        }
        // Reached only through a break; the recorded ID is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
