/*
 * Bootstraps a client-side mod. It loads a Forge config file into public fields, registers the tab
 * overlay renderer, a key handler, the chat command and two key bindings, then hands the API key
 * to the Hypixel client. Two entry paths reach the same pair of steps: Forge's preInit then init,
 * or the static initLunar when no Forge lifecycle runs. Config loading must come first because
 * commonInit reads apiKey and both key codes. Other classes read and change settings through the
 * static instance, then call saveConfig, which persists the fields and reapplies the key codes.
 */
package com.melretix;

import com.melretix.command.MelreTixCommand;
import com.melretix.gui.KeyHandler;
import com.melretix.hypixel.HypixelApi;
import com.melretix.render.TabOverlayRenderer;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * No Need Overlay — a Minecraft 1.8.9 Forge mod that draws a custom BedWars
 * tab overlay backed by the Hypixel API.
 *
 * Registers the "/nno" command (alias /noneedoverlay and /melretix) and
 * re-bindable keys for opening the settings and the cheater list.
 */
@Mod(modid = BedwarsTabMod.MODID, name = BedwarsTabMod.NAME, version = BedwarsTabMod.VERSION,
     clientSideOnly = true, acceptedMinecraftVersions = "[1.8.9]")
public class BedwarsTabMod {

    public static final String MODID = "nno";
    public static final String NAME = "No Need Overlay";
    public static final String VERSION = "1.0.9";

    /** LWJGL key codes used when the config has no value. */
    public static final int DEFAULT_SETTINGS_KEY = 27;
    public static final int DEFAULT_CHEATER_KEY = 50;

    /**
     * Set by both entry paths before config is read; initLunar also treats a non-null value as
     * meaning setup has already started.
     */
    public static BedwarsTabMod instance;

    private Configuration config;
    private File configFile;
    /**
     * Guards commonInit so a second call, from either entry path, does not register listeners, the
     * command or key bindings a second time.
     */
    private boolean initialized = false;

    /* ===================== config fields (read by overlay/gui) ===================== */
    public String apiKey = "";
    public boolean enabled = true;
    public boolean showFkdr = true;
    public boolean showCheatIcons = true;
    public boolean autoCheatCheck = true;
    public boolean debugMode = false;
    public boolean teamReport = false;
    /** Where the team report is sent: "team" or "party". */
    public String teamReportChannel = "team";
    /**
     * Both key codes start at the defaults and are replaced by loadConfig with values kept inside
     * 0..255.
     */
    public int settingsKeyCode = DEFAULT_SETTINGS_KEY;
    public int cheaterKeyCode = DEFAULT_CHEATER_KEY;

    public static KeyBinding settingsKey;
    public static KeyBinding cheaterKey;

    /* ===================== Forge entry ===================== */

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Assigned first, as in initLunar, so the static handle is set even if config loading
        // throws.
        instance = this;
        commonConfigInit(event.getSuggestedConfigurationFile());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        commonInit();
    }

    /* ===================== Lunar/no-Forge entry ===================== */

    /**
     * Initialization used when the class is loaded without Forge calling
     * {@link #preInit}/{@link #init}. Does nothing if an instance already exists.
     */
    public static synchronized void initLunar() {
        if (instance != null) return;
        BedwarsTabMod mod = new BedwarsTabMod();
        // Published before config loading, under the class lock, so any later call returns at the
        // check above even when loading or init fails below; those failures are swallowed and the
        // fields keep their initializer values.
        instance = mod;
        try {
            // Uses a "config" folder beneath the directory held by the game object, creating it
            // when missing, and keeps the settings in nno.cfg inside it.
            File dir = new File(Minecraft.func_71410_x().field_71412_D, "config");
            if (!dir.exists()) dir.mkdirs();
            mod.commonConfigInit(new File(dir, "nno.cfg"));
        } catch (Throwable ignored) { }
        // Runs even when config loading failed, in which case registration uses the field
        // initializer values for the API key and key codes.
        try { mod.commonInit(); } catch (Throwable ignored) { }
    }

    public void commonConfigInit(File suggestedConfigFile) {
        this.configFile = suggestedConfigFile;
        // A new Configuration replaces any earlier one, so calling this again rereads everything
        // from the given file.
        config = new Configuration(configFile);
        loadConfig();
    }

    public void commonInit() {
        if (initialized) return;
        initialized = true;

        MinecraftForge.EVENT_BUS.register(new TabOverlayRenderer());

        KeyHandler keyHandler = new KeyHandler();

        // The key handler listens on both the FML bus and the Forge bus; the FML bus is optional.
        try { FMLCommonHandler.instance().bus().register(keyHandler); } catch (Throwable ignored) { }
        MinecraftForge.EVENT_BUS.register(keyHandler);

        // Command registration must never prevent the mod from loading.
        try { ClientCommandHandler.instance.func_71560_a(new MelreTixCommand()); } catch (Throwable ignored) { }

        // Re-bindable keys, visible in Minecraft's controls screen.
        try {
            // Built from the key codes loaded from config, so commonConfigInit must already have
            // run; the last argument is the category both bindings share.
            settingsKey = new KeyBinding("Open No Need Overlay settings", settingsKeyCode, "No Need Overlay");
            cheaterKey = new KeyBinding("Open cheater list", cheaterKeyCode, "No Need Overlay");
            ClientRegistry.registerKeyBinding(settingsKey);
            ClientRegistry.registerKeyBinding(cheaterKey);
        } catch (Throwable ignored) { }

        // Passes the loaded key to the shared API client; the /nno key command later updates it
        // directly as well.
        HypixelApi.get().setApiKey(apiKey);
    }

    /** Push the configured key codes onto the key bindings (safe to call repeatedly). */
    public void applyKeyBinds() {
        try {
            // Null checks cover the case where binding registration in commonInit failed or has
            // not happened yet.
            if (settingsKey != null) settingsKey.func_151462_b(settingsKeyCode);
            if (cheaterKey != null) cheaterKey.func_151462_b(cheaterKeyCode);
            KeyBinding.func_74508_b();
        } catch (Throwable ignored) { }
    }

    /* ===================== config ===================== */

    public void loadConfig() {
        config.load();
        apiKey = config.getString("apiKey", "general", "",
                "Your Hypixel API key (run /api new on Hypixel or use a developer key)");
        enabled = config.getBoolean("enabled", "general", true, "Enable the custom BedWars tab list");
        showFkdr = config.getBoolean("showFkdr", "general", true, "Show FKDR next to each player");
        showCheatIcons = config.getBoolean("showCheatIcons", "general", true,
                "Show a warning icon for flagged cheaters");
        autoCheatCheck = config.getBoolean("autoCheatCheck", "general", true,
                "Automatically look players up in the cheat database");
        debugMode = config.getBoolean("debugMode", "general", false,
                "Show in-game diagnostics for GUI and keybind events");
        teamReport = config.getBoolean("teamReport", "general", false,
                "Announce combined enemy team stars/FKDR and cheaters in chat");
        teamReportChannel = config.getString("teamReportChannel", "general", "team",
                "Where to send the report: team or party");
        // The 0 and 255 bounds keep the returned code within that range whatever the file holds,
        // so an out-of-range entry never reaches the key bindings as is.
        settingsKeyCode = config.getInt("settingsKey", "keys", DEFAULT_SETTINGS_KEY, 0, 255,
                "LWJGL key code for the settings screen");
        cheaterKeyCode = config.getInt("cheaterKey", "keys", DEFAULT_CHEATER_KEY, 0, 255,
                "LWJGL key code for the cheater list");
        // Writes back only when reading changed the stored data, such as when a missing entry was
        // added with its default and comment.
        if (config.hasChanged()) config.save();
    }

    public void saveConfig() {
        // Each get passes the same default as loadConfig, so a property missing from the file is
        // created before set overwrites it with the current field value.
        config.get("general", "apiKey", "").set(apiKey);
        config.get("general", "enabled", true).set(enabled);
        config.get("general", "showFkdr", true).set(showFkdr);
        config.get("general", "showCheatIcons", true).set(showCheatIcons);
        config.get("general", "autoCheatCheck", true).set(autoCheatCheck);
        config.get("general", "debugMode", false).set(debugMode);
        config.get("general", "teamReport", false).set(teamReport);
        config.get("general", "teamReportChannel", "team").set(teamReportChannel);
        config.get("keys", "settingsKey", DEFAULT_SETTINGS_KEY).set(settingsKeyCode);
        config.get("keys", "cheaterKey", DEFAULT_CHEATER_KEY).set(cheaterKeyCode);
        // Saves unconditionally, then pushes the key codes onto the live bindings so a changed key
        // takes effect without a restart.
        config.save();
        applyKeyBinds();
    }
}
