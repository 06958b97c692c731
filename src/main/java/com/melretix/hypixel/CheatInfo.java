package com.melretix.hypixel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Aggregated cheat-database lookup for one player. States:
 * <ul>
 *   <li>{@link #LOADING} - request in flight</li>
 *   <li>{@link #ERROR}   - the lookup failed</li>
 *   <li>{@link #CLEAN}   - no tags</li>
 *   <li>{@link #cheater} true - at least one non-safelist tag</li>
 * </ul>
 */
public class CheatInfo {

    /**
     * Shared sentinels with empty tag lists, so their cheater flag is always false.
     */
    public static final CheatInfo LOADING = new CheatInfo(new ArrayList<Tag>(), true, false);
    public static final CheatInfo CLEAN = new CheatInfo(new ArrayList<Tag>(), false, false);
    public static final CheatInfo ERROR = new CheatInfo(new ArrayList<Tag>(), false, true);

    /** One tag from one source. */
    public static class Tag {
        public final String source;
        public final String tag;     // short code as sent
        public final String reason;  // may be empty

        public Tag(String source, String tag, String reason) {
            // Nulls become "?" or "" so safelistOnly and rendering never see a null field.
            this.source = source == null ? "?" : source;
            this.tag = tag == null ? "?" : tag;
            this.reason = reason == null ? "" : reason;
        }

        /** Bordic's "SL" (safelist) marks a clean account, not a cheat.
         *  Any other tag, including another source's "SL", counts as a flag. */
        public boolean safelistOnly() {
            // Both checks ignore case, so "Bordic"/"sl" also counts as safelist.
            return "bordic".equalsIgnoreCase(source) && "SL".equalsIgnoreCase(tag);
        }
    }

    public final List<Tag> tags;
    public final boolean loading;
    public final boolean error;

    /** Derived: true if a tag other than a safelist tag exists. */
    public final boolean cheater;

    public CheatInfo(List<Tag> tags, boolean loading, boolean error) {
        // A null list becomes an immutable empty list. A non-null list is kept as given, so later
        // changes to it would not update cheater.
        this.tags = tags == null ? Collections.<Tag>emptyList() : tags;
        this.loading = loading;
        this.error = error;
        // Computed once here. A list holding only safelist tags, or no tags, gives false.
        boolean real = false;
        for (Tag t : this.tags) {
            if (!t.safelistOnly()) {
                real = true;
                break;
            }
        }
        this.cheater = real;
    }
}
