/*
 * Lays out a horizontal row with a fixed-size tinted icon on the left and a vertical text column
 * on the right. The column holds a title and, only when bind gets a non-empty description, a
 * second smaller line. The constructor builds the empty structure, and bind fills it and picks the
 * row's vertical padding.
 */
package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.support.d.a.d;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.s.a.m;
import com.facebook.ads.internal.s.b.b;

public final class OptionRow extends LinearLayout {

  /**
   * Doubled, this is the gap between the icon and the text column; used alone, it is the top and
   * bottom padding of a row that has a description.
   */
  private static final int gapWidth = (int) (8 * m.b );
  private static final int compactPadding = (int) (14.5 * m.b );
  private static final int rowIconSize = (int) (20 * m.b );

  private static LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.FILL_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT);

  private final ImageView iconView;
  private final TextView titleView;
  private final LinearLayout textContainer;

  public OptionRow(Context context) {
    super(context);
    iconView = new ImageView(context);
    iconView.setColorFilter(0xff606770);

    // The icon box is a fixed 20 scaled units square and is centered vertically, so it stays level
    // with one line of text or two.
    LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(
        rowIconSize,
        rowIconSize
    );

    iconViewParams.gravity = Gravity.CENTER_VERTICAL;
    iconView.setLayoutParams(iconViewParams);

    textContainer = new LinearLayout(context);
    textContainer.setOrientation(LinearLayout.VERTICAL);
    textContainer.setPadding(gapWidth << 1, 0, 0, 0);
    textContainer.setLayoutParams(textParams);

    titleView = new TextView(context);
    m.a(titleView, true, 16);
    titleView.setTextColor(0xff1c1e21);
    textContainer.addView(titleView, textParams);

    setOrientation(LinearLayout.HORIZONTAL);
    addView(iconView);
    addView(textContainer);
  }

  /**
   * Call after construction. A null or empty description adds no second line and sets
   * compactPadding (14.5 times m.b) above and below; otherwise the description view is appended
   * under the title and padding drops to gapWidth.
   */
  public void bind(b icon, String title, String description) {
    iconView.setImageBitmap(d.a(icon));
    titleView.setText(title);

    if (!TextUtils.isEmpty(description)) {
      TextView descriptionView = new TextView(this.getContext());
      m.a(descriptionView, false, 14);
      descriptionView.setTextColor(0xff606770);
      descriptionView.setText(description);
      textContainer.addView(descriptionView, textParams);
      setPadding(0, gapWidth, 0, gapWidth);
    } else {
      setPadding(0, compactPadding, 0, compactPadding);
    }
  }
}
