/*
 * Binds one album row of the home feed card: a cover image, title, subtitle, score, play icon and
 * play count under a LinearLayout root. inflate creates the row detached, adds it to the parent
 * only when asked, and always finishes in bind. bind resolves the six children in field order. It
 * either builds a binding holding all of them or throws naming the first absent id. rootView is a
 * public field, so callers can reach the row's root directly as well as through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.home_strict_select_detail, one album row of the home feed's tabbed
 * card.
 */
public final class StrictSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView mainReadIv;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView albumScore;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView playCount;

  public StrictSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView mainReadIv,
      @NonNull TextView title, @NonNull TextView subTitle, @NonNull TextView albumScore,
      @NonNull ImageView playIcon, @NonNull TextView playCount) {
    this.rootView = rootView;
    this.mainReadIv = mainReadIv;
    this.title = title;
    this.subTitle = subTitle;
    this.albumScore = albumScore;
    this.playIcon = playIcon;
    this.playCount = playCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StrictSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StrictSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps the return value the row itself. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.home_strict_select_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StrictSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so when a lookup fails the shared code after the block
    // reports that id. A row lacking both sub_title and play_count reports sub_title.
    missingId: {
      id = R.id.main_read_iv;
      ImageView mainReadIv = rootView.findViewById(id);
      if (mainReadIv == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      id = R.id.sub_title;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }
      id = R.id.album_score;
      TextView albumScore = rootView.findViewById(id);
      if (albumScore == null) {
        break missingId;
      }
      id = R.id.play_icon;
      ImageView playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }
      id = R.id.play_count;
      TextView playCount = rootView.findViewById(id);
      if (playCount == null) {
        break missingId;
      }
      // The root has to be a LinearLayout or this cast throws ClassCastException.
      return new StrictSelectBinding((LinearLayout) rootView, mainReadIv, title, subTitle,
          albumScore, playIcon, playCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
