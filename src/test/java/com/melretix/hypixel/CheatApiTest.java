/*
 * Checks how CheatApi turns served tag lists into CheatInfo: which tags make a cheater, how a
 * failed request is marked, that a lookup gives LOADING until its answer arrives, and that answers
 * stay cached until clearCache. TestGame.server() runs before each test, and TestGame.data places
 * the JSON a lookup fetches, in a file named after the player in lower case.
 */
package com.melretix.hypixel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melretix.TestGame;

import org.junit.Before;
import org.junit.Test;

public class CheatApiTest {
    private static final CheatApi API = CheatApi.get();

    @Before
    public void server() throws Exception {
        TestGame.server();
    }

    /**
     * Polls until the lookup stops loading, then looks up again to get the finished, cached
     * answer.
     */
    private static CheatInfo answer(String name) throws InterruptedException {
        TestGame.await(() -> !API.lookup(name).loading);
        return API.lookup(name);
    }

    @Test
    public void tagsFromTwoSourcesGiveACheater() throws Exception {
        TestGame.data("tags/ann.json", "[{\"source\":\"bordic\",\"tag\":\"SL\"},{\"source\":\"urchin\",\"tag\":\"C\",\"reason\":\"closet\"}]");
        CheatInfo ann = answer("Ann");
        // Two sources, one of them only SL, still give a cheater; tags keep the JSON array's
        // order.
        assertTrue(ann.cheater);
        assertEquals(2, ann.tags.size());
        assertEquals("urchin", ann.tags.get(1).source);
        assertEquals("closet", ann.tags.get(1).reason);
    }

    @Test
    public void safelistOnlyIsNoCheater() throws Exception {
        TestGame.data("tags/bob.json", "[{\"source\":\"bordic\",\"tag\":\"SL\"}]");
        CheatInfo bob = answer("Bob");
        // A lone SL tag gives neither cheater nor error.
        assertFalse(bob.cheater);
        assertFalse(bob.error);
        assertEquals("SL", bob.tags.get(0).tag);
    }

    @Test
    public void failingStatusGivesError() throws Exception {
        // The stand-in server has no 500; outside its paths (/missing/lookup) it answers 404.
        String base = System.getProperty("nno.cheatApi");
        // Pointing the base address at an unserved path makes the lookup fail; the finally
        // restores it so later tests reach the server.
        System.setProperty("nno.cheatApi", base + "/missing");
        try {
            CheatInfo eve = answer("Eve");
            assertTrue(eve.error);
            assertFalse(eve.cheater);
        } finally {
            System.setProperty("nno.cheatApi", base);
        }
    }

    @Test
    public void loadingUntilTheAnswerHasCome() throws Exception {
        TestGame.data("tags/dan.json", "[{\"source\":\"urchin\",\"tag\":\"B\"}]");
        // The first lookup of an unseen name returns the shared LOADING constant itself.
        assertSame(CheatInfo.LOADING, API.lookup("Dan"));
        assertTrue(answer("Dan").cheater);
    }

    @Test
    public void clearCacheFetchesTheNameAgain() throws Exception {
        assertFalse(answer("Cat").cheater);
        TestGame.data("tags/cat.json", "[{\"source\":\"urchin\",\"tag\":\"B\"}]");
        // Cat's first answer is cached, so the new data is not seen until clearCache forces a
        // fresh fetch.
        assertFalse(API.lookup("Cat").cheater);
        API.clearCache();
        assertTrue(answer("Cat").cheater);
    }
}
