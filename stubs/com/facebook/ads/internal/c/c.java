// Stand-in for the Facebook ads SDK's feedback tree node (obfuscated class c.c): a key, the label
// shown on its button, the header shown above its children's list, its children and its parent.
package com.facebook.ads.internal.c;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class c {
    private final String key;
    private final String label;
    private final String header;
    private final List<c> children;
    private c parent;

    /** A node whose parent becomes the parent of each child. */
    public c(String key, String label, String header, c... children) {
        this.key = key;
        this.label = label;
        this.header = header;
        this.children = Collections.unmodifiableList(Arrays.asList(children));
        for (c child : children) {
            child.parent = this;
        }
    }

    /** The key recorded when this node is chosen. */
    public String a() {
        return key;
    }

    /** The label shown for this node. */
    public String b() {
        return label;
    }

    /** The header shown above the list of this node's children; may be empty. */
    public String c() {
        return header;
    }

    /** The children; empty for a leaf. */
    public List<c> d() {
        return children;
    }

    /** The parent, or null for a root. */
    public c e() {
        return parent;
    }
}
