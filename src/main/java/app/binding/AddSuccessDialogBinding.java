/*
 * Binds the dialog_add_90_success layout to its ConstraintLayout root and two image views. bind
 * resolves the image views either after inflate or on a root supplied by the caller, and throws on
 * the first one it cannot find.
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

public final class AddSuccessDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView addBtn;

  /**
   * Filled from the view with ID imageView4, not from an ID matching this field's name, so that ID
   * must stay in the layout.
   */
  @NonNull
  public final ImageView secondIcon;

  public AddSuccessDialogBinding(@NonNull ConstraintLayout root, @NonNull ImageView addBtn,
      @NonNull ImageView secondIcon) {
    this.root = root;
    this.addBtn = addBtn;
    this.secondIcon = secondIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching, when requested, happens through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_90_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSuccessDialogBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the return with id still naming the missing view; if add_btn is
    // present but imageView4 is absent, the exception names imageView4.
    missingId: {
      id = R.id.add_btn;
      ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      // Throws ClassCastException unless the inflated root is a ConstraintLayout.
      return new AddSuccessDialogBinding((ConstraintLayout) rootView, addBtn, secondIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
