/*
 * Binds the activity_vps layout: a root ConstraintLayout, eleven child views, and one nested
 * binding for an included action bar. inflate inflates detached, attaches on request, then calls
 * bind. bind first resolves the action_bar view and wraps it with ActionBarBinding.bind, then
 * resolves the remaining children by id. It either constructs the binding or throws with the first
 * missing id. Callers reach the action bar's own views through the actionBar field instead of
 * looking them up here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.clorisblue.proxy.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVpsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Holds the binding built from the included action bar view, not the view itself, so the action
   * bar's children are reached through this object.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final View blockingView;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final LinearLayout gameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView roundIv;

  @NonNull
  public final ImageView roundIv2;

  @NonNull
  public final ImageView roundIv3;

  @NonNull
  public final LinearLayout smartLayout;

  @NonNull
  public final LinearLayout videoLayout;

  /**
   * Receives the nested ActionBarBinding already built, along with the resolved views, and stores
   * them unchecked.
   */
  public ActivityVpsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ActionBarBinding actionBar, @NonNull FrameLayout adLayout,
      @NonNull View blockingView, @NonNull CircularProgressBar circularProgressBar,
      @NonNull LinearLayout gameLayout, @NonNull RecyclerView recyclerView,
      @NonNull ImageView roundIv, @NonNull ImageView roundIv2, @NonNull ImageView roundIv3,
      @NonNull LinearLayout smartLayout, @NonNull LinearLayout videoLayout) {
    this.rootLayout = rootLayout;
    this.actionBar = actionBar;
    this.adLayout = adLayout;
    this.blockingView = blockingView;
    this.circularProgressBar = circularProgressBar;
    this.gameLayout = gameLayout;
    this.recyclerView = recyclerView;
    this.roundIv = roundIv;
    this.roundIv2 = roundIv2;
    this.roundIv3 = roundIv3;
    this.smartLayout = smartLayout;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent or attach, so the caller adds the returned root wherever it belongs.
   */
  @NonNull
  public static ActivityVpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root, which bind casts to
    // ConstraintLayout. With true, parent would be returned instead.
    View root = inflater.inflate(R.layout.activity_vps, parent, false);
    // parent must be non-null here, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVpsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    missingId: {
      id = R.id.action_bar;
      // The include is fetched as a plain View because its type comes from the included layout,
      // and it is checked before any other child.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Runs only after the null check, so ActionBarBinding.bind always gets a real view. Any
      // exception it throws passes through unchanged, because nothing here catches it.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.ad_layout;
      FrameLayout adLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.blockingView;
      // blockingView is kept as a plain View, so any view under this id is accepted.
      View blockingView = ViewBindings.findChildViewById(rootView, id);
      if (blockingView == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      // CircularProgressBar comes from a third-party library. A view of another type under this id
      // fails the cast with ClassCastException.
      CircularProgressBar circularProgressBar = (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.game_layout;
      LinearLayout gameLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gameLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.round_iv;
      ImageView roundIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (roundIv == null) {
        break missingId;
      }

      id = R.id.round_iv2;
      ImageView roundIv2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (roundIv2 == null) {
        break missingId;
      }

      id = R.id.round_iv3;
      ImageView roundIv3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (roundIv3 == null) {
        break missingId;
      }

      id = R.id.smart_layout;
      LinearLayout smartLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (smartLayout == null) {
        break missingId;
      }

      id = R.id.video_layout;
      LinearLayout videoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // rootView is cast, not searched, so the layout root must itself be a ConstraintLayout.
      return new ActivityVpsBinding((ConstraintLayout) rootView, binding_actionBar, adLayout,
          blockingView, circularProgressBar, gameLayout, recyclerView, roundIv, roundIv2, roundIv3,
          smartLayout, videoLayout);
    }
    // id still names the failed lookup; for example, if only recycler_view is absent, the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
