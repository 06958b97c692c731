// Stand-in for Minecraft 1.8.9's Minecraft (stubs/: the real game can't be had here).
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiPlayerTabOverlay;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** The game; its host actions (joinServer, pressKey, runTick, renderFrame...) play the player and the window. */
public class Minecraft {
    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public GuiScreen field_71462_r;
    public FontRenderer field_71466_p = new FontRenderer();
    public GameSettings field_71474_y = new GameSettings();
    public File field_71412_D;
    public int displayWidth = 960, displayHeight = 540;

    /** Name the local player gets on the next joinServer. */
    public String playerName = "Player";
    /** Mouse position (GUI units) handed to the open screen's drawScreen. */
    public int mouseX, mouseY;
    public final GuiPlayerTabOverlay tabOverlay = new GuiPlayerTabOverlay(this);
    private final TextureManager textureManager = new TextureManager();
    private ServerData serverData;

    private Minecraft() {
        try {
            // The data folder is a new temporary directory each run, not the game folder.
            field_71412_D = Files.createTempDirectory("minecraft").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The real game creates LWJGL's Keyboard with a native window; here its created flag is set directly.
        lwjgl(Keyboard.class, "created", true);
    }

    /**
     * Creates the game on first use; the real getter only returns the instance built at startup.
     */
    public static Minecraft func_71410_x() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /**
     * A null screen stays null even with no world, where the game opens its main menu instead.
     */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) field_71462_r.func_146281_b();
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        field_71462_r = event.gui;
        ScaledResolution sr = new ScaledResolution(this);
        if (field_71462_r != null) field_71462_r.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
    }

    public TextureManager func_110434_K() { return textureManager; }

    public ServerData func_147104_D() { return serverData; }

    /* ---------------- host actions (launcher and tests) ---------------- */

    /** Enters a fresh world; a null or empty address is singleplayer (no server data). */
    public void joinServer(String address) {
        field_71441_e = new WorldClient();
        field_71439_g = new EntityPlayerSP(playerName, new NetHandlerPlayClient());
        serverData = address == null || address.isEmpty() ? null : new ServerData("Server", address);
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(field_71439_g, field_71441_e));
    }

    public void leaveWorld() {
        field_71439_g = null;
        field_71441_e = null;
        serverData = null;
    }

    /** Key down: to the open screen alone, else the key bindings; then a KeyInputEvent. It stays down until releaseKey. */
    public void pressKey(int code, char ch) {
        keyState(code, true);
        if (field_71462_r != null) {
            field_71462_r.handleKey(ch, code);
        } else {
            KeyBinding.func_74510_a(code, true);
            KeyBinding.func_74507_a(code);
        }
        FMLCommonHandler.instance().bus().post(new InputEvent.KeyInputEvent());
    }

    /** pressKey with no typed character; the key stays held until releaseKey. */
    public void holdKey(int code) { pressKey(code, '\0'); }

    public void releaseKey(int code) {
        keyState(code, false);
        KeyBinding.func_74510_a(code, false);
    }

    /** Types each character into the open screen (key code 0). */
    public void typeText(String text) {
        for (char c : text.toCharArray()) if (field_71462_r != null) field_71462_r.handleKey(c, 0);
    }

    /** Moves the mouse to (x, y) and clicks there on the open screen. */
    public void clickMouse(int x, int y, int button) {
        moveMouse(x, y);
        if (field_71462_r != null) field_71462_r.handleClick(x, y, button);
    }

    public void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /** One mouse-wheel event (positive = up) for the open screen. */
    public void scrollWheel(int delta) {
        if (field_71462_r == null) return;
        lwjgl(Mouse.class, "event_dwheel", delta);
        try {
            field_71462_r.func_146274_d();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            lwjgl(Mouse.class, "event_dwheel", 0);
        }
    }

    /**
     * This only posts the tick events, ticks the open screen and counts the player's age; the
     * game's tick does far more.
     */
    public void runTick() {
        EventBus bus = FMLCommonHandler.instance().bus();
        bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) field_71462_r.func_73876_c();
        if (field_71439_g != null) field_71439_g.field_70173_aa++;
        bus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the HUD events (and the tab list while its key is held), then the open screen. */
    public void renderFrame() {
        field_71466_p.drawn.clear();
        EventBus bus = MinecraftForge.EVENT_BUS;
        bus.post(new RenderGameOverlayEvent.Pre(ElementType.ALL));
        if (field_71474_y.field_74321_H.func_151470_d()) {
            if (!bus.post(new RenderGameOverlayEvent.Pre(ElementType.PLAYER_LIST))) {
                Scoreboard sb = field_71441_e == null ? null : field_71441_e.func_96441_U();
                tabOverlay.func_175249_a(new ScaledResolution(this).func_78326_a(), sb, sb == null ? null : sb.func_96539_a(0));
            }
            bus.post(new RenderGameOverlayEvent.Post(ElementType.PLAYER_LIST));
        }
        bus.post(new RenderGameOverlayEvent.Post(ElementType.ALL));
        if (field_71462_r != null) field_71462_r.func_73863_a(mouseX, mouseY, 0f);
    }

    private static void keyState(int code, boolean down) {
        ((ByteBuffer) lwjgl(Keyboard.class, "keyDownBuffer", null)).put(code, (byte) (down ? 1 : 0));
    }

    /** Sets (unless value is null) and returns one of LWJGL's private static fields. */
    private static Object lwjgl(Class<?> owner, String name, Object value) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            if (value != null) f.set(null, value);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
