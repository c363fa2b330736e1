/*
 * Runs a multi-step hide or report flow as a dimmed overlay over an ad view. show() starts a fresh
 * flow record, resets the depth counter and calls adView.a(true), then showOptions puts up a first
 * panel of rows: hide, report, and a third row with its own link. Picking hide or report sets
 * selectedAction and opens a ReportOptionsView for that feedback tree. The shared callbacks object
 * then moves deeper on b(node), back on a(node), and to a ReportFormView once a node has no
 * children. Each step replaces the overlay's single child and is recorded in flow.
 * sendFeedbackEvent hands flow.d() to the tracker when flow.e() is true.
 */
package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Explode;
import android.transition.TransitionSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.c.b.a;
import com.facebook.ads.internal.s.a.m;
import com.facebook.ads.internal.s.b.b;
import com.facebook.ads.internal.s.c.f;
import com.facebook.ads.internal.view.a_2;

public final class ReportOverlayView extends RelativeLayout {

  /**
   * Panels use twice this value on the left and right and once on the top and bottom.
   */
  private static final int padding = (int) (m.b * 8);

  private final String placementId;
  private final c callbacks;
  private final a_2 adView;
  private final a_2.a reportListener;
  private final com.facebook.ads.internal.o.c tracker;
  private com.facebook.ads.internal.c.b flow;
  /**
   * Depth of the node on screen in the current tree. It is 0 at the first panel, rises by 1 on
   * entering hide or report and on each b(node), and falls by 1 on each a(node). flow.a(action,
   * depth) records it on each move into an options panel.
   */
  private int pendingDepth = 0;
  /**
   * Stays NONE until hide or report is picked in the first panel. Its value then sets the titles,
   * icons and badge colors of later screens.
   */
  private a selectedAction = a.NONE;

  /**
   * Every child sits at the bottom of the overlay. Option panels wrap their height, and the form
   * (fillParent true) covers the whole overlay.
   */
  private static RelativeLayout.LayoutParams buildLayoutParams(boolean fillParent) {
    RelativeLayout.LayoutParams lp = new LayoutParams(
        LayoutParams.MATCH_PARENT,
        fillParent ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    return lp;
  }

  public ReportOverlayView(
      final Context context,
      com.facebook.ads.internal.o.c tracker,
      a_2 adView,
      a_2.a reportListener,
      String placementId) {

    super(context);

    // One callback object is shared by every panel this overlay creates, so nested panels all
    // report into the same flow and depth counter.
    this.callbacks = new c() {
      @Override
      public void a() {
        // The form's close button ends the flow through reportListener with this action string.
        reportListener.a("com.facebook.ads.adreporting.FINISH_AD_REPORTING_FLOW");
      }

      @Override
      public void a(com.facebook.ads.internal.c.c feedback) {
        // Back step: depth drops first. A node whose e() is null brings back the first panel;
        // otherwise the node from e() is shown in a new options panel.
        pendingDepth--;

        if (feedback.e() == null) {
          showOptions();
        } else {
          flow.a(selectedAction, pendingDepth);
          ReportOptionsView optionsView = new ReportOptionsView(
              getContext(),
              feedback.e(),
              callbacks,
              selectedAction == a.REPORT ? com.facebook.ads.internal.c.a.f(getContext()) : com.facebook.ads.internal.c.a.c(getContext()),
              selectedAction == a.REPORT ? b.REPORT_AD : b.HIDE_AD);

          optionsView.setClickable(true);
          m.a(optionsView, Color.WHITE);

          optionsView.setPadding(padding << 1, padding, padding << 1, padding);

          applyTransition();
          removeAllViews();
          addView(optionsView, buildLayoutParams(false));
        }
      }

      @Override
      public void b(com.facebook.ads.internal.c.c feedback) {
        // Forward step: depth rises and the chosen node's a() value is recorded before the next
        // screen is picked.
        pendingDepth++;
        flow.a(feedback.a());

        // A node with no children leads to the confirmation form, but only after hide or report
        // was picked; with NONE the screen does not change. The node's b() text becomes the
        // confirm label.
        if (feedback.d().isEmpty()) {
          if (selectedAction != a.NONE) {
            flow.a(selectedAction);
            // Report gets an orange badge, while hide gets the same blue used by the buttons.
            ReportFormView.Builder formViewBuilder = new ReportFormView.Builder(getContext(), callbacks)
                .setTitle(selectedAction == a.REPORT ? com.facebook.ads.internal.c.a.k(getContext()) : com.facebook.ads.internal.c.a.j(getContext()))
                .setDescription(com.facebook.ads.internal.c.a.l(getContext()))
                .setConfirmText(feedback.b())
                .setIcon(selectedAction == a.REPORT ? b.REPORT_AD : b.HIDE_AD)
                .setIconColor(selectedAction == a.REPORT ? 0xfff7923b : 0xff3578e5);

            ReportFormView formView = new ReportFormView(formViewBuilder);
            m.a(ReportOverlayView.this);
            removeAllViews();
            // The form fills the overlay, and because the form is clickable, taps on it never
            // reach the dim background's close handler.
            addView(formView, buildLayoutParams(true));
          }
        } else {
          // A node with children opens as a new options panel, and the new depth is recorded.
          flow.a(selectedAction, pendingDepth);
          ReportOptionsView optionsView = new ReportOptionsView(
              getContext(),
              feedback,
              callbacks,
              selectedAction == a.REPORT ? com.facebook.ads.internal.c.a.f(getContext()) : com.facebook.ads.internal.c.a.c(getContext()),
              selectedAction == a.REPORT ? b.REPORT_AD : b.HIDE_AD);

          optionsView.setClickable(true);
          m.a(optionsView, Color.WHITE);

          optionsView.setPadding(padding << 1, padding, padding << 1, padding);

          applyTransition();
          removeAllViews();
          addView(optionsView, buildLayoutParams(false));
        }
      }

      @Override
      public void b() {
        // Form footer: when the c.a.o link is non-empty it is opened through f with the placement
        // id, and flow.c() is recorded either way.
        if (!TextUtils.isEmpty(com.facebook.ads.internal.c.a.o(ReportOverlayView.this.getContext()))) {
          f.a(
              new f(),
              ReportOverlayView.this.getContext(),
              Uri.parse(com.facebook.ads.internal.c.a.o(ReportOverlayView.this.getContext())),
              ReportOverlayView.this.placementId);
        }
        flow.c();
      }
    };

    this.tracker = tracker;
    this.adView = adView;
    this.reportListener = reportListener;
    this.placementId = placementId;

    // Gives the overlay a translucent black backdrop (alpha 0x99).
    m.a(this, 0x99000000);

    // A tap on the dim area outside every clickable panel clears the overlay, calls
    // adView.b(true), and sends whatever flow has collected.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        m.c(ReportOverlayView.this);
        ReportOverlayView.this.removeAllViews();
        m.b(ReportOverlayView.this);

        adView.b(true);
        sendFeedbackEvent();
      }
    });
  }

  /**
   * flow.e() gates the send, and flow.f() runs right after it. flow is null until show() has run,
   * so show() must come first.
   */
  private void sendFeedbackEvent() {
    if (flow.e()) {
      tracker.k(placementId, flow.d());
      flow.f();
    }
  }

  /**
   * Builds the first panel; it runs from show() and from a back step on a node whose e() is null,
   * and records flow.a() each time.
   */
  private void showOptions() {
    flow.a();

    // hideFeedback and reportFeedback are the roots of the two trees, and their child lists decide
    // further down whether each row appears.
    final com.facebook.ads.internal.c.c hideFeedback = com.facebook.ads.internal.c.a.e(getContext());
    OptionRow hideButton = new OptionRow(getContext());
    hideButton.bind(
        b.HIDE_AD,
      com.facebook.ads.internal.c.a.c(getContext()),
      com.facebook.ads.internal.c.a.d(getContext()));

    hideButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        selectedAction = a.HIDE;
        // Moves depth from 0 to 1 when this follows show() directly, and records the action with
        // that depth before the panel opens.
        pendingDepth++;

        flow.a(selectedAction, pendingDepth);
        ReportOptionsView optionsView = new ReportOptionsView(
            getContext(),
            hideFeedback,
            callbacks,
            selectedAction == a.REPORT ? com.facebook.ads.internal.c.a.f(getContext()) : com.facebook.ads.internal.c.a.c(getContext()),
            selectedAction == a.REPORT ? b.REPORT_AD : b.HIDE_AD);

        optionsView.setClickable(true);
        m.a(optionsView, Color.WHITE);

        optionsView.setPadding(padding << 1, padding, padding << 1, padding);

        applyTransition();
        removeAllViews();
        addView(optionsView, buildLayoutParams(false));
      }
    });

    final com.facebook.ads.internal.c.c reportFeedback = com.facebook.ads.internal.c.a.h(getContext());
    OptionRow reportButton = new OptionRow(getContext());
    reportButton.bind(
        b.REPORT_AD,
        com.facebook.ads.internal.c.a.f(getContext()),
        com.facebook.ads.internal.c.a.g(getContext()));

    reportButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        selectedAction = a.REPORT;
        pendingDepth++;

        flow.a(selectedAction, pendingDepth);
        ReportOptionsView optionsView = new ReportOptionsView(
            getContext(),
            reportFeedback,
            callbacks,
            selectedAction == a.REPORT ? com.facebook.ads.internal.c.a.f(getContext()) : com.facebook.ads.internal.c.a.c(getContext()),
            selectedAction == a.REPORT ? b.REPORT_AD : b.HIDE_AD);

        optionsView.setClickable(true);
        m.a(optionsView, Color.WHITE);

        optionsView.setPadding(padding << 1, padding, padding << 1, padding);

        applyTransition();
        removeAllViews();
        addView(optionsView, buildLayoutParams(false));
      }
    });

    // The third row passes an empty description, so OptionRow gives it the compact padding; unlike
    // the other two rows, it is always added.
    OptionRow adChoices = new OptionRow(getContext());
    adChoices.bind(
        b.INTERSTITIAL_AD_CHOICES,
        com.facebook.ads.internal.c.a.m(getContext()),
        "");

    adChoices.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // This row leaves the flow. It clears the overlay, calls adView.b(true), opens the c.a.n
        // link when it is non-empty, records flow.b(), then sends the event.
        m.c(ReportOverlayView.this);
        ReportOverlayView.this.removeAllViews();
        m.b(ReportOverlayView.this);

        adView.b(true);

        if (!TextUtils.isEmpty(com.facebook.ads.internal.c.a.n(getContext()))) {
          f.a(
              new f(),
              ReportOverlayView.this.getContext(),
              Uri.parse(com.facebook.ads.internal.c.a.n(ReportOverlayView.this.getContext())),
              ReportOverlayView.this.placementId);
        }
        flow.b();
        sendFeedbackEvent();
      }
    });

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

    LinearLayout optionsLayout = new LinearLayout(getContext());
    optionsLayout.setClickable(true);
    optionsLayout.setOrientation(LinearLayout.VERTICAL);
    optionsLayout.setPadding(padding << 1, padding, padding << 1, padding);
    m.a(optionsLayout, Color.WHITE);

    // A row is added only when its root node has at least one child, so it never opens an empty
    // panel.
    if (hideFeedback.d().size() > 0) {
      optionsLayout.addView(hideButton, lp);
    }

    if (reportFeedback.d().size() > 0) {
      optionsLayout.addView(reportButton, lp);
    }

    optionsLayout.addView(adChoices, lp);

    applyTransition();
    removeAllViews();
    addView(optionsLayout, buildLayoutParams(false));
  }

  /**
   * On API 21 and later, bounds changes and an explode effect run together; earlier versions call
   * m.a(this) instead. Each caller runs this just before swapping the children.
   */
  private void applyTransition() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      TransitionSet transition = new TransitionSet();
      transition.setOrdering(TransitionSet.ORDERING_TOGETHER);
      transition
          .addTransition(new ChangeBounds())
          .addTransition(new Explode());

      m.a(this, transition);
    } else {
      m.a(this);
    }
  }

  /**
   * Creates a new flow and resets depth so each showing is recorded on its own. Call this before
   * anything else that uses flow.
   */
  public void show() {
    flow = new com.facebook.ads.internal.c.b();
    pendingDepth = 0;
    adView.a(true);

    showOptions();
  }

  /**
   * Only sends the collected event; it does not remove views or call adView.
   */
  public void hide() {
    sendFeedbackEvent();
  }
}
