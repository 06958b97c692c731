/*
 * Checks HypixelApi's per-UUID stats cache: star and FKDR from served player data, the NICKED and
 * UNKNOWN results, the error text for a rejected key, and refetching a stale entry. Before each
 * test the server restarts and the key is set to test-key.
 */
package com.melretix.hypixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.melretix.TestGame;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;

public class HypixelApiTest {
    private static final HypixelApi API = HypixelApi.get();

    @Before
    public void server() throws Exception {
        TestGame.server();
        API.setApiKey("test-key");
    }

    private static PlayerStats loaded(String name) throws InterruptedException {
        UUID id = TestGame.uuid(name);
        TestGame.await(() -> API.getStats(id).loaded);
        return API.getStats(id);
    }

    @Test
    public void starAndFkdrFromThePlayer() throws Exception {
        // By the expected results, 500000 experience gives star 105 and 30 final kills over 10
        // final deaths give FKDR 3.0.
        TestGame.stats("Ann", 500000, 30, 10);
        TestGame.stats("Bob", 0, 7, 0);
        PlayerStats ann = loaded("Ann");
        assertEquals(105, ann.star);
        assertEquals(3.0, ann.fkdr, 1e-9);
        assertFalse(ann.nicked);
        // With zero final deaths the FKDR is the kill count alone: 7 kills give 7.0.
        assertEquals(7.0, loaded("Bob").fkdr, 1e-9);
        // A name with no player record yields the shared NICKED constant.
        assertSame(PlayerStats.NICKED, loaded("Nobody"));
    }

    @Test
    public void wrongKeyCachesUnknownAndSaysWhy() throws Exception {
        TestGame.stats("Cat", 500000, 30, 10);
        API.setApiKey("wrong-key");
        // A rejected key caches Cat as UNKNOWN; even after the good key is back, a new request and
        // a half-second wait still return UNKNOWN.
        assertSame(PlayerStats.UNKNOWN, loaded("Cat"));
        assertEquals("Invalid API key", API.getLastError());
        API.setApiKey("test-key");
        API.getStats(TestGame.uuid("Cat"));
        Thread.sleep(500);
        assertSame(PlayerStats.UNKNOWN, API.getStats(TestGame.uuid("Cat")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void staleEntryIsReturnedAndFetchedAgain() throws Exception {
        TestGame.stats("Dan", 500000, 30, 10);
        UUID id = TestGame.uuid("Dan");
        PlayerStats old = loaded("Dan");
        TestGame.stats("Dan", 500000, 60, 10);
        Field at = HypixelApi.class.getDeclaredField("fetchedAt");
        at.setAccessible(true);
        ((Map<UUID, Long>) at.get(API)).put(id, System.currentTimeMillis() - 11 * 60 * 1000L);
        assertSame(old, API.getStats(id));
        TestGame.await(() -> API.getStats(id) != old);
        assertEquals(6.0, API.getStats(id).fkdr, 1e-9);
    }
}
