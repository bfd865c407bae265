/*
 * inflate creates the layout and hands its root to bind. bind looks up five child views by id and
 * wraps them, together with the root, in one immutable holder. The root must be a
 * ConstraintLayout, since bind casts it.
 */
package app.core.base.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.galtefen.android.xike.R;
import com.galtefen.android.xike.view.AlbumTagImageLayout;

/**
 * Holds the views of R.layout.mini_player_layout. bind either returns all of them non-null or throws.
 */
public final class MiniPlayerLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final AlbumTagImageLayout albumCover;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ProgressBar progressBar;

  public MiniPlayerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout containerView, @NonNull AlbumTagImageLayout albumCover, @NonNull LottieAnimationView animationView, @NonNull ImageView playButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.albumCover = albumCover;
    this.animationView = animationView;
    this.playButton = playButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout params set on the root in the XML are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniPlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout's own root, which bind
    // needs. Passing the parent still lets the root take its layout params from it, and the root
    // is added by hand afterwards.
    View root = inflater.inflate(R.layout.mini_player_layout, parent, false);
    // attachToParent true with a null parent throws when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniPlayerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view that
    // was not found.
    missingId: {
      id = R.id.mini_player_content;
      ConstraintLayout containerView = rootView.findViewById(id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.album_cover;
      AlbumTagImageLayout albumCover = rootView.findViewById(id);
      if (albumCover == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all five views exist; the cast throws ClassCastException for a root of
      // another type.
      return new MiniPlayerLayoutBinding((ConstraintLayout) rootView, containerView, albumCover, animationView, playButton, progressBar);
    }
    // getResourceName turns the missing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
