/*
 * Wraps one Ad as a reward video that can be shown once. show() starts RewardVideoActivity with
 * the ad and registers a RewardReceiver for the open, complete, reward and close actions. The
 * receiver forwards each action to the RewardVideoAdListener set by the adapter. On close it
 * clears the video, nulls the ad and unregisters, so isLoaded() turns false and any later show()
 * returns early.
 */
package com.daldarel.adhub.daldarel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.daldarel.adhub.AdAdapter;

public final class RewardVideoAdImpl implements AdAdapter {

    private Context context;
    private RewardVideoAdListener listener;
    private Ad ad;
    private boolean shown;

    RewardVideoAdImpl(Context context, Ad ad) {
        this.context = context;
        this.ad = ad;
    }

    @Override
    public final void show() {
        // Both checks matter: shown blocks a repeat while the video is open, and a null ad blocks
        // showing again after close.
        if (ad == null || shown) {
            android.support.d.a.d.a("AdHub", "DaldaRel reward video can only be shown once");
            return;
        }

        Intent intent = new Intent(context, RewardVideoActivity.class);
        // The extra key here is "AD", not the interstitial's "ad".
        intent.putExtra("AD", ad);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        shown = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction("reward.ad.close");
        filter.addAction("reward.ad.reward");
        filter.addAction("reward.ad.open");
        filter.addAction("reward.ad.complete");
        RewardReceiver receiver = new RewardReceiver();
        // API 33 and later need an explicit export flag on runtime registration.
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

    final void setListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }

    final class RewardReceiver extends BroadcastReceiver {

        private RewardVideoAdImpl adapter;

        private RewardReceiver() {
            adapter = RewardVideoAdImpl.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Guards the equals calls below against a broadcast with no action.
            if (action == null) {
                return;
            }
            if (action.equals("reward.ad.open")) {
                if (adapter.listener != null) {
                    adapter.listener.onRewardedVideoAdOpened();
                }
            } else if (action.equals("reward.ad.complete")) {
                if (adapter.listener != null) {
                    adapter.listener.onRewardedVideoCompleted();
                }
            } else if (action.equals("reward.ad.reward")) {
                if (adapter.listener != null) {
                    adapter.listener.onRewarded();
                }
            } else if (action.equals("reward.ad.close")) {
                // Close is the only action that ends the ad. ad is nulled after clearVideo, and
                // the receiver unregisters before the listener's close callback runs, so no
                // further actions are handled.
                adapter.shown = false;
                adapter.ad.clearVideo();
                adapter.ad = null;
                context.unregisterReceiver(this);
                if (adapter.listener != null) {
                    adapter.listener.onRewardedVideoAdClosed();
                }
            }
        }
    }
}
