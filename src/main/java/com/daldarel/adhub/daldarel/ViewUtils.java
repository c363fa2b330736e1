package com.daldarel.adhub.daldarel;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;

class ViewUtils {
    private static final String TAG = ViewUtils.class.getSimpleName();

    /**
     * Returns the content view of the Activity when context is one, else the android.R.id.content view
     * under the root of the given view, else that root itself; null when neither source yields a
     * view.
     */
    public static View findContentView(Context context, View view) {
        View result = null;

        final View utilContent;//通过用户指定的activity获取到它的contentView
        if (!(context instanceof Activity)) {
            utilContent = null;
        } else {
            utilContent = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }

        if (view != null) {
            // Only logs: a detached view's root is the view itself or its detached parent, so the
            // lookup may fall back to that.
            if (!ViewCompat.t(view)) {
                Log.d(TAG, "Attempting to call View#getRootView() on an unattached View.");
            }

            final View rootView = view.getRootView();
            if (rootView != null) {
                result = rootView.findViewById(android.R.id.content);

                if (result == null) {
                    result = rootView;
                }
            }
        }

        if (utilContent != null) {// the activity's content view takes precedence
            result = utilContent;
        }

        return result;
    }

}
