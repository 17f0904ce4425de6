/*
 * Gives typed access to the views of the activity_report_dis layout: a root ConstraintLayout plus
 * nine children held in final fields. inflate inflates the layout without attaching, attaches it
 * by hand if asked, then delegates to bind. bind finds each child by id in a fixed order and
 * either builds the binding or throws, naming the first id it could not find. getRoot returns the
 * root for the caller to display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clorisblue.proxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityReportDisBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final View bgView1;

  @NonNull
  public final ImageView reconnectIv;

  @NonNull
  public final ImageView reginIv;

  @NonNull
  public final ImageView reportIcon;

  @NonNull
  public final TextView useTimeTv;

  @NonNull
  public final CircleImageView vpsIcon;

  @NonNull
  public final TextView vpsTitle;

  /**
   * Stores the views exactly as given and does no checking. bind is the path that guarantees none
   * of them is null.
   */
  public ActivityReportDisBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout adLayout, @NonNull ImageView backIv, @NonNull View bgView1,
      @NonNull ImageView reconnectIv, @NonNull ImageView reginIv, @NonNull ImageView reportIcon,
      @NonNull TextView useTimeTv, @NonNull CircleImageView vpsIcon, @NonNull TextView vpsTitle) {
    this.rootLayout = rootLayout;
    this.adLayout = adLayout;
    this.backIv = backIv;
    this.bgView1 = bgView1;
    this.reconnectIv = reconnectIv;
    this.reginIv = reginIv;
    this.reportIcon = reportIcon;
    this.useTimeTv = useTimeTv;
    this.vpsIcon = vpsIcon;
    this.vpsTitle = vpsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Same as inflating with a null parent and attach false, so the caller must place the returned
   * root itself.
   */
  @NonNull
  public static ActivityReportDisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportDisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, because with true the inflater
    // would return parent, and bind would then search the wrong tree and cast parent to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_report_dis, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportDisBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Each lookup overwrites id before searching, so a break leaves id at the first missing view
    // in this order: ad_layout, back_iv, bg_view1, reconnect_iv, regin_iv, report_icon,
    // use_time_tv, vps_icon, vps_title.
    missingId: {
      id = R.id.ad_layout;
      FrameLayout adLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.back_iv;
      ImageView backIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bg_view1;
      // bgView1 is typed as plain View, so any view under this id is accepted without a cast.
      View bgView1 = ViewBindings.findChildViewById(rootView, id);
      if (bgView1 == null) {
        break missingId;
      }

      id = R.id.reconnect_iv;
      ImageView reconnectIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reconnectIv == null) {
        break missingId;
      }

      id = R.id.regin_iv;
      ImageView reginIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reginIv == null) {
        break missingId;
      }

      id = R.id.report_icon;
      ImageView reportIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reportIcon == null) {
        break missingId;
      }

      id = R.id.use_time_tv;
      TextView useTimeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (useTimeTv == null) {
        break missingId;
      }

      id = R.id.vps_icon;
      CircleImageView vpsIcon = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (vpsIcon == null) {
        break missingId;
      }

      id = R.id.vps_title;
      TextView vpsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vpsTitle == null) {
        break missingId;
      }

      // rootView is cast, not searched, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityReportDisBinding((ConstraintLayout) rootView, adLayout, backIv, bgView1,
          reconnectIv, reginIv, reportIcon, useTimeTv, vpsIcon, vpsTitle);
    }
    // Turns the numeric id into its resource name so the message is readable, for example the name
    // of R.id.use_time_tv when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
