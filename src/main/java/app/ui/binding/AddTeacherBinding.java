/*
 * Binds the two TextView buttons of the fragment_add_teacher layout. inflate creates the tree and
 * bind finds both buttons by id, throwing a NullPointerException with the resource name of the
 * first one missing.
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
 * Holds the views of R.layout.fragment_add_teacher that its screen reads.
 */
public final class AddTeacherBinding implements ViewBinding {
  /**
   * The top of the inflated tree. bind casts the given view to ConstraintLayout and getRoot
   * returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddElevenBizTeacher;

  @NonNull
  public final TextView btnAddFourBizTeacher;

  /**
   * Takes views that were already found and checks nothing. Only bind ensures they are non-null
   * and belong to rootView.
   */
  public AddTeacherBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAddElevenBizTeacher, @NonNull TextView btnAddFourBizTeacher) {
    this.rootView = rootView;
    this.btnAddElevenBizTeacher = btnAddElevenBizTeacher;
    this.btnAddFourBizTeacher = btnAddFourBizTeacher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTeacherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. The root is added only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_add_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTeacherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // btnAddElevenBizTeacher is looked up first, so if both ids are missing only its name
      // appears in the message.
      id = R.id.btnAddElevenBizTeacher;
      TextView btnAddElevenBizTeacher = rootView.findViewById(id);
      if (btnAddElevenBizTeacher == null) {
        break missingId;
      }

      id = R.id.btnAddFourBizTeacher;
      TextView btnAddFourBizTeacher = rootView.findViewById(id);
      if (btnAddFourBizTeacher == null) {
        break missingId;
      }

      // The cast runs only after both buttons are found, and fails with ClassCastException if the
      // root is not a ConstraintLayout.
      return new AddTeacherBinding((ConstraintLayout) rootView, btnAddElevenBizTeacher, btnAddFourBizTeacher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
