/*
 * Gives the IP screen typed access to its ad container, back button and flag image. It also covers
 * the text views for IP, country, region, city, latitude and longitude, and the WebView. inflate
 * inflates R.layout.activity_ip and passes the root to bind. bind looks up all ten children by id
 * in a fixed order and either builds the binding or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.clorisblue.proxy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the ad container, the back button, the flag, the six IP detail texts and the map WebView
 * of R.layout.activity_ip.
 */
public final class ActivityIpBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvLat;

  @NonNull
  public final TextView tvLon;

  @NonNull
  public final TextView tvRegion;

  @NonNull
  public final WebView webView;

  /**
   * The constructor stores what it is given without checks, and bind is the path that makes sure
   * every field is present and of the declared class.
   */
  public ActivityIpBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivFlag, @NonNull TextView tvCity,
      @NonNull TextView tvCountry, @NonNull TextView tvIp, @NonNull TextView tvLat,
      @NonNull TextView tvLon, @NonNull TextView tvRegion, @NonNull WebView webView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.ivBack = ivBack;
    this.ivFlag = ivFlag;
    this.tvCity = tvCity;
    this.tvCountry = tvCountry;
    this.tvIp = tvIp;
    this.tvLat = tvLat;
    this.tvLon = tvLon;
    this.tvRegion = tvRegion;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent by hand after inflation, so bind receives the layout's
    // ConstraintLayout root and never the parent.
    View root = inflater.inflate(R.layout.activity_ip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // The lookups run from ad_container to web_view and stop at the first miss: if both tv_lat and
    // web_view are absent, only tv_lat is reported.
    missingId: {
      id = R.id.ad_container;
      // Each cast assumes the view under that id has the declared class, and a view of any other
      // class throws ClassCastException.
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_lat;
      TextView tvLat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLat == null) {
        break missingId;
      }

      id = R.id.tv_lon;
      TextView tvLon = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLon == null) {
        break missingId;
      }

      id = R.id.tv_region;
      TextView tvRegion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRegion == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Every reference passed here is non-null, which is what the @NonNull fields promise to
      // callers.
      return new ActivityIpBinding((ConstraintLayout) rootView, adContainer, ivBack, ivFlag,
          tvCity, tvCountry, tvIp, tvLat, tvLon, tvRegion, webView);
    }
    // getResourceName turns the failed id into package:id/entry form, for example ending in
    // id/web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
