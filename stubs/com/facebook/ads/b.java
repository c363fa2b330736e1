// Stand-in for the Facebook Audience Network's AdError (obfuscated name b): why a load failed.
package com.facebook.ads;

/**
 * Unlike the real AdError, there is no error code.
 */
public class b {
    private final String message;

    b(String message) {
        this.message = message;
    }

    /** getErrorMessage */
    public String b() {
        return message;
    }
}
