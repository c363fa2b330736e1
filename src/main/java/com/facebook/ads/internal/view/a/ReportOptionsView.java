/*
 * Shows one level of a feedback tree: a title bar with a back arrow, a thin divider, an optional
 * icon-and-text line from report.c(), and a group of toggle buttons, one for each child in
 * report.d(). The back arrow calls listener.a(report) with the node this view was built for.
 * Tapping a child button flips that button's look, then calls listener.b(child). The view keeps no
 * record of which buttons are on, since each OptionButton holds its own state.
 */
package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.support.d.a.d;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.s.a.m;
import com.facebook.ads.internal.s.b.b;

public final class ReportOptionsView extends LinearLayout {

  /**
   * backSize is both the back arrow's box and the title's right margin. That makes the space
   * balanced on both sides, so the centered title lines up with the middle of the whole bar.
   */
  private static final int backSize = (int) (40 * m.b);
  private static final int smallIconSize = (int) (20 * m.b);
  private static final int padding = (int) (10 * m.b);

  /**
   * Holds the node shown here: its d() list supplies the buttons and its c() text the optional
   * line.
   */
  private final com.facebook.ads.internal.c.c report;
  private final c listener;

  ReportOptionsView(Context context,
                    final com.facebook.ads.internal.c.c report,
                    c listener,
                    String title,
                    b icon) {

    super(context);
    this.report = report;
    this.listener = listener;
    this.setOrientation(LinearLayout.VERTICAL);

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

    ImageView backButtonImage = new ImageView(getContext());
    backButtonImage.setColorFilter(0xff606770);
    backButtonImage.setImageBitmap(d.a(b.BACK_ARROW));
    // In the 40-unit box, padding of 0 left, 20 right and 10 top and bottom leaves a 20 by 20
    // area. The arrow is drawn there, flush with the box's left edge.
    backButtonImage.setPadding(0, padding, padding << 1, padding);

    LinearLayout.LayoutParams backImageParams = new LinearLayout.LayoutParams(
        backSize,
        backSize);

    backButtonImage.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Passes back the node this view shows, not one of its children.
        ReportOptionsView.this.listener.a(report);
      }
    });

    TextView titleView = new TextView(getContext());
    titleView.setGravity(Gravity.CENTER);
    titleView.setText(title);
    m.a(titleView, true, 16);
    titleView.setTextColor(0xff1c1e21);

    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);

    titleParams.setMargins(0, 0, backSize, 0);
    titleParams.gravity = Gravity.CENTER;

    LinearLayout titleBar = new LinearLayout(getContext());
    titleBar.setOrientation(LinearLayout.HORIZONTAL);
    titleBar.addView(backButtonImage, backImageParams);
    titleBar.addView(titleView, titleParams);
    titleBar.setPadding(0, 0, 0, 0);

    // Draws a one-pixel divider below the title bar; its height of 1 is raw pixels and is not
    // scaled by m.b.
    View border = new View(getContext());
    border.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            1));

    m.a(border, 0xff606770);

    View optionsView = buildOptions();
    // Top padding only, to separate the buttons from whatever sits above them, either the divider
    // or the report line.
    optionsView.setPadding(0, padding, 0, 0);

    this.addView(titleBar, lp);
    this.addView(border);

    // The report line appears only when c() is non-empty, and the icon passed to the constructor
    // is used only on this line.
    if (!TextUtils.isEmpty(report.c())) {
      String reportText = report.c();

      ImageView imageView = new ImageView(getContext());
      imageView.setColorFilter(0xff606770);

      LinearLayout.LayoutParams reportImageParams = new LinearLayout.LayoutParams(
          smallIconSize,
          smallIconSize);

      reportImageParams.gravity = Gravity.CENTER_VERTICAL;
      imageView.setImageBitmap(d.a(icon));

      TextView textView = new TextView(getContext());
      m.a(textView, true, 14);
      textView.setTextColor(0xff606770);

      LinearLayout.LayoutParams reportTextLp = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);

      textView.setText(reportText);
      textView.setPadding(padding, 0, 0, 0);

      LinearLayout reportLayout = new LinearLayout(getContext());
      reportLayout.setOrientation(LinearLayout.HORIZONTAL);
      reportLayout.addView(imageView, reportImageParams);
      reportLayout.addView(textView, reportTextLp);
      reportLayout.setPadding(0, padding, 0, padding);

      this.addView(reportLayout, lp);
    }

    // The buttons always come last, below the optional report line.
    this.addView(optionsView, lp);
  }

  private View buildOptions() {
    g optionsContainer = new g(this.getContext());

    // Adds one OptionButton for each child, in list order; an empty d() list leaves the container
    // with no buttons.
    for (final com.facebook.ads.internal.c.c option : report.d()) {
      final OptionButton optionButton = new OptionButton(getContext());
      optionButton.setText(option.b());
      m.a(optionButton, false, 14);

      optionButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // The button flips its own look first, then the listener receives the child node.
          optionButton.toggle();
          listener.b(option);
        }
      });

      optionsContainer.addView(optionButton);
    }

    return optionsContainer;
  }
}
