// Stand-in for the support library's ViewCompat (obfuscated names): only the helper the project
// calls, answered by the platform View itself.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    /** isAttachedToWindow: whether the view is attached to a window. */
    public static boolean t(View view) {
        // Unlike ViewCompat, which falls back to the window token below API 19, this calls a
        // method missing there.
        return view.isAttachedToWindow();
    }
}
