/*
 * Holds one pending image load for Picasso: the request, memory and network policies, error
 * drawable, key and tag. Subclasses supply complete and error, and cancel only sets a flag. The
 * target is held weakly and registered on the Picasso reference queue.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class Action<T> {
  /**
   * Weak reference that also keeps its owning Action, so code draining the queue after the target
   * is collected can reach that action.
   */
  static final class a_2<M> extends WeakReference<M> {
    final Action action;

    public a_2(Action action, M referent, ReferenceQueue<? super M> q) {
      super(referent, q);
      this.action = action;
    }
  }

  final Picasso picasso;
  final Request request;
  final WeakReference<T> target;
  final boolean d;
  final int memoryPolicy;
  final int networkPolicy;
  final int g;
  final Drawable errorDrawable;
  final String key;
  final Object tag;

  boolean k;
  boolean cancelled;

  Action(Picasso picasso, T target, Request request, int memoryPolicy, int networkPolicy, int errorResId,
      Drawable errorDrawable, String key, Object tag, boolean noFade) {
    this.picasso = picasso;
    this.request = request;
    this.target = target == null ? null : new a_2<T>(this, target, picasso.referenceQueue);
    this.memoryPolicy = memoryPolicy;
    this.networkPolicy = networkPolicy;
    this.d = noFade;
    this.g = errorResId;
    this.errorDrawable = errorDrawable;
    this.key = key;
    // The tag is never null; when none is given, each action serves as its own tag.
    this.tag = (tag != null ? tag : this);
  }

  abstract void complete(Bitmap result, Picasso.LoadedFrom from);

  abstract void error();

  void cancel() {
    cancelled = true;
  }

  final T getTarget() {
    return target == null ? null : target.get();
  }
}
