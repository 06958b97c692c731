package com.melretix.hypixel;

import com.melretix.BedwarsTabMod;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Looks players up by name in the cheat database. Non-blocking, cached.
 *
 * The database's address comes from the JVM system property nno.cheatApi; while it is unset
 * every lookup ends as {@link CheatInfo#ERROR} without a request.
 */
public class CheatApi {

    /**
     * One shared instance, so the cache and the pending set are common to every caller.
     */
    private static final CheatApi INSTANCE = new CheatApi();
    public static CheatApi get() { return INSTANCE; }

    /** Keyed by lower-cased name, so lookups ignore case. */
    private final Map<String, CheatInfo> cache = new ConcurrentHashMap<String, CheatInfo>();
    /**
     * Names with a fetch queued or running; it keeps at most one request per name in flight.
     */
    private final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Two daemon threads: at most two requests run at once, the rest wait in the queue, and the
     * threads do not keep the JVM alive at exit.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MelreTix-Cheat");
            t.setDaemon(true);
            return t;
        }
    });

    /** Drop everything so the next lookup re-fetches. */
    public void clearCache() { cache.clear(); }

    /** Returns the cached result, or LOADING while one fetch per name is queued. Never blocks. */
    public CheatInfo lookup(String name) {
        final String key = name.toLowerCase();
        CheatInfo cached = cache.get(key);
        if (cached != null) return cached;
        // add is false while the name is already pending, so repeated calls during a fetch queue
        // nothing more.
        if (pending.add(key)) {
            pool.submit(new Runnable() {
                @Override public void run() {
                    try {
                        cache.put(key, fetch(key));
                    } catch (Exception e) {
                        // Cache ERROR so a failing name is not asked again until the cache is cleared.
                        cache.put(key, CheatInfo.ERROR);
                    } finally {
                        // Removed only after the result is cached, so a lookup in between finds
                        // the result instead of queueing a second fetch.
                        pending.remove(key);
                    }
                }
            });
        }
        return CheatInfo.LOADING;
    }

    private CheatInfo fetch(String name) throws Exception {
        String base = System.getProperty("nno.cheatApi");
        if (base == null || base.isEmpty()) throw new Exception("No cheat database address");
        // The key is already lower-cased, so the request carries the lower-cased name.
        String url = base + "/lookup?name=" + URLEncoder.encode(name, "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The connect wait and each read wait give up after 6 seconds, and the exception caches
        // ERROR.
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(6000);
        conn.setRequestProperty("User-Agent", "BedwarsTab/" + BedwarsTabMod.VERSION);
        int code = conn.getResponseCode();
        if (code >= 400) throw new Exception("Cheat database HTTP " + code);

        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        String line;
        // Line breaks are dropped, since JSON needs none between tokens.
        try {
            while ((line = reader.readLine()) != null) sb.append(line);
        } finally {
            reader.close();
        }

        // A root that is not an object, a missing tags array or a non-object element throws, and
        // the name is cached as ERROR.
        JsonObject root = new JsonParser().parse(sb.toString()).getAsJsonObject();
        if (!root.has("tags") || !root.get("tags").isJsonArray()) throw new Exception("No tags in answer");
        List<CheatInfo.Tag> tags = new ArrayList<CheatInfo.Tag>();
        for (JsonElement el : root.getAsJsonArray("tags")) {
            JsonObject t = el.getAsJsonObject();
            tags.add(new CheatInfo.Tag(text(t, "source"), text(t, "tag"), text(t, "reason")));
        }
        return new CheatInfo(tags, false, false);
    }

    /**
     * A missing key or JSON null gives null; a nested object or array throws.
     */
    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
