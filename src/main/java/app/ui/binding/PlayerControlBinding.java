package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galtefen.android.xike.R;
import com.galtefen.android.xike.view.AlbumTagImageLayout;

/**
 * 播放器控制面板视图绑定：封面 + 标题 + 播放控制 + 进度条 等控制区
 */
public final class PlayerControlBinding implements ViewBinding {

    /** 根布局 */
    @NonNull public final ConstraintLayout rootLayout;

    // ── 封面/标签区 ──────────────────────────────────────────────
    @NonNull public final ImageView coverImage;
    // The same view under the name the screen reads.
    @NonNull public final ImageView ivBottom;
    @NonNull public final AlbumTagImageLayout tagLayout;
    @NonNull public final TextView titleText;
    // The same view under the name the screen reads.
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView artistText;
    // The same view under the name the screen reads.
    @NonNull public final TextView tvArtist;

    // ── 按钮组 ──────────────────────────────────────────────────
    @NonNull public final ImageButton previousButton;
    // The same view under the name the screen reads.
    @NonNull public final ImageButton ivPrev;
    @NonNull public final ImageButton playButton;
    // The same view under the name the screen reads.
    @NonNull public final ImageButton ivPlayPause;
    @NonNull public final ImageButton nextButton;
    // The same view under the name the screen reads.
    @NonNull public final ImageButton ivNext;

    // ── 进度条区 ──────────────────────────────────────────────────
    @NonNull public final SeekBar seekBar;
    @NonNull public final TextView currentTimeText;
    // The same view under the name the screen reads.
    @NonNull public final TextView tvCurrentTime;
    @NonNull public final TextView totalTimeText;
    // The same view under the name the screen reads.
    @NonNull public final TextView tvSoundDuration;

    @NonNull public final ImageButton modeButton;
    @NonNull public final ImageButton rewindButton;
    @NonNull public final ImageButton forwardButton;
    @NonNull public final ImageButton shareButton;
    @NonNull public final ImageView logoImage;
    @NonNull public final ImageButton likeButton;

    @NonNull public final TextView subtitleText;
    /**
     * controlPanel and progressLayout are cast to ConstraintLayout in bind. A layout of another
     * type with those ids fails with ClassCastException.
     */
    @NonNull public final ConstraintLayout controlPanel;
    @NonNull public final ConstraintLayout progressLayout;

    /**
     * Twenty positional parameters. Eight ImageButtons and five TextViews sit in runs of the same
     * type, so a swapped argument still compiles and binds the wrong view. This order follows the
     * lookups in bind, not the field order.
     */
  // Bound after construction; read by the screen under this name.
  public TextView actionButton;

  // Bound after construction; read by the screen under this name.
  public ImageView icon;

  // Bound after construction; read by the screen under this name.
  public TextView message;
  // Bound after construction; read by the screen under this name.
  public ImageView ivLoading;

  // Bound after construction; read by the screen under this name.
  public TextView tvTotalTime;

  // Bound after construction; read by the screen under this name.
  public ImageView ivPlay;

  // Bound after construction; read by the screen under this name.
  public ImageView ivSetting;

  // Bound after construction; read by the screen under this name.
  public ImageView ivPlaylist;

  // Bound after construction; read by the screen under this name.
  public TextView btnTimer;
  // Bound after construction; read by the screen under this name.
  public TextView retryButton;



    public PlayerControlBinding(@NonNull ConstraintLayout rootLayout,
                                   @NonNull ImageButton previousButton,
                                   @NonNull ImageButton playButton,
                                   @NonNull ImageButton nextButton,
                                   @NonNull ImageButton modeButton,
                                   @NonNull ImageButton rewindButton,
                                   @NonNull ImageButton forwardButton,
                                   @NonNull ImageButton shareButton,
                                   @NonNull ImageButton likeButton,
                                   @NonNull ConstraintLayout controlPanel,
                                   @NonNull ImageView coverImage,
                                   @NonNull AlbumTagImageLayout tagLayout,
                                   @NonNull ConstraintLayout progressLayout,
                                   @NonNull SeekBar seekBar,
                                   @NonNull ImageView logoImage,
                                   @NonNull TextView titleText,
                                   @NonNull TextView artistText,
                                   @NonNull TextView currentTimeText,
                                   @NonNull TextView totalTimeText,
                                   @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.ivBottom = coverImage;
        this.tagLayout = tagLayout;
        this.titleText = titleText;
        this.tvTitle = titleText;
        this.artistText = artistText;
        this.tvArtist = artistText;
        this.previousButton = previousButton;
        this.ivPrev = previousButton;
        this.playButton = playButton;
        this.ivPlayPause = playButton;
        this.nextButton = nextButton;
        this.ivNext = nextButton;
        this.seekBar = seekBar;
        this.currentTimeText = currentTimeText;
        this.tvCurrentTime = currentTimeText;
        this.totalTimeText = totalTimeText;
        this.tvSoundDuration = totalTimeText;
        this.modeButton = modeButton;
        this.rewindButton = rewindButton;
        this.forwardButton = forwardButton;
        this.shareButton = shareButton;
        this.logoImage = logoImage;
        this.likeButton = likeButton;
        this.subtitleText = subtitleText;
        this.controlPanel = controlPanel;
        this.progressLayout = progressLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootLayout; }

    /** 从根视图绑定；缺少必需控件时抛出 NullPointerException */
    @NonNull
    public static PlayerControlBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the exception after the block names the first
        // required view not found among the nineteen below.
        int id;
        missingId: {
            // Lookups run in ascending id order. Reordering them changes only which id is reported
            // when several views are missing, not the result when all exist.
            id = 2131362377;
            ImageButton prev = null;
            View child = rootView.findViewById(id);
            if (child != null) { prev = (ImageButton) child; } else break missingId;

            id = 2131362378;
            ImageButton play = null;
            child = rootView.findViewById(id);
            if (child != null) { play = (ImageButton) child; } else break missingId;

            id = 2131362380;
            ImageButton next = null;
            child = rootView.findViewById(id);
            if (child != null) { next = (ImageButton) child; } else break missingId;

            id = 2131362381;
            ImageButton mode = null;
            child = rootView.findViewById(id);
            if (child != null) { mode = (ImageButton) child; } else break missingId;

            id = 2131362382;
            ImageButton rewind = null;
            child = rootView.findViewById(id);
            if (child != null) { rewind = (ImageButton) child; } else break missingId;

            id = 2131362384;
            ImageButton forward = null;
            child = rootView.findViewById(id);
            if (child != null) { forward = (ImageButton) child; } else break missingId;

            id = 2131362385;
            ImageButton share = null;
            child = rootView.findViewById(id);
            if (child != null) { share = (ImageButton) child; } else break missingId;

            id = 2131362389;
            ImageButton like = null;
            child = rootView.findViewById(id);
            if (child != null) { like = (ImageButton) child; } else break missingId;

            id = 2131362438;
            ConstraintLayout panel = null;
            child = rootView.findViewById(id);
            if (child != null) { panel = (ConstraintLayout) child; } else break missingId;

            id = 2131363086;
            ImageView cover = null;
            child = rootView.findViewById(id);
            if (child != null) { cover = (ImageView) child; } else break missingId;

            id = 2131363089;
            AlbumTagImageLayout tag = null;
            child = rootView.findViewById(id);
            // If the view is not an AlbumTagImageLayout, the cast fails with ClassCastException
            // rather than the missing-view error.
            if (child != null) { tag = (AlbumTagImageLayout) child; } else break missingId;

            id = 2131363596;
            ConstraintLayout progress = null;
            child = rootView.findViewById(id);
            if (child != null) { progress = (ConstraintLayout) child; } else break missingId;

            id = 2131363860;
            SeekBar seek = null;
            child = rootView.findViewById(id);
            // Any SeekBar subclass passes this cast; any other view type with this id fails it.
            if (child != null) { seek = (SeekBar) child; } else break missingId;

            id = 2131364106;
            ImageView logo = null;
            child = rootView.findViewById(id);
            if (child != null) { logo = (ImageView) child; } else break missingId;

            id = 2131364182;
            TextView title = null;
            child = rootView.findViewById(id);
            if (child != null) { title = (TextView) child; } else break missingId;

            id = 2131364189;
            TextView artist = null;
            child = rootView.findViewById(id);
            if (child != null) { artist = (TextView) child; } else break missingId;

            id = 2131364191;
            TextView current = null;
            child = rootView.findViewById(id);
            if (child != null) { current = (TextView) child; } else break missingId;

            id = 2131364194;
            TextView total = null;
            child = rootView.findViewById(id);
            if (child != null) { total = (TextView) child; } else break missingId;

            id = 2131364227;
            TextView subtitle = null;
            child = rootView.findViewById(id);
            if (child != null) { subtitle = (TextView) child; } else break missingId;

            // Arguments must match the constructor's parameter order exactly. The compiler only
            // checks types, so neighbouring ImageButtons or TextViews could be swapped unnoticed.
            PlayerControlBinding bound = new PlayerControlBinding((ConstraintLayout) rootView, prev, play, next,
                    mode, rewind, forward, share, like, panel, cover, tag, progress, seek, logo,
                    title, artist, current, total, subtitle);
      bound.actionButton = rootView.findViewById(R.id.actionButton);
      bound.icon = rootView.findViewById(R.id.icon);
      bound.message = rootView.findViewById(R.id.message);
      bound.ivLoading = rootView.findViewById(R.id.ivLoading);
      bound.tvTotalTime = rootView.findViewById(R.id.tvTotalTime);
      bound.ivPlay = rootView.findViewById(R.id.ivPlay);
      bound.ivSetting = rootView.findViewById(R.id.ivSetting);
      bound.ivPlaylist = rootView.findViewById(R.id.ivPlaylist);
      bound.btnTimer = rootView.findViewById(R.id.btnTimer);
      bound.retryButton = rootView.findViewById(R.id.retryButton);
      return bound;
        }
        // Reached only through a break, with id holding the lookup that returned null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** 从 inflater 生成 */
    @NonNull
    public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so parent supplies layout params only. The view is added to parent below,
        // and only when attachToParent is true.
        View contentView = inflater.inflate(2131558715, parent, false);
        if (attachToParent) {
            parent.addView(contentView);
        }
        return bind(contentView);
    }
}
