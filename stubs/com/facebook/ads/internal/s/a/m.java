// Stand-in for the Facebook ads SDK's view helpers (obfuscated class s.a.m): the display density,
// backgrounds, text styles, view ids, delayed transitions and removal from the parent.
package com.facebook.ads.internal.s.a;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public final class m {

    /** Density of the display (pixels per dp). */
    public static final float b = Resources.getSystem().getDisplayMetrics().density;

    private m() {
    }

    /** Sets the view's background drawable. */
    public static void a(View view, Drawable background) {
        view.setBackground(background);
    }

    /** Sets the view's background colour (ARGB). */
    public static void a(View view, int color) {
        view.setBackgroundColor(color);
    }

    /** Text size in sp, bold or normal. */
    public static void a(TextView textView, boolean bold, int textSizeSp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** Gives the view a generated id, so that relative rules can name it. */
    public static void a(View view) {
        view.setId(View.generateViewId());
    }

    /** Animates the next changes of the group's children with the default transition. */
    public static void a(ViewGroup sceneRoot) {
        TransitionManager.beginDelayedTransition(sceneRoot);
    }

    /** Animates the next changes of the group's children with the given transition. */
    public static void a(ViewGroup sceneRoot, Transition transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }

    /** Removes the view from its parent, if it has one. */
    public static void b(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Ends the transitions running in the group. */
    public static void c(ViewGroup sceneRoot) {
        TransitionManager.endTransitions(sceneRoot);
    }
}
