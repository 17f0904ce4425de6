/*
 * Maps the settings screen inflated from R.layout.activity_setting_activiy onto a root
 * ConstraintLayout and eight typed child views. inflate inflates the layout detached, attaches it
 * on request, and then calls bind. bind resolves every child by id in a fixed order, throws naming
 * the first one absent, and otherwise builds the immutable binding returned by getRoot and the
 * public fields.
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

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final View bgView;

  @NonNull
  public final LinearLayout feedLayout;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final LinearLayout rateLayout;

  @NonNull
  public final LinearLayout shareLayout;

  /**
   * titleText is resolved from R.id.text, not an id matching its own name.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Assigns the resolved views as given. It performs no lookups, so the non-null guarantee comes
   * only from bind.
   */
  public ActivitySettingBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout aboutLayout, @NonNull ImageView backIv, @NonNull View bgView,
      @NonNull LinearLayout feedLayout, @NonNull LinearLayout privacyLayout,
      @NonNull LinearLayout rateLayout, @NonNull LinearLayout shareLayout,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.aboutLayout = aboutLayout;
    this.backIv = backIv;
    this.bgView = bgView;
    this.feedLayout = feedLayout;
    this.privacyLayout = privacyLayout;
    this.rateLayout = rateLayout;
    this.shareLayout = shareLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root while still using parent for
    // layout params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_setting_activiy, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Lookup order here sets which id is reported when several are absent: about_layout first,
    // text last.
    missingId: {
      id = R.id.about_layout;
      LinearLayout aboutLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bg_view;
      // bgView is stored as a plain View, so no cast can fail for it.
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.feed_layout;
      LinearLayout feedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (feedLayout == null) {
        break missingId;
      }

      id = R.id.privacy_layout;
      LinearLayout privacyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.rate_layout;
      LinearLayout rateLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rateLayout == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // The field name and id differ, so renaming the id in the layout means changing this line,
      // not a lookup named after titleText.
      id = R.id.text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casting rootView means a non-ConstraintLayout root throws ClassCastException rather than
      // the missing-view error.
      return new ActivitySettingBinding((ConstraintLayout) rootView, aboutLayout, backIv, bgView,
          feedLayout, privacyLayout, rateLayout, shareLayout, titleText);
    }
    // id is left at the failed lookup, so the message names that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
