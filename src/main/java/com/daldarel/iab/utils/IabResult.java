/*
 * Holds the response code and message of one billing operation, treats only the OK code as
 * success, and turns both into a log line by mapping the code to a fixed description.
 */
package com.daldarel.iab.utils;

import android.text.TextUtils;

/**
 * The outcome of a billing operation: a response code of the store's billing service (0 to 8) or
 * of IabHelper (negative), and a message.
 */
public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        // Only the OK code counts as success, so every other code is a failure, including all of
        // the negative IabHelper codes.
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    /**
     * The message, then the response code and what it means, e.g.
     * "Unable to buy item (response 7: Item Already Owned)".
     */
    @Override
    public String toString() {
        // A null or empty message is dropped together with its trailing space, so a result of code
        // 7 with no message prints as "(response 7: Item Already Owned)".
        return (TextUtils.isEmpty(mMessage) ? "" : mMessage + " ")
                + "(response " + mResponse + ": " + describe(mResponse) + ")";
    }

    private static String describe(int response) {
        // Codes 0 to 8 are matched as literals and the IabHelper codes by constant. A Java case
        // label must be a compile-time constant, and two labels may not share a value. Any code
        // not listed, such as 9, falls to "Unknown response".
        switch (response) {
            case 0: return "OK";
            case 1: return "User Canceled";
            case 2: return "Service Unavailable";
            case 3: return "Billing Unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer Error";
            case 6: return "Error";
            case 7: return "Item Already Owned";
            case 8: return "Item not owned";
            case IabHelper.IABHELPER_REMOTE_EXCEPTION: return "Remote exception during operation";
            case IabHelper.IABHELPER_BAD_RESPONSE: return "Bad response received";
            case IabHelper.IABHELPER_VERIFICATION_FAILED: return "Purchase signature verification failed";
            case IabHelper.IABHELPER_SEND_INTENT_FAILED: return "Send intent failed";
            case IabHelper.IABHELPER_USER_CANCELLED: return "User cancelled";
            case IabHelper.IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "Unknown purchase response";
            case IabHelper.IABHELPER_MISSING_TOKEN: return "Missing token";
            case IabHelper.IABHELPER_UNKNOWN_ERROR: return "Unknown error";
            case IabHelper.IABHELPER_INVALID_CONSUMPTION: return "Invalid consumption attempt";
            default: return "Unknown response";
        }
    }
}
