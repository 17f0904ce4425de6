/*
 * Wraps the report screen's layout so callers get its root and fourteen child views as typed final
 * fields instead of repeated id lookups. A caller either calls inflate, which inflates
 * R.layout.activity_report, optionally attaches it and then runs bind, or calls bind directly on a
 * tree it already inflated. bind resolves each required child by id in a fixed order and passes
 * them to the constructor. getRoot returns the root ConstraintLayout. All fields are final, so a
 * binding stays tied to the one view tree it was built from.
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

import com.airbnb.lottie.LottieAnimationView;
import com.clorisblue.proxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityReportBinding implements ViewBinding {
  /**
   * rootLayout is the inflated root itself, not a child found by id; bind gets it by casting
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final View bgView1;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView downloadTv;

  @NonNull
  public final TextView hoursTv;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView min120;

  @NonNull
  public final LottieAnimationView min90;

  @NonNull
  public final TextView minTv;

  @NonNull
  public final ImageView reportIcon;

  @NonNull
  public final TextView secondTv;

  @NonNull
  public final TextView uploadTv;

  @NonNull
  public final CircleImageView vpsIcon;

  public ActivityReportBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout adLayout, @NonNull ImageView backIv, @NonNull View bgView1,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView downloadTv,
      @NonNull TextView hoursTv, @NonNull ImageView iv2, @NonNull ImageView min120,
      @NonNull LottieAnimationView min90, @NonNull TextView minTv, @NonNull ImageView reportIcon,
      @NonNull TextView secondTv, @NonNull TextView uploadTv, @NonNull CircleImageView vpsIcon) {
    this.rootLayout = rootLayout;
    this.adLayout = adLayout;
    this.backIv = backIv;
    this.bgView1 = bgView1;
    this.contentLayout = contentLayout;
    this.downloadTv = downloadTv;
    this.hoursTv = hoursTv;
    this.iv2 = iv2;
    this.min120 = min120;
    this.min90 = min90;
    this.minTv = minTv;
    this.reportIcon = reportIcon;
    this.secondTv = secondTv;
    this.uploadTv = uploadTv;
    this.vpsIcon = vpsIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent and the
   * caller must add it somewhere.
   */
  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent but
    // leave attaching to the lines below, so bind always receives the layout's own root rather
    // than parent.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Labelled block: any failed lookup breaks out to the error path below and skips the
    // constructor, while a full set of views returns from inside the block.
    missingId: {
      id = R.id.ad_layout;
      // A view that exists under this id but is not a FrameLayout fails the cast with
      // ClassCastException instead of the missing-view message.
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

      id = R.id.content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.download_tv;
      TextView downloadTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadTv == null) {
        break missingId;
      }

      id = R.id.hours_tv;
      TextView hoursTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hoursTv == null) {
        break missingId;
      }

      id = R.id.iv_2;
      ImageView iv2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.min120;
      ImageView min120 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (min120 == null) {
        break missingId;
      }

      id = R.id.min90;
      LottieAnimationView min90 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (min90 == null) {
        break missingId;
      }

      id = R.id.min_tv;
      TextView minTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minTv == null) {
        break missingId;
      }

      id = R.id.report_icon;
      ImageView reportIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reportIcon == null) {
        break missingId;
      }

      id = R.id.second_tv;
      TextView secondTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTv == null) {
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

      // The root is cast rather than looked up, so rootView itself must be a ConstraintLayout.
      return new ActivityReportBinding((ConstraintLayout) rootView, adLayout, backIv, bgView1,
          contentLayout, downloadTv, hoursTv, iv2, min120, min90, minTv, reportIcon, secondTv,
          uploadTv, vpsIcon);
    }
    // id still holds the failed lookup. For example, if back_iv is absent, ad_layout has passed
    // and id equals R.id.back_iv, so the message names back_iv.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in a NullPointerException that carries its resource name, so every field
    // of a built binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
