/*
 * Gives the launch screen typed access to its BloodProgress bar, the one child the launch code
 * drives. inflate inflates R.layout.activity_launch and passes the root to bind, which finds the
 * bar by id and wraps it together with the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clorisblue.proxy.R;
import com.example.alienvpn.uis.view.BloodProgress;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for activity_launch. Only the progress bar is looked up; the logo and the title need no
 * code.
 */
public final class ActivityLaunchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BloodProgress bloodProgress;

  public ActivityLaunchBinding(@NonNull ConstraintLayout rootView,
      @NonNull BloodProgress bloodProgress) {
    this.rootView = rootView;
    this.bloodProgress = bloodProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the root by hand after inflation keeps bind working on the layout's root rather than
    // on the parent.
    View root = inflater.inflate(R.layout.activity_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.blood_progress;
      // The view under blood_progress must be a BloodProgress, and any other class makes this cast
      // throw ClassCastException.
      BloodProgress bloodProgress = (BloodProgress) ViewBindings.findChildViewById(rootView, id);
      if (bloodProgress == null) {
        break missingId;
      }

      return new ActivityLaunchBinding((ConstraintLayout) rootView, bloodProgress);
    }
    // Since the bar is the only lookup, the message can only end in id/blood_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
