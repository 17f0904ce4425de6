/*
 * Binds the activity_report_fail layout, a root ConstraintLayout with nine required children, to
 * final typed fields. The inflate overloads inflate the layout detached, optionally add it to a
 * parent, and hand the root to bind. bind looks up every child by id in declaration order and
 * constructs the binding only if all are present. Otherwise it throws with the first missing id,
 * so a binding never holds a null view.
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

public final class ActivityReportFailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final View bgView1;

  @NonNull
  public final TextView downloadTv;

  @NonNull
  public final ImageView reconnectIv;

  @NonNull
  public final ImageView reginIv;

  @NonNull
  public final ImageView reportIcon;

  @NonNull
  public final TextView uploadTv;

  @NonNull
  public final CircleImageView vpsIcon;

  /**
   * Plain field assignment in parameter order. It accepts whatever it is given, so only bind
   * enforces that the views exist.
   */
  public ActivityReportFailBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout adLayout, @NonNull ImageView backIv, @NonNull View bgView1,
      @NonNull TextView downloadTv, @NonNull ImageView reconnectIv, @NonNull ImageView reginIv,
      @NonNull ImageView reportIcon, @NonNull TextView uploadTv, @NonNull CircleImageView vpsIcon) {
    this.rootLayout = rootLayout;
    this.adLayout = adLayout;
    this.backIv = backIv;
    this.bgView1 = bgView1;
    this.downloadTv = downloadTv;
    this.reconnectIv = reconnectIv;
    this.reginIv = reginIv;
    this.reportIcon = reportIcon;
    this.uploadTv = uploadTv;
    this.vpsIcon = vpsIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Delegates with no parent and no attach, leaving the root without parent layout params until
   * the caller adds it.
   */
  @NonNull
  public static ActivityReportFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params, and it keeps the
    // returned view as the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_report_fail, parent, false);
    // parent is dereferenced here, so it must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportFailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // The block is exited either by a return with a complete binding or by a break on the first
    // absent view, which falls through to the throw below.
    missingId: {
      id = R.id.ad_layout;
      // findChildViewById searches beneath rootView. A wrongly typed view under a known id fails
      // at this cast with ClassCastException, not with the missing-view message.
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
      View bgView1 = ViewBindings.findChildViewById(rootView, id);
      if (bgView1 == null) {
        break missingId;
      }

      // download_tv is checked before reconnect_iv, so if both are absent the error names
      // download_tv.
      id = R.id.download_tv;
      TextView downloadTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadTv == null) {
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

      id = R.id.upload_tv;
      TextView uploadTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (uploadTv == null) {
        break missingId;
      }

      id = R.id.vps_icon;
      CircleImageView vpsIcon = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (vpsIcon == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed, since it is never
      // looked up by id.
      return new ActivityReportFailBinding((ConstraintLayout) rootView, adLayout, backIv, bgView1,
          downloadTv, reconnectIv, reginIv, reportIcon, uploadTv, vpsIcon);
    }
    // id holds the lookup that just failed, and its resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
