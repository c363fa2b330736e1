/*
 * Callbacks for an ad's load success, load failure and close.
 */
package com.daldarel.adhub;

public interface AdListener {
    void onLoaded();
    void onError();
    void onClose();
}
