/*
 * Binds the small dialog_add_120_success layout, a root ConstraintLayout with one required
 * ImageView, using the same inflate, optional attach and bind sequence as the other bindings.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clorisblue.proxy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAdd120SuccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * successIcon is resolved from R.id.imageView4, an id that does not match the field name.
   */
  @NonNull
  public final ImageView successIcon;

  public DialogAdd120SuccessBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView successIcon) {
    this.rootLayout = rootLayout;
    this.successIcon = successIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogAdd120SuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdd120SuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root for bind while still letting parent
    // provide layout params. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_add_120_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdd120SuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // With a single lookup, the only way to reach the throw is an absent imageView4, and that id
    // is what the message names.
    missingId: {
      id = R.id.imageView4;
      ImageView successIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      // Casting rootView requires the dialog root to be a ConstraintLayout, or ClassCastException
      // is thrown here.
      return new DialogAdd120SuccessBinding((ConstraintLayout) rootView, successIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
