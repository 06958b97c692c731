/*
 * Writes a config holding two key codes before the mod first starts, then checks that preInit
 * applies them to the key bindings, that the tab starts enabled, and that "/nno toggle" disables
 * it and saves B:enabled=false.
 */
package com.melretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraftforge.client.ClientCommandHandler;

import org.junit.Test;

public class StartTest {

    @Test
    public void modStartsFromItsConfigAndTakesCommands() throws Exception {
        // Must run before TestGame.start(), which reads the config only on the first start in this
        // JVM.
        TestGame.config().getParentFile().mkdirs();
        Files.write(TestGame.config().toPath(), "keys {\n    I:settingsKey=37\n    I:cheaterKey=36\n}\n".getBytes(StandardCharsets.UTF_8));
        BedwarsTabMod mod = TestGame.start();
        assertEquals(37, BedwarsTabMod.settingsKey.func_151463_i());
        assertEquals(36, BedwarsTabMod.cheaterKey.func_151463_i());
        assertTrue(mod.enabled);

        TestGame.join("mc.hypixel.net", null);
        assertEquals(1, ClientCommandHandler.instance.func_71556_a(TestGame.mc.field_71439_g, "/nno toggle"));
        assertFalse(mod.enabled);
        String cfg = new String(Files.readAllBytes(TestGame.config().toPath()), StandardCharsets.UTF_8);
        assertTrue(cfg, cfg.contains("B:enabled=false"));
    }
}
