/*
 * Binds one row of the item_vps layout: a ConstraintLayout root holding three image views and
 * three text views. inflate loads the layout and passes it to bind, and bind can also be used on a
 * root inflated elsewhere. bind checks the six IDs, from delay_iv through text, in declaration
 * order and throws on the first one missing, so each field of a constructed binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clorisblue.proxy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VpsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView delayIv;

  @NonNull
  public final ImageView roundIv;

  @NonNull
  public final TextView serverDelay;

  @NonNull
  public final ImageView serverIcon;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final TextView text;

  public VpsItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView delayIv,
      @NonNull ImageView roundIv, @NonNull TextView serverDelay, @NonNull ImageView serverIcon,
      @NonNull TextView serverName, @NonNull TextView text) {
    this.root = root;
    this.delayIv = delayIv;
    this.roundIv = roundIv;
    this.serverDelay = serverDelay;
    this.serverIcon = serverIcon;
    this.serverName = serverName;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VpsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false, the parent still shapes the root's layout params, which is why it
    // is passed to inflate even when the row is not attached here.
    View root = inflater.inflate(R.layout.item_vps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpsItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here with id holding that view's ID; a missing server_icon, after
    // delay_iv, round_iv and server_delay were found, yields a message naming server_icon.
    missingId: {
      id = R.id.delay_iv;
      ImageView delayIv = ViewBindings.findChildViewById(rootView, id);
      if (delayIv == null) {
        break missingId;
      }

      id = R.id.round_iv;
      ImageView roundIv = ViewBindings.findChildViewById(rootView, id);
      if (roundIv == null) {
        break missingId;
      }

      id = R.id.server_delay;
      TextView serverDelay = ViewBindings.findChildViewById(rootView, id);
      if (serverDelay == null) {
        break missingId;
      }

      id = R.id.server_icon;
      ImageView serverIcon = ViewBindings.findChildViewById(rootView, id);
      if (serverIcon == null) {
        break missingId;
      }

      id = R.id.server_name;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the six views must follow the constructor's
      // parameter order, since same-typed arguments swapped by mistake would still compile.
      return new VpsItemBinding((ConstraintLayout) rootView, delayIv, roundIv, serverDelay,
          serverIcon, serverName, text);
    }
    // getResourceName gives the full name of the failing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
