package com.daldarel.adhub;

/**
 * Callbacks from one network's adapter for a full-screen ad; onLoaded hands over what shows it.
 */
public interface AdAdapterListener {
    void onLoaded(AdAdapter adapter);
    void onError();
    void onClose();
}
