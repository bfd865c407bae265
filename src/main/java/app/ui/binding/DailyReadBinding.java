/*
 * Binds one daily-read item of the home feed from home_daily_read_detail: an image and three text
 * views found by id, with a NullPointerException naming the first one missing. Unlike the other
 * bindings here, the root is a LinearLayout and is also a public field.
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
 * Holds the views of R.layout.home_daily_read_detail, one daily-read row of the home feed.
 */
public final class DailyReadBinding implements ViewBinding {
  /**
   * Public and final, so callers can read it directly as well as through getRoot. Both give the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView mainIv;

  @NonNull
  public final TextView voiceTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView levelName;

  public DailyReadBinding(@NonNull LinearLayout rootView, @NonNull ImageView mainIv,
      @NonNull TextView voiceTitle, @NonNull TextView title, @NonNull TextView levelName) {
    this.rootView = rootView;
    this.mainIv = mainIv;
    this.voiceTitle = voiceTitle;
    this.title = title;
    this.levelName = levelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout parameters. The root is
    // added when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.home_daily_read_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyReadBinding bind(@NonNull View rootView) {
    // Holds the id tried last, so after a break out of the block it names the view that was
    // missing.
    int id;
    missingId: {
      // The layout ids use underscores (main_iv, voice_title, level_name) while the fields use
      // camel case. Renaming an id in the layout means changing its lookup here too.
      id = R.id.main_iv;
      ImageView mainIv = rootView.findViewById(id);
      if (mainIv == null) {
        break missingId;
      }
      id = R.id.voice_title;
      TextView voiceTitle = rootView.findViewById(id);
      if (voiceTitle == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      id = R.id.level_name;
      TextView levelName = rootView.findViewById(id);
      if (levelName == null) {
        break missingId;
      }
      // The root is cast to LinearLayout only after all four children are found. A top view of
      // another class throws ClassCastException.
      return new DailyReadBinding((LinearLayout) rootView, mainIv, voiceTitle, title, levelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
