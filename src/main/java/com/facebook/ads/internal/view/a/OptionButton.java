/*
 * Draws a pill-shaped text button that switches between a selected and an unselected look each
 * time toggle is called. It starts unselected, and padding is set once while only the colors
 * change.
 */
package com.facebook.ads.internal.view.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.facebook.ads.internal.s.a.m;

public final class OptionButton extends TextView {

  private static final int horizontalPadding = (int) (16 * m.b);
  private static final int verticalPadding = (int) (12 * m.b);

  /**
   * Starts false and is read only by updateStyle, so any change to it needs an updateStyle call
   * before it shows.
   */
  private boolean selected;

  public OptionButton(Context context) {
    super(context);
    this.selected = false;

    updateStyle();
    setPadding(
        horizontalPadding,
        verticalPadding,
        horizontalPadding,
        verticalPadding);
  }

  /**
   * Rebuilds the background from the current flag on every call: blue fill with white text when
   * selected, light grey fill with darker grey text otherwise.
   */
  private void updateStyle() {
    GradientDrawable background = new GradientDrawable();
    background.setShape(GradientDrawable.RECTANGLE);
    background.setColor(selected ? 0xff3578e5 : 0xffebedf0);
    background.setCornerRadius(50);
    m.a(this, background);
    setTextColor(selected ? Color.WHITE : 0xff606770);
  }

  public void toggle() {
    selected = !selected;
    updateStyle();
  }
}
