/*
 * Binds album_tag_image_layout: the album cover card with its tag images, a limit tag, a gold line
 * and a play-count row made of a count text and a unit text. inflate builds the tree detached,
 * optionally adds it to the parent, and always ends in bind. bind resolves ten children in field
 * order. It either returns a binding holding every one or throws a NullPointerException naming the
 * first id it did not find.
 */
package app.xike.android.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.galtefen.android.xike.R;

/**
 * Holds the views of R.layout.album_tag_image_layout. bind either returns all of them non-null or throws.
 */
public final class AlbumTagImageLayoutBinding implements ViewBinding {
  /**
   * Kept as a plain View rather than a layout class, so bind accepts any root type and never has
   * to narrow it.
   */
  @NonNull
  public final View rootView;

  /**
   * findViewById also tests the view it is called on, so cv_root may be the root itself or one of
   * its children.
   */
  @NonNull
  public final CardView cvRoot;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final View vGoldLine;

  @NonNull
  public final ImageView vTagImg;

  @NonNull
  public final TextView vLimitTag;

  @NonNull
  public final ImageView vRightTagImg;

  @NonNull
  public final ImageView vTouchTagImg;

  @NonNull
  public final LinearLayout vPlayCountLl;

  @NonNull
  public final TextView vPlayCount;

  @NonNull
  public final TextView vPlayCountUnit;

  public AlbumTagImageLayoutBinding(@NonNull View rootView, @NonNull CardView cvRoot, @NonNull ImageView coverIv, @NonNull View vGoldLine, @NonNull ImageView vTagImg, @NonNull TextView vLimitTag, @NonNull ImageView vRightTagImg, @NonNull ImageView vTouchTagImg, @NonNull LinearLayout vPlayCountLl, @NonNull TextView vPlayCount, @NonNull TextView vPlayCountUnit) {
    this.rootView = rootView;
    this.cvRoot = cvRoot;
    this.coverIv = coverIv;
    this.vGoldLine = vGoldLine;
    this.vTagImg = vTagImg;
    this.vLimitTag = vLimitTag;
    this.vRightTagImg = vRightTagImg;
    this.vTouchTagImg = vTouchTagImg;
    this.vPlayCountLl = vPlayCountLl;
    this.vPlayCount = vPlayCount;
    this.vPlayCountUnit = vPlayCountUnit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumTagImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumTagImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent by hand after inflating detached, so the returned root is
    // the card layout and not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.album_tag_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumTagImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup. A break jumps past the return to the throw below,
    // which reads the last stored id. If v_tag_img and v_play_count are both absent, the message
    // names v_tag_img.
    missingId: {
      id = R.id.cv_root;
      CardView cvRoot = rootView.findViewById(id);
      if (cvRoot == null) {
        break missingId;
      }

      id = R.id.cover_iv;
      ImageView coverIv = rootView.findViewById(id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.v_gold_line;
      View vGoldLine = rootView.findViewById(id);
      if (vGoldLine == null) {
        break missingId;
      }

      id = R.id.v_tag_img;
      ImageView vTagImg = rootView.findViewById(id);
      if (vTagImg == null) {
        break missingId;
      }

      id = R.id.v_limit_tag;
      TextView vLimitTag = rootView.findViewById(id);
      if (vLimitTag == null) {
        break missingId;
      }

      id = R.id.v_right_tag_img;
      ImageView vRightTagImg = rootView.findViewById(id);
      if (vRightTagImg == null) {
        break missingId;
      }

      id = R.id.v_touch_tag_img;
      ImageView vTouchTagImg = rootView.findViewById(id);
      if (vTouchTagImg == null) {
        break missingId;
      }

      id = R.id.v_play_count_ll;
      LinearLayout vPlayCountLl = rootView.findViewById(id);
      if (vPlayCountLl == null) {
        break missingId;
      }

      id = R.id.v_play_count;
      TextView vPlayCount = rootView.findViewById(id);
      if (vPlayCount == null) {
        break missingId;
      }

      id = R.id.v_play_count_unit;
      TextView vPlayCountUnit = rootView.findViewById(id);
      if (vPlayCountUnit == null) {
        break missingId;
      }

      // The (View) cast only restates the parameter's type and cannot fail.
      return new AlbumTagImageLayoutBinding((View) rootView, cvRoot, coverIv, vGoldLine, vTagImg, vLimitTag, vRightTagImg, vTouchTagImg, vPlayCountLl, vPlayCount, vPlayCountUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
