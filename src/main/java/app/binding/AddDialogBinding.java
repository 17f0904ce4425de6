/*
 * Gives typed access to the nine child views of the dialog_add_90 layout plus its ConstraintLayout
 * root. Either inflate overload loads the layout and delegates to bind, and bind alone serves
 * roots inflated elsewhere. Lookups run in field order, from add_btn to text2, and the first
 * absent ID aborts with a NullPointerException naming it, so every field is set whenever
 * construction succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clorisblue.proxy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView addBtn;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView hoursTv;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView minTv;

  @NonNull
  public final TextView secondTv;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  public AddDialogBinding(@NonNull ConstraintLayout root, @NonNull ImageView addBtn,
      @NonNull ImageView closeIv, @NonNull TextView hoursTv, @NonNull ImageView iv2,
      @NonNull LinearLayout linearLayout, @NonNull TextView minTv, @NonNull TextView secondTv,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.root = root;
    this.addBtn = addBtn;
    this.closeIv = closeIv;
    this.hoursTv = hoursTv;
    this.iv2 = iv2;
    this.linearLayout = linearLayout;
    this.minTv = minTv;
    this.secondTv = secondTv;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AddDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true inflate would return the parent instead
    // of the layout root that bind needs; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.dialog_add_90, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddDialogBinding bind(@NonNull View rootView) {
    int id;
    // On any missing view, control leaves this block with id set to that view's ID; a layout
    // containing add_btn, close_iv and hours_tv but no iv_2 reports iv_2, and the later IDs are
    // never checked.
    missingId: {
      id = R.id.add_btn;
      ImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.hours_tv;
      TextView hoursTv = ViewBindings.findChildViewById(rootView, id);
      if (hoursTv == null) {
        break missingId;
      }

      // Field iv2 maps to the resource ID iv_2, with an underscore that the field name drops.
      id = R.id.iv_2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.min_tv;
      TextView minTv = ViewBindings.findChildViewById(rootView, id);
      if (minTv == null) {
        break missingId;
      }

      id = R.id.second_tv;
      TextView secondTv = ViewBindings.findChildViewById(rootView, id);
      if (secondTv == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, and the arguments must
      // follow the constructor's parameter order, since several share a type and a swap would
      // still compile.
      return new AddDialogBinding((ConstraintLayout) rootView, addBtn, closeIv, hoursTv, iv2,
          linearLayout, minTv, secondTv, text1, text2);
    }
    // Reached only through a break, so id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
