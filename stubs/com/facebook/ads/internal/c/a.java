// Stand-in for the Facebook ads SDK's ad-reporting texts and links (obfuscated class c.a): a plain
// fixed set in English, and the hide and report feedback trees, each with a nested level.
package com.facebook.ads.internal.c;

import android.content.Context;

public class a {

    public static String c(Context context) {
        return "Hide ad";
    }

    public static String d(Context context) {
        return "See fewer ads like this";
    }

    public static c e(Context context) {
        return new c("hide", c(context), "Why don't you want to see this ad?",
                new c("irrelevant", "Not relevant to me", ""),
                new c("repetitive", "Seen it too many times", ""),
                new c("unwanted", "Don't want to see it", "What bothers you about it?",
                        new c("too_loud", "Too loud or busy", ""),
                        new c("covers_content", "Covers what I was doing", "")));
    }

    public static String f(Context context) {
        return "Report ad";
    }

    public static String g(Context context) {
        return "Tell us about a problem with this ad";
    }

    public static c h(Context context) {
        return new c("report", f(context), "What's wrong with this ad?",
                new c("inappropriate", "Inappropriate", "How is it inappropriate?",
                        new c("sexual", "Sexually explicit", ""),
                        new c("violent", "Violent or shocking", ""),
                        new c("offensive", "Offensive", "")),
                new c("misleading", "Misleading or scam", ""),
                new c("other", "Something else", ""));
    }

    public static String i(Context context) {
        return "Why am I seeing this ad?";
    }

    public static String j(Context context) {
        return "Ad hidden";
    }

    public static String k(Context context) {
        return "Ad reported";
    }

    public static String l(Context context) {
        return "Thanks for your feedback. It helps us show you better ads.";
    }

    public static String m(Context context) {
        return "AdChoices";
    }

    public static String n(Context context) {
        return "https://m.facebook.com/ads/ad_choices";
    }

    public static String o(Context context) {
        return "https://www.facebook.com/ads/about";
    }
}
