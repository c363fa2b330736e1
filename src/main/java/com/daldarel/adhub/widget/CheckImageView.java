/*
 * An ImageView that swaps between two drawables on each click, with both drawables and the
 * starting checked state read from XML attributes, and that reports each new state to an optional
 * listener after the image changes. It registers itself as its own click listener, so calling
 * setOnClickListener later replaces the toggling.
 */
package com.daldarel.adhub.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.internal.p.b;
import com.daldarel.adhub.R;

public class CheckImageView extends ImageView implements View.OnClickListener {

  private Drawable checkDrawable;

  private Drawable unCheckDrawable;

  private boolean checked;
  private b.a listener;

  public CheckImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.CheckImageView);
    checkDrawable = typedArray.getDrawable(
        R.styleable.CheckImageView_checkImage);
    unCheckDrawable =
        typedArray.getDrawable(R.styleable.CheckImageView_unCheckImage);
    checked = typedArray.getBoolean(R.styleable.CheckImageView_checked, false);
    updateImage();
    setOnClickListener(this);
    // Recycled only after every attribute is read, since a TypedArray may not be used after
    // recycle.
    typedArray.recycle();
  }

  public CheckImageView(Context context) {
    this(context, null);
  }

  private void updateImage() {
    setImageDrawable(checked ? checkDrawable : unCheckDrawable);
  }

  @Override public void onClick(View v) {
    checked = !checked;
    updateImage();
    if(listener != null) {
      listener.a(checked);
    }
  }

  public final void setCheckListener(b.a listener) {
    this.listener = listener;
  }
}
