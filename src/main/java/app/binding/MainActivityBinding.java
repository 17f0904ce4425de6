/*
 * Holds typed references to the views of the activity_main layout, so callers reach them through
 * fields instead of repeated id lookups. Both inflate overloads build the layout from its resource
 * and pass the new root to bind. bind looks up each required child by id, casts it to its field
 * type and passes the whole set to the constructor. Fields are assigned once in the constructor
 * and never change afterwards. A missing child makes bind throw a NullPointerException that names
 * the first absent id in lookup order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.clorisblue.proxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The binding keeps only the views handed to its constructor and has no other state, so a new
 * instance is needed for each inflated or bound hierarchy.
 */
public final class MainActivityBinding implements ViewBinding {
  /**
   * Top view of the bound layout, which getRoot returns; bind also passes this same object as
   * contentLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBar;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final ImageView bgView1;

  @NonNull
  public final ImageView connectIv;

  @NonNull
  public final ConstraintLayout connectedUi;

  /**
   * Not found by id: bind passes the root itself here, so contentLayout and rootView refer to one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Holds the FrameLayout found under id content_layout, which is a child of the root and not the
   * root held by contentLayout.
   */
  @NonNull
  public final FrameLayout contentLayout1;

  @NonNull
  public final ImageView disconnectIv;

  @NonNull
  public final TextView downloadTv;

  @NonNull
  public final TextView hoursTv;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ImageView min120;

  @NonNull
  public final LottieAnimationView min90;

  @NonNull
  public final TextView minTv;

  @NonNull
  public final ConstraintLayout notConnectUi;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final TextView secondTv;

  @NonNull
  public final LinearLayout speedLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView uploadTv;

  @NonNull
  public final CircleImageView vpsIcon;

  @NonNull
  public final LinearLayout vpsLayout;

  @NonNull
  public final TextView vpsTitle;

  /**
   * Stores each argument unchanged and does no lookups or checks of its own, so the non-null
   * contract rests on the caller; bind meets it by rejecting any absent view before getting here.
   */
  public MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBar, @NonNull FrameLayout adLayout,
      @NonNull ImageView bgView, @NonNull ImageView bgView1, @NonNull ImageView connectIv,
      @NonNull ConstraintLayout connectedUi, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout contentLayout1, @NonNull ImageView disconnectIv,
      @NonNull TextView downloadTv, @NonNull TextView hoursTv, @NonNull ImageView iv2,
      @NonNull ImageView leftIv, @NonNull LottieAnimationView lottieView, @NonNull ImageView min120,
      @NonNull LottieAnimationView min90, @NonNull TextView minTv,
      @NonNull ConstraintLayout notConnectUi, @NonNull ImageView rightIv,
      @NonNull TextView secondTv, @NonNull LinearLayout speedLayout, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView timeTv, @NonNull TextView uploadTv,
      @NonNull CircleImageView vpsIcon, @NonNull LinearLayout vpsLayout,
      @NonNull TextView vpsTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.adLayout = adLayout;
    this.bgView = bgView;
    this.bgView1 = bgView1;
    this.connectIv = connectIv;
    this.connectedUi = connectedUi;
    this.contentLayout = contentLayout;
    this.contentLayout1 = contentLayout1;
    this.disconnectIv = disconnectIv;
    this.downloadTv = downloadTv;
    this.hoursTv = hoursTv;
    this.iv2 = iv2;
    this.leftIv = leftIv;
    this.lottieView = lottieView;
    this.min120 = min120;
    this.min90 = min90;
    this.minTv = minTv;
    this.notConnectUi = notConnectUi;
    this.rightIv = rightIv;
    this.secondTv = secondTv;
    this.speedLayout = speedLayout;
    this.text1 = text1;
    this.text2 = text2;
    this.timeTv = timeTv;
    this.uploadTv = uploadTv;
    this.vpsIcon = vpsIcon;
    this.vpsLayout = vpsLayout;
    this.vpsTitle = vpsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // When built by bind this is the same object as contentLayout.
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_ attributes
    // against, and the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching and adds the view below if asked; with a non-null parent
    // the inflater still uses it to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a lookup fails the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing every id below, each with a matching type; a
   * wrong type anywhere fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // id is set before each lookup, so it still holds the absent view's id after the break. If
    // ad_layout and bg_view are both absent, the run stops at ad_layout, bg_view is never looked
    // up and only ad_layout is reported.
    missingId: {
      id = R.id.action_bar;
      ConstraintLayout actionBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.ad_layout;
      FrameLayout adLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.bg_view;
      ImageView bgView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.bg_view1;
      ImageView bgView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgView1 == null) {
        break missingId;
      }

      id = R.id.connect_iv;
      ImageView connectIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (connectIv == null) {
        break missingId;
      }

      id = R.id.connected_ui;
      ConstraintLayout connectedUi = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (connectedUi == null) {
        break missingId;
      }

      // This is a cast, not a lookup; it throws ClassCastException if rootView is not a
      // ConstraintLayout, and it does so before content_layout and the later ids are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.content_layout;
      FrameLayout contentLayout1 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout1 == null) {
        break missingId;
      }

      id = R.id.disconnect_iv;
      ImageView disconnectIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (disconnectIv == null) {
        break missingId;
      }

      id = R.id.downloadTv;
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

      id = R.id.left_iv;
      ImageView leftIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      // The view under lottie_view must be a LottieAnimationView or a subclass, or this cast
      // throws.
      LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.min120;
      // min120 is cast to ImageView while min90 below is cast to LottieAnimationView, so the
      // layout must declare them with those types.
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

      id = R.id.not_connect_ui;
      ConstraintLayout notConnectUi = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (notConnectUi == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.second_tv;
      TextView secondTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTv == null) {
        break missingId;
      }

      id = R.id.speed_layout;
      LinearLayout speedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (speedLayout == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.uploadTv;
      TextView uploadTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (uploadTv == null) {
        break missingId;
      }

      id = R.id.vps_icon;
      CircleImageView vpsIcon = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (vpsIcon == null) {
        break missingId;
      }

      id = R.id.vps_layout;
      LinearLayout vpsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vpsLayout == null) {
        break missingId;
      }

      id = R.id.vps_title;
      TextView vpsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vpsTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root is cast again, and the same object
      // lands in both rootView and contentLayout.
      return new MainActivityBinding((ConstraintLayout) rootView, actionBar, adLayout, bgView,
          bgView1, connectIv, connectedUi, contentLayout, contentLayout1, disconnectIv, downloadTv,
          hoursTv, iv2, leftIv, lottieView, min120, min90, minTv, notConnectUi, rightIv, secondTv,
          speedLayout, text1, text2, timeTv, uploadTv, vpsIcon, vpsLayout, vpsTitle);
    }
    // getResourceName gives the full resource name, for example "<package>:id/ad_layout" when
    // ad_layout is absent, so the message reads "Missing required view with ID:
    // <package>:id/ad_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind need no throws clause, and
    // a broken layout fails here rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
