/*
 * Holds typed references to the views of the activity_network layout, one of which is wrapped in a
 * nested ActionBarBinding instead of being stored as a raw view. Both inflate overloads build the
 * layout and hand the root to bind, which resolves every required id in a fixed order. bind first
 * wraps the action_bar view, then casts each remaining child to its field type and finally passes
 * all results to the constructor. The first absent id stops the lookups and is reported in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.clorisblue.proxy.R;
import com.example.alienvpn.uis.base.AlienRateView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The binding keeps only the references given to its constructor and has no other state.
 */
public final class NetworkActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Unlike the other fields this is a binding, not a view: bind wraps the view found under
   * action_bar with ActionBarBinding.bind and stores the result here.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final FrameLayout adLayout;

  /**
   * The view under alien_rate must be an AlienRateView or a subclass, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AlienRateView alienRate;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView dns;

  @NonNull
  public final TextView dnsTv;

  @NonNull
  public final TextView firewall;

  @NonNull
  public final TextView firewallTv;

  @NonNull
  public final Guideline guideline;

  /**
   * A ConstraintLayout found under info_layout, separate from the root held in rootView.
   */
  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView network;

  @NonNull
  public final TextView networkTv;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView typeTv;

  /**
   * Assigns each argument as given without checking it; bind guarantees non-null values by
   * throwing before it calls this.
   */
  public NetworkActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull FrameLayout adLayout,
      @NonNull AlienRateView alienRate, @NonNull TextView date, @NonNull TextView dateTv,
      @NonNull TextView dns, @NonNull TextView dnsTv, @NonNull TextView firewall,
      @NonNull TextView firewallTv, @NonNull Guideline guideline,
      @NonNull ConstraintLayout infoLayout, @NonNull LottieAnimationView lottieView,
      @NonNull TextView name, @NonNull TextView nameTv, @NonNull TextView network,
      @NonNull TextView networkTv, @NonNull TextView text, @NonNull TextView text2,
      @NonNull TextView type, @NonNull TextView typeTv) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.adLayout = adLayout;
    this.alienRate = alienRate;
    this.date = date;
    this.dateTv = dateTv;
    this.dns = dns;
    this.dnsTv = dnsTv;
    this.firewall = firewall;
    this.firewallTv = firewallTv;
    this.guideline = guideline;
    this.infoLayout = infoLayout;
    this.lottieView = lottieView;
    this.name = name;
    this.nameTv = nameTv;
    this.network = network;
    this.networkTv = networkTv;
    this.text = text;
    this.text2 = text2;
    this.type = type;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are not resolved against a container, and the
    // caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, and attaching is done by hand below; a non-null
    // parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_network, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a failed lookup leaves the root already inside parent.
    return bind(root);
  }

  /**
   * Every id below must be present under rootView with a matching type, and rootView itself must
   * be a ConstraintLayout.
   */
  @NonNull
  public static NetworkActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Because id is assigned before each lookup, the break leaves id pointing at the view that was
    // not found.
    missingId: {
      id = R.id.action_bar;
      // Kept as a plain View because it is only handed to ActionBarBinding.bind and is never cast
      // here.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Runs before every other lookup; if it throws, none of the later ids are checked, and its
      // exception is the one the caller sees.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = R.id.ad_layout;
      FrameLayout adLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.alien_rate;
      AlienRateView alienRate = (AlienRateView) ViewBindings.findChildViewById(rootView, id);
      if (alienRate == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.dns;
      TextView dns = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dns == null) {
        break missingId;
      }

      id = R.id.dns_tv;
      TextView dnsTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dnsTv == null) {
        break missingId;
      }

      id = R.id.firewall;
      TextView firewall = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firewall == null) {
        break missingId;
      }

      id = R.id.firewall_tv;
      TextView firewallTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firewallTv == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Guideline is a ConstraintLayout helper view, and the view under guideline must have that
      // type for this cast.
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.network;
      TextView network = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (network == null) {
        break missingId;
      }

      id = R.id.network_tv;
      TextView networkTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networkTv == null) {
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

      id = R.id.type;
      TextView type = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_tv;
      TextView typeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeeded, so a root of the wrong type shows
      // up as ClassCastException only once every id was found.
      return new NetworkActivityBinding((ConstraintLayout) rootView, binding_actionBar, adLayout,
          alienRate, date, dateTv, dns, dnsTv, firewall, firewallTv, guideline, infoLayout,
          lottieView, name, nameTv, network, networkTv, text, text2, type, typeTv);
    }
    // For a missing dns view, getResourceName gives "<package>:id/dns" and the message reads
    // "Missing required view with ID: <package>:id/dns".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no throws clause, and a broken layout fails at bind time rather
    // than at the first field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
