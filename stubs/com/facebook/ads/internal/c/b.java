// Stand-in for the Facebook ads SDK's ad-reporting flow recorder (obfuscated class c.b): records
// the action, how many lists deep the user is, the keys chosen on the way, whether a form was
// reached and whether the ad-choices or "why this ad" links were chosen, and gives it as a payload.
package com.facebook.ads.internal.c;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class b {

    /** The action chosen in the top menu. */
    public enum a {
        NONE, HIDE, REPORT
    }

    private a action = a.NONE;
    private int depth;
    private final List<String> keys = new ArrayList<>();
    private boolean submitted;
    private boolean adChoices;
    private boolean whyThisAd;

    /** The top menu is shown: the path chosen so far is dropped. */
    public void a() {
        action = a.NONE;
        depth = 0;
        keys.clear();
        submitted = false;
    }

    /**
     * A list depth levels deep is shown for action; keys chosen at that level or deeper are
     * dropped, so that a step back forgets the choice it undoes.
     */
    public void a(a action, int depth) {
        this.action = action;
        this.depth = depth;
        while (keys.size() > Math.max(depth - 1, 0)) {
            keys.remove(keys.size() - 1);
        }
    }

    /** The option of this key was chosen. */
    public void a(String key) {
        keys.add(key);
    }

    /** A leaf was reached: the form for action is shown. */
    public void a(a action) {
        this.action = action;
        submitted = true;
    }

    /** The ad-choices row was chosen. */
    public void b() {
        adChoices = true;
    }

    /** "Why am I seeing this ad?" was chosen. */
    public void c() {
        whyThisAd = true;
    }

    /** The recorded feedback. */
    public Map<String, String> d() {
        Map<String, String> payload = new LinkedHashMap<>();
        if (action != a.NONE) {
            payload.put("action", action.name().toLowerCase(Locale.ROOT));
            payload.put("depth", String.valueOf(depth));
        }
        if (!keys.isEmpty()) {
            payload.put("options", String.join(",", keys));
        }
        if (submitted) {
            payload.put("submitted", "true");
        }
        if (adChoices) {
            payload.put("ad_choices", "true");
        }
        if (whyThisAd) {
            payload.put("why_this_ad", "true");
        }
        return payload;
    }

    /** Whether anything was recorded. */
    public boolean e() {
        return action != a.NONE || adChoices || whyThisAd;
    }

    /** Forgets everything recorded. */
    public void f() {
        a();
        adChoices = false;
        whyThisAd = false;
    }
}
