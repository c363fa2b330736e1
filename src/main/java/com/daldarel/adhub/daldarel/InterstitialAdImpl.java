/*
 * Wraps one fetched Ad as a showable interstitial. show() starts InterstitialAdActivity with the
 * ad as an extra and registers a DismissReceiver for the dismiss action. On the broadcast, the
 * receiver calls the dismiss listener and clears the shown flag when a listener is set, and it
 * unregisters itself either way.
 */
package com.daldarel.adhub.daldarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.daldarel.adhub.AdAdapter;

public final class InterstitialAdImpl implements AdAdapter {

    private Ad ad;
    private Context context;
    /**
     * Makes a second show() return early until a dismiss broadcast resets it.
     */
    private boolean shown;
    private com.facebook.ads.internal.adapters.i.a dismissListener;

    InterstitialAdImpl(Context context, Ad ad) {
        this.ad = ad;
        this.context = context;
    }

    final void setDismissListener(com.facebook.ads.internal.adapters.i.a listener) {
        dismissListener = listener;
    }

    @Override
    public final void show() {
        if (ad == null || shown) {
            return;
        }
        Intent intent = new Intent(context, InterstitialAdActivity.class);
        intent.putExtra("ad", ad);
        // NEW_TASK is required because context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        shown = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction("interstitial.ad.dismiss");
        DismissReceiver receiver = new DismissReceiver();
        // From API 33, a receiver registered at runtime must declare whether it is exported.
        // NOT_EXPORTED limits it to this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public final boolean isLoaded() {
        return ad != null;
    }

    final class DismissReceiver extends BroadcastReceiver {

        private InterstitialAdImpl adapter;

        private DismissReceiver() {
            adapter = InterstitialAdImpl.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (adapter.dismissListener != null) {
                adapter.dismissListener.a();
                adapter.shown = false;
            }
            context.unregisterReceiver(this);
        }
    }
}
