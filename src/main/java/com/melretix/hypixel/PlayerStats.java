package com.melretix.hypixel;

public class PlayerStats {
    /**
     * Not loaded, so both texts show "?".
     */
    public static final PlayerStats LOADING = new PlayerStats(-1, -1, false, false);
    /**
     * Loaded with zero values, so it renders as 0 and "0.0" after a failed fetch.
     */
    public static final PlayerStats UNKNOWN = new PlayerStats(0, 0, true, false);
    /** A player the API has no record for, treated as nicked. Rendered as
     *  "NICK" / "-" instead of reading as a low or unknown entry. */
    public static final PlayerStats NICKED = new PlayerStats(0, 0, true, true);

    public final int star;
    public final double fkdr;
    public final boolean loaded;
    /** See {@link #NICKED}. */
    public final boolean nicked;

    public PlayerStats(int star, double fkdr, boolean loaded) {
        this(star, fkdr, loaded, false);
    }

    public PlayerStats(int star, double fkdr, boolean loaded, boolean nicked) {
        this.star = star;
        this.fkdr = fkdr;
        this.loaded = loaded;
        this.nicked = nicked;
    }

    /** "?" while loading, "NICK" for a nicked player, else the number. */
    public String starText() {
        // Checked before loaded, because NICKED is also marked loaded.
        if (nicked) return "NICK";
        return loaded ? String.valueOf(star) : "?";
    }

    /** "?" while loading, "-" for nicked, else FKDR. */
    public String fkdrText() {
        if (nicked) return "-";
        if (!loaded) return "?";
        // One decimal in the default locale, so the separator may be a comma.
        return String.format("%.1f", fkdr);
    }
}
