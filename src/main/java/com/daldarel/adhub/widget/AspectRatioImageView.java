/*
 * An ImageView whose measured height is ratio times the width from the width spec; ratio 0.5 with
 * width 600 gives height 300, and a ratio within 0.0001 of zero keeps the normal measurement.
 */
package com.daldarel.adhub.widget;

import android.content.Context;
import android.widget.ImageView;

public final class AspectRatioImageView extends ImageView {

  private float ratio;

  public AspectRatioImageView(Context context) {
    super(context);
  }

  public final void setRatio(float ratio) {
    this.ratio = ratio;
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (Math.abs(ratio) > 0.0001) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      setMeasuredDimension(width, (int) (ratio * width));
    }
  }
}
