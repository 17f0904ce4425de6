/*
 * Holds typed references to the views of the activity_privacy layout. inflate builds the layout
 * and passes its root to bind, which finds each required child by id, casts it and passes them to
 * the constructor. The first absent id stops bind with a NullPointerException naming it.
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

public final class PrivacyActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIv;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView startTv;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text2;

  public PrivacyActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkIv,
      @NonNull ImageView imageView, @NonNull TextView startTv, @NonNull TextView text,
      @NonNull TextView text2) {
    this.rootView = rootView;
    this.checkIv = checkIv;
    this.imageView = imageView;
    this.startTv = startTv;
    this.text = text;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast from the view it was given.
    return rootView;
  }

  @NonNull
  public static PrivacyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the caller must attach getRoot itself, and the root's layout_ attributes
    // are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding all five ids with matching types, otherwise a cast
   * throws ClassCastException.
   */
  @NonNull
  public static PrivacyActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // If check_iv and start_tv are both absent, the break happens at check_iv with id still set to
    // it, so only check_iv is reported.
    missingId: {
      id = R.id.check_iv;
      ImageView checkIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.start_tv;
      TextView startTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startTv == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed.
      return new PrivacyActivityBinding((ConstraintLayout) rootView, checkIv, imageView, startTv,
          text, text2);
    }
    // The message carries the full resource name, such as "<package>:id/text2" when text2 is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
