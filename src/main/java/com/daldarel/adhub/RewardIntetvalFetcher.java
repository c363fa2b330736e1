/*
 * Keeps one reward video loaded with limited retries and decides when it may be shown. Each
 * LoadAction starts a load on the shared RewardVideoAd and installs its own listener, which
 * records success and retries failures. On close it replaces itself with a fresh LoadAction so a
 * new video loads. The fetcher's listener only receives the forwarded events. show checks the
 * current LoadAction's success flag and the same interval-or-count cool-down as the interstitial
 * fetcher, using the video settings.
 */
package com.daldarel.adhub;

import android.support.d.a.d;

import java.util.Date;

public class RewardIntetvalFetcher implements IntervalFetcher {
    private final RequestParameter parameter = new RequestParameter();
    private RewardVideoAd rewardVideoAd;
    private LoadAction loadAction;
    private RewardVideoAdListener listener;
    private long lastShowTime;
    private long tryShownCount;

    /**
     * One round of loading with its own retry budget; each new round gets a new instance, so the
     * budget and success flag start over.
     */
    class LoadAction {
        private boolean success;

        int errorRetry = 3;

        private LoadAction() {

        }

        /**
         * True once a load succeeded or the retry budget is used up; only then does
         * requestIfHaveFailed start a new round.
         */
        public boolean finish() {
            return success || errorRetry <= 0;
        }

        /**
         * RewardVideoAd posts the real request to the main handler, so when called on the main
         * thread the listener below is set before any callback. setAdListener replaces the
         * previous round's listener, so only the newest round gets events.
         */
        public void load() {
            rewardVideoAd.load(parameter);
            rewardVideoAd.setAdListener(new RewardVideoAdListener() {
                @Override
                public void onLoaded() {
                    success = true;
                    if (listener != null) {
                        listener.onLoaded();
                    }
                }

                @Override
                public void onError() {
                    // Trace: errorRetry starts at 3; the first error reloads and drops it to 2,
                    // the second to 1, the third to 0; a fourth error calls onError and leaves -1.
                    // finish() turns true at 0, while the third reload is still running.
                    if (errorRetry > 0) {
                        rewardVideoAd.load(parameter);
                    } else {
                        if (listener != null) {
                            listener.onError();
                            d.a("AdHub", "reward fetcher after retry 3 times,fail finally");
                        }
                    }

                    errorRetry--;
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onClose();
                    }
                    // The fresh LoadAction starts with success false, so show refuses until the
                    // next video loads.
                    loadAction = new LoadAction();
                    loadAction.load(); //reload ad when close
                }

                @Override
                public void onReward() {
                    if (listener != null) {
                        listener.onReward();
                    }
                }
            });
        }
    }

    public RewardIntetvalFetcher(String adUnit, String placementId, RewardVideoAdListener listener) {
        parameter.adUnit = adUnit;
        parameter.placementId = placementId;
        rewardVideoAd = new RewardVideoAd();
        loadAction = new LoadAction();
        loadAction.load();
        this.listener = listener;
    }

    /**
     * replace the listener that receives the reward video callbacks
     * @param listener the new reward video listener
     */
    public void updateOnRewardListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLoaded() {
        // Uses the ad's own state, while show uses loadAction.success.
        boolean loaded = rewardVideoAd.isLoaded();
        if (!loaded) {
            requestIfHaveFailed();
        }
        return loaded;
    }

    /**
     * Starts a new round only when the current one has finished, so a load or retry in progress is
     * not duplicated.
     */
    private void requestIfHaveFailed() {
        if (loadAction.finish()) {
            loadAction = new LoadAction();
            loadAction.load();
        }
    }

    @Override
    public boolean show() {
        return show(true);
    }

    private boolean show(boolean check) {
        // success stays true after a show until onClose replaces the LoadAction.
        if (!loadAction.success) {
            requestIfHaveFailed();
            d.a("AdHub", "reward fetcher: reward ad not loaded ,can not show");
            return false;
        }
        // Counted before the check; with adVideoCDCount 2, attempts 2, 4 and 6 pass even inside
        // the interval.
        tryShownCount++;
        if (check && !isCDRight()) {
            d.a("AdHub", "reward fetcher: cd is not ready,so i can not show ad. Keep calm!\nLast request time is " +
                    new Date(lastShowTime).toString() +
                    " interval is " + AdHub.getBuildedInstance().getAdVideoInterval() + "\n"
                    + "Showable count is " + tryShownCount + " count cd is " + AdHub.getBuildedInstance().getAdVideoCDCount());
            return false;
        }

        // No reload here; the next load starts from the close callback.
        rewardVideoAd.show();
        lastShowTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean showImmediately() {
        return show(false);
    }

    @Override
    public boolean isCDRight() {
        // A hub built without remote config keeps the count at 0; then the interval alone decides.
        return (System.currentTimeMillis() - lastShowTime > AdHub.getBuildedInstance().getAdVideoInterval())
                || (AdHub.getBuildedInstance().getAdVideoCDCount() > 0 && tryShownCount % AdHub.getBuildedInstance().getAdVideoCDCount() == 0);
    }
}
