// Stand-in for the game's launcher and Forge's mod loader (stubs/: the real game can't be had here).
package standin;

import com.mojang.authlib.GameProfile;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.*;
import java.util.jar.*;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.world.WorldSettings;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

import org.lwjgl.input.Keyboard;

/** Starts the game with a mod jar, then plays one host action per typed line (README: Start). */
public final class Launcher {
    private static final Minecraft mc = Minecraft.func_71410_x();
    private static ScoreObjective sidebar;
    private static final List<String> lines = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        boolean forge = true;
        File gameDir = null, jar = null, data = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--no-forge")) forge = false;
            else if (args[i].equals("--game-dir") && i + 1 < args.length) gameDir = new File(args[++i]);
            else if (jar == null) jar = new File(args[i]);
            else if (data == null) data = new File(args[i]);
            else jar = null;
        }
        if (jar == null || data == null || !jar.isFile() || !data.isDirectory()) {
            System.err.println("usage: java -jar stubs-1.0.9.jar <mod jar> <data folder> [--no-forge] [--game-dir DIR]");
            System.exit(2);
        }
        if (gameDir == null) gameDir = Files.createTempDirectory("nno-game").toFile();
        gameDir.mkdirs();
        mc.field_71412_D = gameDir;

        HttpServer server = ApiServer.start(0, data);
        String api = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("nno.hypixelApi", api);
        System.setProperty("nno.cheatApi", api);

        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Launcher.class.getClassLoader());
        try (JarFile jf = new JarFile(jar)) {
            String configs = jf.getManifest() == null ? null : jf.getManifest().getMainAttributes().getValue("MixinConfigs");
            if (configs != null) for (String name : configs.split(",")) if (!name.trim().isEmpty()) MixinHost.apply(loader, name.trim());
            if (forge) loadForgeMod(jf, loader, gameDir);
        }
        EntityPlayerSP.echo = System.out;
        System.out.println("game folder " + gameDir + ", API " + api + (forge ? "" : ", no Forge"));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !(line = line.trim()).equals("quit"); ) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                run(line);
            } catch (Throwable e) {
                System.out.println("error: " + line + ": " + (e instanceof ArrayIndexOutOfBoundsException ? "missing argument"
                        : e.getMessage() != null ? e.getMessage() : e.toString()));
            }
        }
        server.stop(0);
        System.exit(0);
    }

    /** As Forge does: builds the @Mod class, then calls its handlers with pre-init, then init. */
    private static void loadForgeMod(JarFile jf, ClassLoader loader, File gameDir) throws Exception {
        for (JarEntry entry : Collections.list(jf.entries())) {
            String name = entry.getName();
            if (!name.endsWith(".class")) continue;
            Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            Object instance = c.getDeclaredConstructor().newInstance();
            for (Object event : new Object[] {new FMLPreInitializationEvent(new File(gameDir, "config/" + mod.modid() + ".cfg")), new FMLInitializationEvent()}) {
                for (Method m : c.getMethods()) {
                    Class<?>[] p = m.getParameterTypes();
                    if (m.isAnnotationPresent(Mod.EventHandler.class) && p.length == 1 && p[0] == event.getClass()) m.invoke(instance, event);
                }
            }
            // Only the first @Mod class in the jar's entry order is built and given pre-init and
            // init, and the rest of the jar is not scanned; Forge builds every @Mod class it finds
            // in a mod jar.
            return;
        }
        throw new IllegalStateException("no @Mod class in " + jf.getName());
    }

    private static void run(String line) throws Exception {
        String[] split = line.split("\\s+", 2);
        String rest = split.length > 1 ? split[1].replace('&', '§') : "";
        String[] a = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        if (split[0].matches("sidebar|line|player|say") && mc.field_71439_g == null) throw new IllegalStateException("join a server first");
        EntityPlayerSP player = mc.field_71439_g;
        Scoreboard sb = mc.field_71441_e == null ? null : mc.field_71441_e.func_96441_U();
        switch (split[0]) {
            case "join": mc.joinServer(rest); sidebar = null; break;
            case "name": mc.playerName = a[0]; break;
            case "sidebar":
                sidebar = sb.addScoreObjective("sidebar");
                sidebar.setDisplayName(rest);
                sb.setObjectiveInDisplaySlot(1, sidebar);
                lines.clear();
                break;
            case "line":
                if (sidebar == null) throw new IllegalStateException("no sidebar yet");
                String entry = rest;
                while (lines.contains(entry)) entry += "§r"; // equal (e.g. blank) lines need distinct entries
                lines.add(entry);
                sb.getValueFromObjective(entry, sidebar).setScorePoints(15 - lines.size());
                break;
            case "player": addPlayer(a, player, sb); break;
            case "say":
                if (!rest.startsWith("/")) player.func_71165_d(rest);
                else if (ClientCommandHandler.instance.func_71556_a(player, rest) == 0) System.out.println("Unknown command");
                break;
            case "press": // a human tap spans game ticks
                int code = key(a[0]);
                mc.pressKey(code, a[0].matches("[A-Za-z0-9]") ? a[0].toLowerCase().charAt(0) : '\0');
                mc.runTick();
                mc.releaseKey(code);
                mc.runTick();
                break;
            case "hold": mc.holdKey(key(a[0])); break;
            case "release": mc.releaseKey(key(a[0])); break;
            case "type": mc.typeText(rest); break;
            case "click": mc.clickMouse(Integer.parseInt(a[0]), Integer.parseInt(a[1]), 0); break;
            case "move": mc.moveMouse(Integer.parseInt(a[0]), Integer.parseInt(a[1])); break;
            case "wheel": mc.scrollWheel(Integer.parseInt(a[0])); break;
            case "tick": for (int i = a.length > 0 ? Integer.parseInt(a[0]) : 1; i > 0; i--) mc.runTick(); break;
            case "render": render(new File(split[1])); break;
            case "wait": Thread.sleep(Long.parseLong(a[0])); break;
            case "screen": System.out.println(mc.field_71462_r == null ? "none" : mc.field_71462_r.getClass().getSimpleName()); break;
            default: throw new IllegalArgumentException("unknown action");
        }
    }

    /** player NAME UUID PREFIX|- [PING] [spectator]; one team per distinct prefix. */
    private static void addPlayer(String[] a, EntityPlayerSP player, Scoreboard sb) {
        String id = a[1].replace("-", "");
        if (!id.matches("[0-9a-fA-F]{32}")) throw new IllegalArgumentException("bad UUID " + a[1]);
        NetworkPlayerInfo info = new NetworkPlayerInfo(new GameProfile(
                UUID.fromString(id.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5")), a[0]));
        for (int i = 3; i < a.length; i++) {
            if (a[i].equals("spectator")) info.setGameType(WorldSettings.GameType.SPECTATOR);
            else info.setResponseTime(Integer.parseInt(a[i]));
        }
        player.field_71174_a.addPlayerInfo(info);
        if (a[2].equals("-")) return;
        if (sb.getTeam(a[2]) == null) sb.createTeam(a[2]).setNamePrefix(a[2]);
        sb.addPlayerToTeam(a[0], a[2]);
    }

    /** One frame, over a plain grey backdrop, as a PNG. */
    private static void render(File file) throws Exception {
        BufferedImage image = new BufferedImage(mc.displayWidth, mc.displayHeight, BufferedImage.TYPE_INT_RGB);
        Canvas.begin(image);
        try {
            Canvas.rect(0, 0, mc.displayWidth, mc.displayHeight, 0xFF5A6E82);
            mc.renderFrame();
        } finally {
            Canvas.end();
        }
        ImageIO.write(image, "png", file);
        System.out.println("rendered " + file);
    }

    private static int key(String name) {
        int code = Keyboard.getKeyIndex(name.toUpperCase());
        if (code == Keyboard.KEY_NONE) throw new IllegalArgumentException("unknown key " + name);
        return code;
    }
}
