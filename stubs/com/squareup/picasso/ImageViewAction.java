// Stand-in for Picasso's ImageViewAction: the first commit's Action for an ImageView target;
// complete sets the bitmap on the view if it is still there, error leaves the view as it is.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageViewAction extends Action<ImageView> {

    ImageViewAction(Picasso picasso, ImageView target, Request request, String key) {
        super(picasso, target, request, 0, 0, 0, null, key, null, false);
    }

    @Override void complete(Bitmap result, Picasso.LoadedFrom from) {
        ImageView view = getTarget();
        if (view != null && result != null) {
            view.setImageBitmap(result);
        }
    }

    @Override void error() {
        // The view keeps whatever it showed.
    }
}
