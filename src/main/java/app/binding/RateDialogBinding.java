/*
 * Binds the dialog_rate layout to a ConstraintLayout root, a content text view and an
 * AlienRateView. inflate loads the layout and delegates to bind, and bind resolves content_tv and
 * then rate_view. It throws on the first absent view, so both fields are set on every constructed
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clorisblue.proxy.R;
import com.example.alienvpn.uis.base.AlienRateView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RateDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView contentTv;

  /**
   * The view under ID rate_view must be an AlienRateView; a view of another type makes the typed
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AlienRateView rateView;

  public RateDialogBinding(@NonNull ConstraintLayout root, @NonNull TextView contentTv,
      @NonNull AlienRateView rateView) {
    this.root = root;
    this.contentTv = contentTv;
    this.rateView = rateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachment is done below with addView when requested.
    View root = inflater.inflate(R.layout.dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateDialogBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failing lookup, so it is R.id.rate_view if content_tv is found but
    // the rating view is not.
    missingId: {
      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.rate_view;
      AlienRateView rateView = ViewBindings.findChildViewById(rootView, id);
      if (rateView == null) {
        break missingId;
      }

      return new RateDialogBinding((ConstraintLayout) rootView, contentTv, rateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
