/*
 * Drives ReportOverlayView through its three-row top menu, nested option lists, the report form at
 * a leaf, the third row and backdrop taps. It checks the views shown, the activities opened, the
 * a_2 calls and the events read back from logger. Navigation replaces the overlay's first child,
 * so tests find the current screen with getChildAt(0) and search it with all. Feedback is checked
 * as the data map of each logged event, sent by hide or by leaving the overlay, and only when
 * something was recorded.
 */
package com.facebook.ads.internal.view.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.d.a.d;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.internal.c.a;
import com.facebook.ads.internal.o.c;
import com.facebook.ads.internal.s.b.b;
import com.facebook.ads.internal.view.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportOverlayViewTest {
    /**
     * Calls on the a_2 view, as "a:flag" or "b:flag", and events from the overlay's listener, all
     * in one ordered list.
     */
    private final List<String> calls = new ArrayList<>();
    private final c logger = new c();
    private Activity activity;
    private FrameLayout root;
    private ReportOverlayView overlay;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        a_2 adView = new a_2() {
            @Override public void a(boolean reporting) { calls.add("a:" + reporting); }
            @Override public void b(boolean released) { calls.add("b:" + released); }
        };
        // The listener lambda records each event string the overlay emits; "placement-1" comes
        // back as the logged placement id.
        overlay = new ReportOverlayView(activity, logger, adView, event -> calls.add(event), "placement-1");
        root.addView(overlay);
        overlay.show();
        idle();
    }

    @Test
    public void showMarksTheAdViewAndShowsTheMenu() {
        // show calls a with true once, and nothing else is recorded.
        assertEquals(List.of("a:true"), calls);
        List<OptionRow> rows = all(overlay, OptionRow.class);
        assertEquals(List.of(a.c(activity), a.d(activity)), texts(rows.get(0)));
        assertEquals(List.of(a.f(activity), a.g(activity)), texts(rows.get(1)));
        assertEquals(List.of(a.m(activity)), texts(rows.get(2)));
        // Each row's first ImageView must hold a bitmap equal to d.a of the b constant at the same
        // index.
        b[] icons = {b.HIDE_AD, b.REPORT_AD, b.INTERSTITIAL_AD_CHOICES};
        for (int i = 0; i < 3; i++) {
            ImageView icon = all(rows.get(i), ImageView.class).get(0);
            assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(d.a(icons[i])));
        }
        assertEquals(3, rows.size());
    }

    @Test
    public void optionListsGoDeeperBackAndToTheFormAtALeaf() {
        all(overlay, OptionRow.class).get(0).performClick();
        // Clicking a row swaps the overlay's first child for an option list headed by that row's
        // text.
        ReportOptionsView list = (ReportOptionsView) overlay.getChildAt(0);
        assertEquals(a.c(activity), texts(list).get(0));
        assertEquals(List.of("Not relevant to me", "Seen it too many times", "Don't want to see it"),
                texts(all(list, OptionButton.class)));

        // Choosing this option opens a deeper list rather than the form.
        choose("Don't want to see it");
        assertEquals(List.of("Too loud or busy", "Covers what I was doing"),
                texts(all(overlay, OptionButton.class)));
        // back clicks the first ImageView of the current screen. Two presses return to the upper
        // list and then to the three-row menu.
        back();
        assertEquals(3, all(overlay, OptionButton.class).size());
        back();
        assertEquals(3, all(overlay, OptionRow.class).size());

        all(overlay, OptionRow.class).get(0).performClick();
        choose("Don't want to see it");
        choose("Too loud or busy");
        ReportFormView form = (ReportFormView) overlay.getChildAt(0);
        // Form texts in layout order, with the chosen label third.
        assertEquals(List.of(a.j(activity), a.l(activity), "Too loud or busy", a.i(activity)), texts(form));
        ImageView badge = all(form, ImageView.class).get(1);
        assertEquals(0xff3578e5, color(badge));

        overlay.hide();
        // Options are logged by key, not by label, joined by commas in choice order. Map equality
        // means no other key, such as why_this_ad, may be present.
        assertEquals(Map.of("action", "hide", "depth", "2", "options", "unwanted,too_loud",
                "submitted", "true"), logger.events().get(0).data);
        overlay.show(); // a new run starts again at the top menu
        all(overlay, OptionRow.class).get(0).performClick();
        overlay.hide();
        // One level entered and nothing chosen, so only action and depth are logged.
        assertEquals(Map.of("action", "hide", "depth", "1"), logger.events().get(1).data);
    }

    @Test
    public void formCloseFinishesTheFlowAndItsFooterOpensWhyThisAd() {
        all(overlay, OptionRow.class).get(1).performClick();
        // This option leads straight to the form at depth 1, with a different badge colour than
        // the first row's path.
        choose("Misleading or scam");
        ReportFormView form = (ReportFormView) overlay.getChildAt(0);
        assertEquals(a.k(activity), texts(form).get(0));
        assertEquals(0xfff7923b, color(all(form, ImageView.class).get(1)));

        // The form's third child opens a.o as an ACTION_VIEW link; using it adds why_this_ad to
        // the logged data.
        form.getChildAt(2).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(a.o(activity)), opened.getData());

        // The form's first ImageView closes the flow, sending the finish event to the listener
        // without calling b.
        all(form, ImageView.class).get(0).performClick();
        assertEquals(List.of("a:true", "com.facebook.ads.adreporting.FINISH_AD_REPORTING_FLOW"), calls);
        overlay.hide();
        assertEquals(Map.of("action", "report", "depth", "1", "options", "misleading",
                "submitted", "true", "why_this_ad", "true"), logger.events().get(0).data);
    }

    @Test
    public void adChoicesReleasesTheAdOpensItsLinkAndSendsTheFeedback() {
        all(overlay, OptionRow.class).get(2).performClick();
        // The third row detaches the overlay, calls b with true, opens a.n, and logs only
        // ad_choices under the given placement id.
        assertNull(overlay.getParent());
        assertEquals(List.of("a:true", "b:true"), calls);
        assertEquals(Uri.parse(a.n(activity)), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals("placement-1", logger.events().get(0).placementId);
        assertEquals(Map.of("ad_choices", "true"), logger.events().get(0).data);
    }

    @Test
    public void backdropTapReleasesTheAdAndSendsTheFeedbackWithoutALink() {
        all(overlay, OptionRow.class).get(0).performClick();
        // A tap on the overlay itself detaches it and logs the depth reached, without opening any
        // link.
        overlay.performClick();
        assertNull(overlay.getParent());
        assertEquals(List.of("a:true", "b:true"), calls);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Map.of("action", "hide", "depth", "1"), logger.events().get(0).data);
    }

    @Test
    public void hideSendsTheRecordedFeedbackOnceAndNothingWhenNoneWasRecorded() {
        // Nothing chosen yet, so hide logs no event.
        overlay.hide();
        assertEquals(0, logger.events().size());

        all(overlay, OptionRow.class).get(1).performClick();
        choose("Inappropriate");
        choose("Violent or shocking");
        overlay.hide();
        // A second hide sends nothing more: the recorded feedback is sent once.
        overlay.hide();
        assertEquals(1, logger.events().size());
        assertEquals(Map.of("action", "report", "depth", "2", "options", "inappropriate,violent",
                "submitted", "true"), logger.events().get(0).data);
    }

    @Test
    public void optionButtonTogglesBetweenGreyAndBlue() {
        OptionButton button = new OptionButton(activity);
        assertEquals(0xffebedf0, color(button));
        int text = button.getCurrentTextColor();
        // Each toggle switches both the background colour and the text colour, and a second toggle
        // restores both.
        button.toggle();
        assertEquals(0xff3578e5, color(button));
        assertNotEquals(text, button.getCurrentTextColor());
        button.toggle();
        assertEquals(0xffebedf0, color(button));
        assertEquals(text, button.getCurrentTextColor());
    }

    /**
     * Clicks the first OptionButton in the overlay with this exact label and idles; an unknown
     * label fails the test.
     */
    private void choose(String label) {
        for (OptionButton button : all(overlay, OptionButton.class)) {
            if (button.getText().toString().equals(label)) {
                button.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    private void back() {
        all(overlay.getChildAt(0), ImageView.class).get(0).performClick();
        idle();
    }

    /**
     * Reads the default colour of a GradientDrawable background; any other background type throws
     * ClassCastException.
     */
    private static int color(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Texts of every TextView under the view, in depth-first order; OptionButtons are included,
     * since they are TextViews.
     */
    private static List<String> texts(View view) {
        return texts(all(view, TextView.class));
    }

    private static List<String> texts(List<? extends TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * Searches depth-first in child order. A view that matches is returned without searching its
     * children, so matches nested inside a match are skipped.
     */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
