package com.melretix.hypixel;

import com.melretix.BedwarsTabMod;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Fetches star + FKDR from the Hypixel API. Non-blocking, cached.
 *
 * An API key must be configured; without one no fetch is made.
 * Fetches run on a pool of 3 daemon workers.
 */
public class HypixelApi {

    /**
     * Single shared instance. Its cache and worker pool live for the whole process.
     */
    private static final HypixelApi INSTANCE = new HypixelApi();
    public static HypixelApi get() { return INSTANCE; }

    /**
     * Ten minutes in milliseconds (600000).
     */
    private static final long CACHE_TTL = 10 * 60 * 1000L;

    private final Map<UUID, PlayerStats> cache = new ConcurrentHashMap<UUID, PlayerStats>();
    private final Map<UUID, Long> fetchedAt = new ConcurrentHashMap<UUID, Long>();
    /**
     * Holds UUIDs with a fetch queued or running, so each player is fetched at most once at a
     * time.
     */
    private final Set<UUID> pending = Collections.synchronizedSet(new HashSet<UUID>());
    /**
     * Daemon threads, so the pool never keeps the JVM alive on shutdown.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MelreTix-API");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Volatile because worker threads read it while the client thread may change it.
     */
    private volatile String apiKey = "";
    private volatile String lastError = null;

    /**
     * Trims the key and treats null as empty. Clears the last error so an old failure is not shown
     * against a new key.
     */
    public void setApiKey(String key) { this.apiKey = key == null ? "" : key.trim(); this.lastError = null; }
    public String getApiKey() { return apiKey; }
    public String getLastError() { return lastError; }
    public boolean hasKey() { return apiKey != null && apiKey.length() > 0; }

    /** Drop everything so the next lookup re-fetches. */
    public void clearCache() { cache.clear(); fetchedAt.clear(); lastError = null; }

    /**
     * Returns current stats, scheduling a fetch if needed. Never blocks.
     * Until a fetch has completed, returns LOADING rather than placeholder stats.
     */
    public PlayerStats getStats(UUID uuid) {
        if (uuid == null) return PlayerStats.LOADING;
        PlayerStats cached = cache.get(uuid);
        Long at = fetchedAt.get(uuid);
        // An entry with no fetch time counts as stale.
        boolean stale = at == null || (System.currentTimeMillis() - at) > CACHE_TTL;
        if (cached != null && !stale) return cached;
        queue(uuid);
        // Stale data is still returned while the new fetch is queued.
        if (cached != null) return cached;        // old data beats a "?" flicker
        return PlayerStats.LOADING;
    }

    private void queue(final UUID uuid) {
        // Without a key nothing is queued, so the caller keeps getting LOADING.
        if (!hasKey()) return;
        // add returns false if a fetch is already pending, which prevents duplicate submissions.
        if (!pending.add(uuid)) return;
        pool.submit(new Runnable() {
            @Override public void run() {
                try {
                    PlayerStats stats = fetch(uuid);
                    cache.put(uuid, stats);
                    fetchedAt.put(uuid, System.currentTimeMillis());
                } catch (Exception e) {
                    lastError = e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
                    // Cache UNKNOWN so we don't spin retrying a player with no data
                    cache.put(uuid, PlayerStats.UNKNOWN);
                    fetchedAt.put(uuid, System.currentTimeMillis());
                } finally {
                    // Runs on both paths, so a failed player can be queued again once its cache
                    // entry is stale or gone.
                    pending.remove(uuid);
                }
            }
        });
    }

    private PlayerStats fetch(UUID uuid) throws Exception {
        // The UUID is sent without dashes.
        String url = System.getProperty("nno.hypixelApi", "https://api.hypixel.net") + "/v2/player?uuid=" + uuid.toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(6000);
        conn.setRequestProperty("User-Agent", "BedwarsTab/" + BedwarsTabMod.VERSION);
        conn.setRequestProperty("API-Key", apiKey);

        int code = conn.getResponseCode();
        // Error statuses are read from the error stream, so the API's JSON "cause" can still be
        // reported.
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) throw new Exception("Hypixel API HTTP " + code);

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) sb.append(line);
        } finally {
            reader.close();
        }

        JsonObject root = new JsonParser().parse(sb.toString()).getAsJsonObject();
        // A missing or false "success" is treated as a failure. "cause" is preferred over the bare
        // status.
        if (!root.has("success") || !root.get("success").getAsBoolean()) {
            String cause = root.has("cause") ? root.get("cause").getAsString() : ("HTTP " + code);
            throw new Exception(cause);
        }
        lastError = null;

        // A successful response without a player object is treated as a nick.
        if (root.get("player") == null || root.get("player").isJsonNull()) return PlayerStats.NICKED;

        JsonObject player = root.getAsJsonObject("player");
        int star = 0;
        double fk = 0, fd = 0;
        if (player.has("stats") && player.get("stats").isJsonObject()) {
            JsonObject stats = player.getAsJsonObject("stats");
            if (stats.has("Bedwars") && stats.get("Bedwars").isJsonObject()) {
                JsonObject bw = stats.getAsJsonObject("Bedwars");
                if (bw.has("Experience")) star = levelFromExperience(bw.get("Experience").getAsDouble());
                if (bw.has("final_kills_bedwars")) fk = bw.get("final_kills_bedwars").getAsDouble();
                if (bw.has("final_deaths_bedwars")) fd = bw.get("final_deaths_bedwars").getAsDouble();
            }
        }
        // Zero final deaths gives FKDR equal to final kills, which avoids division by zero.
        double fkdr = fd == 0 ? fk : fk / fd;
        return new PlayerStats(star, fkdr, true);
    }

    /**
     * Converts total Bedwars experience to a star level: 100 levels per
     * 487000-XP prestige, the first four levels costing 500/1000/2000/3500
     * and every further level 5000.
     */
    private int levelFromExperience(double exp) {
        if (exp <= 0) return 0;
        double xpPerPrestige = 487000D;
        // Whole prestiges first. For example, 500000 XP gives level 100 with 13000 left over.
        int level = (int) (exp / xpPerPrestige) * 100;
        double remainder = exp % xpPerPrestige;
        // 13000 pays 500, 1000, 2000 and 3500, reaching level 104 with 6000 left, then 6000/5000
        // adds 1 for 105.
        for (int req : new int[] { 500, 1000, 2000, 3500 }) {
            if (remainder < req) return level;
            remainder -= req;
            level++;
        }
        return level + (int) (remainder / 5000D);
    }
}
