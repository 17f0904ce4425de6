// Stand-in for androidx.viewbinding (not served here); only the members this project calls.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding: the root view of the layout it was made from. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
