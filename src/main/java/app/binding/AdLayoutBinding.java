/*
 * Binds the layout_ad layout, whose root is an ads library NativeAdView, to seven typed fields so
 * that ad content can be placed into fixed views. Callers get an instance from either inflate
 * overload, which inflates the layout and hands the root to bind, or from bind on a root they
 * already have. bind checks the six children in declaration order and throws on the first absent
 * one, so a constructed binding never carries a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.clorisblue.proxy.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AdLayoutBinding implements ViewBinding {
  @NonNull
  public final NativeAdView root;

  @NonNull
  public final AppCompatTextView alienContent;

  @NonNull
  public final AppCompatImageView alienIcon;

  /**
   * MediaView from the mobile ads library, used to show the native ad's main image or video.
   */
  @NonNull
  public final MediaView alienMediaView;

  @NonNull
  public final AppCompatTextView alienTitle;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView installTv;

  public AdLayoutBinding(@NonNull NativeAdView root, @NonNull AppCompatTextView alienContent,
      @NonNull AppCompatImageView alienIcon, @NonNull MediaView alienMediaView,
      @NonNull AppCompatTextView alienTitle, @NonNull CardView cardView,
      @NonNull AppCompatTextView installTv) {
    this.root = root;
    this.alienContent = alienContent;
    this.alienIcon = alienIcon;
    this.alienMediaView = alienMediaView;
    this.alienTitle = alienTitle;
    this.cardView = cardView;
    this.installTv = installTv;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return root;
  }

  @NonNull
  public static AdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means parent only supplies layout params; when attachToParent is
    // true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.layout_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: any null lookup breaks here, leaving id set
    // to that view's ID. If alien_title is absent, for instance, id is R.id.alien_title and the
    // message reports that name, while card_view and install_tv are never checked.
    missingId: {
      id = R.id.alien_content;
      AppCompatTextView alienContent = ViewBindings.findChildViewById(rootView, id);
      if (alienContent == null) {
        break missingId;
      }

      id = R.id.alien_icon;
      AppCompatImageView alienIcon = ViewBindings.findChildViewById(rootView, id);
      if (alienIcon == null) {
        break missingId;
      }

      id = R.id.alien_media_view;
      MediaView alienMediaView = ViewBindings.findChildViewById(rootView, id);
      if (alienMediaView == null) {
        break missingId;
      }

      id = R.id.alien_title;
      AppCompatTextView alienTitle = ViewBindings.findChildViewById(rootView, id);
      if (alienTitle == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.install_tv;
      AppCompatTextView installTv = ViewBindings.findChildViewById(rootView, id);
      if (installTv == null) {
        break missingId;
      }

      // The root must be a NativeAdView; any other root type makes this cast throw
      // ClassCastException.
      return new AdLayoutBinding((NativeAdView) rootView, alienContent, alienIcon, alienMediaView,
          alienTitle, cardView, installTv);
    }
    // getResourceName turns the numeric ID into its readable package:type/entry form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
