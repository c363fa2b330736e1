/*
 * Builds a white confirmation panel with a close button at the top, a centered column in the
 * middle, and a clickable footer at the bottom. The middle column holds a colored circular badge,
 * a title, a description and a rounded confirm pill. All content comes from a Builder that only
 * stores values, and the package-private constructor reads them once. A click on the close image
 * calls listener.a(), and a click on the footer row calls listener.b(). setClickable(true) on the
 * root lets the panel take taps itself, so they do not fall through to views behind it.
 */
package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.d.a.d;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.s.a.m;
import com.facebook.ads.internal.s.b.b;

public final class ReportFormView extends RelativeLayout {

  /**
   * Each size is a number multiplied by m.b and truncated to int.
   */
  private static final int largeMargin = (int) (m.b * 16.0F);
  private static final int mediumPadding = (int) (m.b * 12.0F);
  private static final int tinyPadding = (int) (m.b * 8.0F);
  private static final int iconSize = (int) (m.b * 44.0F);
  private static final int iconPadding = (int) (m.b * 10.0F);
  /**
   * Sets the close button's margin so that margin plus padding equals largeMargin. For example,
   * with m.b = 2 that is 32 - 20 = 12 px of margin plus 20 px of padding, so the glyph sits 32 px
   * from the edges.
   */
  private static final int iconInset = largeMargin - iconPadding;
  /**
   * A 75-unit circle with 25 units of padding on each side leaves a 25-unit icon in its middle.
   */
  private static final int badgeSize = (int) (m.b * 75.0F);
  private static final int badgeIconPadding = (int) (m.b * 25.0F);
  private static final int checkSize = (int)(m.b * 16.0F);

  /**
   * Receives the close click as a() and the footer click as b(), and is taken from the Builder.
   */
  private final c listener;

  /**
   * Collects the panel's content. Fields never set stay null or 0, and an iconColor of 0 fills the
   * badge circle with fully transparent color.
   */
  public static final class Builder {

    private Context context;
    private c listener;
    private int iconColor;
    private String title;
    private String description;
    private String confirmText;
    private b icon;

    /**
     * Context and listener are required up front, and each setter returns this same Builder so
     * calls can be chained.
     */
    public Builder(Context context, c listener) {
      this.context = context;
      this.listener = listener;
    }

    public Builder setIconColor(int iconColor) {
      this.iconColor = iconColor;
      return this;
    }

    public Builder setIcon(b icon) {
      this.icon = icon;
      return this;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setDescription(String description) {
      this.description = description;
      return this;
    }

    public Builder setConfirmText(String confirmText) {
      this.confirmText = confirmText;
      return this;
    }
  }

  /**
   * Package-private, so a panel is made by code in this package handing over a filled Builder.
   */
  ReportFormView(Builder builder) {
    super(builder.context);
    this.listener = builder.listener;

    m.a(this, Color.WHITE);
    setClickable(true);

    final ImageView closeView = new ImageView(getContext());
    // With a 44-unit box and 10 units of padding per side, FIT_CENTER scales the close bitmap into
    // the 24 units left in the middle.
    closeView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    closeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    closeView.setImageBitmap(d.a(b.INTERSTITIAL_CLOSE));
    closeView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        listener.a();
      }
    });

    // The top bar holds only the close button.
    LinearLayout container = new LinearLayout(getContext());
    container.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
    lp.setMargins(iconInset, iconInset, iconInset, iconInset);

    container.addView(closeView, lp);

    ImageView iconView = new ImageView(getContext());
    iconView.setPadding(badgeIconPadding, badgeIconPadding, badgeIconPadding, badgeIconPadding);
    iconView.setImageBitmap(d.a(builder.icon));
    // The icon is tinted white so it shows against whatever color the builder gave the circle.
    iconView.setColorFilter(Color.WHITE);

    LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(
            badgeSize,
            badgeSize);

    // The oval is filled with iconColor, and because the badge is as wide as it is tall it draws
    // as a circle behind the icon.
    GradientDrawable background = new GradientDrawable();
    background.setShape(GradientDrawable.OVAL);
    background.setColor(builder.iconColor);

    m.a(iconView, background);

    iconViewParams.gravity = Gravity.CENTER;
    // The badge has no top margin and largeMargin below, like the title and description that
    // follow.
    iconViewParams.setMargins(largeMargin, 0, largeMargin, largeMargin);

    TextView titleView = new TextView(getContext());
    m.a(titleView, true, 20);
    titleView.setTextColor(0xff1c1e21);
    titleView.setText(builder.title);
    titleView.setGravity(Gravity.CENTER);

    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    titleParams.setMargins(largeMargin, 0, largeMargin, largeMargin);

    TextView descriptionView = new TextView(getContext());
    m.a(descriptionView, false, 16);
    descriptionView.setTextColor(0xff606770);
    descriptionView.setText(builder.description);
    descriptionView.setGravity(Gravity.CENTER);

    LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    descriptionParams.setMargins(largeMargin, 0, largeMargin, largeMargin);

    // The confirm pill is a wrapping horizontal row with the check mark first and confirmText
    // after it. tinyPadding on the text's left is the gap between them.
    ImageView checkView = new ImageView(getContext());
    checkView.setImageBitmap(d.a(b.CHECKMARK));
    checkView.setColorFilter(Color.WHITE);

    LinearLayout.LayoutParams checkViewParams = new LinearLayout.LayoutParams(
            checkSize,
            checkSize
    );
    checkViewParams.gravity = Gravity.CENTER;

    TextView confirmView = new TextView(getContext());
    confirmView.setText(builder.confirmText);
    confirmView.setPadding(tinyPadding, 0, 0, 0);
    confirmView.setTextColor(Color.WHITE);
    m.a(confirmView, false, 16);

    LinearLayout.LayoutParams confirmViewParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    LinearLayout buttonLayout = new LinearLayout(getContext());
    buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
    // The pill's own padding sets its size around the content: largeMargin on the sides,
    // mediumPadding on the top and bottom.
    buttonLayout.setPadding(largeMargin, mediumPadding, largeMargin, mediumPadding);

    GradientDrawable buttonBackground = new GradientDrawable();
    buttonBackground.setShape(GradientDrawable.RECTANGLE);
    buttonBackground.setColor(0xff3578e5);
    buttonBackground.setCornerRadius(100);

    m.a(buttonLayout, buttonBackground);

    LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    buttonLp.gravity = Gravity.CENTER;
    buttonLp.setMargins(largeMargin, 0, largeMargin, 0);

    buttonLayout.addView(checkView, checkViewParams);
    buttonLayout.addView(confirmView, confirmViewParams);

    // Stacks badge, title, description and pill in a vertical column whose gravity centers them in
    // the space it is given.
    LinearLayout contents = new LinearLayout(getContext());
    contents.setOrientation(LinearLayout.VERTICAL);
    contents.setGravity(Gravity.CENTER);

    contents.addView(iconView, iconViewParams);
    contents.addView(titleView, titleParams);
    contents.addView(descriptionView, descriptionParams);
    contents.addView(buttonLayout, buttonLp);

    // The footer row pairs the SETTINGS icon, sized like the check mark, with the text from c.a.i,
    // both in the same blue. The whole row, not only the text, is the click target.
    ImageView whyThisAdIcon = new ImageView(getContext());
    whyThisAdIcon.setImageBitmap(d.a(b.SETTINGS));
    whyThisAdIcon.setColorFilter(0xff3578e5);

    LinearLayout.LayoutParams whyThisAdIconParams = new LinearLayout.LayoutParams(
        checkSize,
        checkSize
    );
    whyThisAdIconParams.gravity = Gravity.CENTER;

    TextView whyThisAd = new TextView(getContext());
    m.a(whyThisAd, false, 16);
    whyThisAd.setTextColor(0xff3578e5);
    whyThisAd.setPadding(tinyPadding, tinyPadding, tinyPadding, tinyPadding);
    whyThisAd.setText(com.facebook.ads.internal.c.a.i(getContext()));

    LinearLayout.LayoutParams whyThisAdParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    whyThisAdParams.gravity = Gravity.CENTER;

    LinearLayout footer = new LinearLayout(getContext());
    footer.setOrientation(LinearLayout.HORIZONTAL);
    footer.setGravity(Gravity.CENTER);

    footer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.b();
      }
    });

    footer.addView(whyThisAdIcon, whyThisAdIconParams);
    footer.addView(whyThisAd, whyThisAdParams);

    m.a((View) container);
    m.a((View) contents);
    m.a((View) footer);

    // containerLp pins the close bar to the top and footerLp pins the footer to the bottom.
    // contentsLp fills the parent and is centered.
    RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    containerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    RelativeLayout.LayoutParams contentsLp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.FILL_PARENT);
    contentsLp.addRule(RelativeLayout.CENTER_IN_PARENT);
    contentsLp.addRule(RelativeLayout.BELOW, container.getId());
    contentsLp.addRule(RelativeLayout.ABOVE, footer.getId());

    RelativeLayout.LayoutParams footerLp = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);

    footerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // The footer is inset by largeMargin on its left, right and bottom.
    footerLp.setMargins(largeMargin, 0, largeMargin, largeMargin);

    // Children are added top bar, then contents, then footer, and later children draw over earlier
    // ones where they overlap.
    addView(container, containerLp);
    addView(contents, contentsLp);
    addView(footer, footerLp);
  }
}
