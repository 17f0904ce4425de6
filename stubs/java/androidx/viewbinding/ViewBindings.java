// Stand-in for androidx.viewbinding (not served here); only the members this project calls.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Lookup used by the generated bindings. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * Finds the view with the given id below rootView (rootView itself is not matched): each
     * direct child's subtree is searched in child order. Returns null if rootView is no ViewGroup
     * or no view below it has the id.
     */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
