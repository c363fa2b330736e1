/*
 * A frame layout that creates an ad media child, adds it to itself and returns it, sized from its
 * own layout params. getLayoutParams must be non-null when these methods run, so the view needs
 * layout params first.
 */
package com.daldarel.adhub;

import android.content.Context;
import android.support.d.a.d;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.j;
import com.daldarel.adhub.widget.AspectRatioImageView;

public class MediaViewAdapterView extends FrameLayout {
    public MediaViewAdapterView(Context context) {
        super(context);
    }

    public MediaViewAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public j showAdmobMediaView() {
        j mediaView = new j(getContext());
        mediaView.setLayoutParams(new ViewGroup.LayoutParams(getLayoutParams().width, getLayoutParams().height));
        // Each call adds a new child; earlier children stay.
        addView(mediaView);
        return mediaView;
    }

    public j showFBMediaView() {
        j mediaView = new j(getContext());
        mediaView.setLayoutParams(new ViewGroup.LayoutParams(getLayoutParams().width, getLayoutParams().height));
        addView(mediaView);
        return mediaView;
    }

    /**
     * With WRAP_CONTENT width, the width comes from d.f() and a fixed ratio is set. With only the
     * height at WRAP_CONTENT, the ratio is set and the width kept. With both sizes fixed, no ratio
     * is set. The image is cropped to fill its bounds.
     */
    public ImageView showDaldaRelImageView() {
        AspectRatioImageView imageView = new AspectRatioImageView(getContext());
        int width = getLayoutParams().width;
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            width = d.f();
            imageView.setRatio(0.5233333F);
        } else if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            imageView.setRatio(0.5233333F);
        }
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, getLayoutParams().height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
        return imageView;
    }
}
