package com.melretix.render;

import com.melretix.BedwarsTabMod;
import com.melretix.hypixel.CheatApi;
import com.melretix.hypixel.CheatInfo;
import com.melretix.hypixel.HypixelApi;
import com.melretix.hypixel.PlayerStats;
import com.melretix.util.HypixelDetector;
import com.melretix.util.MatchStats;
import com.melretix.util.TeamResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldSettings;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Draws the Hypixel-style Bed Wars tab list:
 *
 *   YOU ARE PLAYING ON MC.HYPIXEL.NET        ← white + yellow
 *   ┌──────────────────────────────────┐
 *   │     [R]  Red                     │      ← one panel per team
 *   │ [R] [star] name        FKDR 1.8  │
 *   │  ...                             │
 *   └──────────────────────────────────┘
 *   RANKS, BOOSTERS & MORE! STORE...         ← footer
 *
 * Layout:
 *  - One column for 1 team, two columns for 2+ teams.
 *  - Every player row has the star icon with the level inside it.
 *  - Colors follow the team color; the local player is yellow.
 *
 * Rendering happens on:
 *  - RenderGameOverlayEvent.Pre(PLAYER_LIST): cancels vanilla's list so ours is
 *    the only one.
 *  - onRenderOverlayPost(ALL): fallback when no PLAYER_LIST Pre event arrived in
 *    the last second; draws while the Tab key is held.
 *  - renderNow(): draws on demand for callers outside the event handlers.
 */
public class TabOverlayRenderer extends Gui {

    /** The live instance, so renderNow() can reuse this rendering from outside the event handlers. */
    private static TabOverlayRenderer active;

    public TabOverlayRenderer() { active = this; }

    /**
     * Draw the Bed Wars tab overlay right now, if it should be open.
     *
     * Returns true if it drew. Safe to call every frame — when the overlay isn't
     * supposed to be open it just draws nothing.
     */
    public static boolean renderNow() {
        // Falls back to a fresh renderer when none has been built yet; the constructor then also
        // makes it the shared instance.
        TabOverlayRenderer r = active != null ? active : new TabOverlayRenderer();
        if (BedwarsTabMod.instance == null || !BedwarsTabMod.instance.enabled) return false;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71439_g.field_71174_a == null) return false;
        // Open only while the Tab key is held, as for the Post fallback.
        if (mc.field_71474_y == null || mc.field_71474_y.field_74321_H == null) return false;
        if (!mc.field_71474_y.field_74321_H.func_151470_d()) return false;
        if (!(HypixelDetector.onHypixel() && HypixelDetector.inBedwars())) return false;

        Map<BwTeam, List<TabEntry>> teams = r.collect(mc.field_71439_g.field_71174_a);
        if (teams.isEmpty()) return false;

        // Stamping the time here makes the Post fallback skip for the next second, so the overlay
        // drawn here isn't drawn a second time in the same frame.
        r.lastPlayerListEvent = System.currentTimeMillis(); // suppress the post fallback

        try {
            // Draw the overlay inside its own pushed matrix.
            GlStateManager.func_179094_E();
            // The pop and colour reset in the finally block run even if draw throws, so a failed
            // frame can't leave the matrix stack unbalanced or the colour tinted.
            r.draw(mc, new ScaledResolution(mc), teams);
        } finally {
            GlStateManager.func_179121_F();
            GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        }
        return true;
    }

    private static final ResourceLocation ICONS = new ResourceLocation("textures/gui/icons.png");

    private static final int BG          = 0xD9060A12;
    private static final int PANEL_BG    = 0xB3000512;   // translucent panel fill
    private static final int ROW_BG      = 0x00000000;
    private static final int ROW_BG_ALT  = 0x00000000;
    private static final int TEXT        = 0xFFFFFFFF;
    private static final int TEXT_DIM    = 0xFFAAAAAA;
    private static final int ACCENT      = 0xFF4FD8FF;   // hud cyan accent
    private static final int GOLD        = 0xFFFFAA00;
    private static final int YELLOW      = 0xFFFFFF55;

    private static final String CHEAT_ICON = "\u26a0";   // warning sign
    private static final int CHEAT_RED     = 0xFFFF5555;
    private static final int CHEAT_ROW_BG  = 0x55FF7777; // red cheat row highlight
    private static final int NICK_ROW_BG   = 0x44FFAA33; // orange nicked row highlight

    // Panel layout is measured in fixed VIRTUAL pixels. When the real content is
    // wider than that, the whole overlay is scaled DOWN ONCE (0.7..1.0) instead of
    // stretching the box.
    private static final int MIN_PANEL_W = 232;
    private static final int MAX_PANEL_W = 300;
    private static final float MIN_SCALE = 0.7f;

    private static final int ROW_H     = 13;
    private static final int PANEL_PAD = 5;
    private static final int GAP       = 8;
    private static final int HEADER_H  = 14;
    private static final int HEAD_W    = 10;   // skin-face icon
    private static final int PING_W    = 10;   // signal bars

    /** Wall-clock time of the last RenderGameOverlayEvent.Pre(PLAYER_LIST); see
     *  onRenderOverlayPost. */
    private long lastPlayerListEvent = 0L;

    /**
     * Replaces vanilla's tab list with ours — runs at HIGH priority so it cancels
     * the event before lower-priority handlers see it. Only the Pre event is
     * cancellable, so this is where vanilla's list is suppressed.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onRenderOverlay(RenderGameOverlayEvent.Pre event) {
        if (event.type != RenderGameOverlayEvent.ElementType.PLAYER_LIST) return;

        // Stamped before the enabled and Bed Wars checks, so any PLAYER_LIST Pre event, handled or
        // not, turns off the Post fallback for a second.
        lastPlayerListEvent = System.currentTimeMillis();

        if (BedwarsTabMod.instance == null || !BedwarsTabMod.instance.enabled) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71439_g.field_71174_a == null) return;
        if (!(HypixelDetector.onHypixel() && HypixelDetector.inBedwars())) return;

        Map<BwTeam, List<TabEntry>> teams = collect(mc.field_71439_g.field_71174_a);
        // Returning without cancelling leaves vanilla's list on screen while the tab data is still
        // empty.
        if (teams.isEmpty()) return; // not yet populated → leave vanilla alone

        // Only cancelled once there is something to draw, so the player is never left with no tab
        // list at all.
        event.setCanceled(true);

        draw(mc, new ScaledResolution(mc), teams);
    }

    /**
     * Fallback to onRenderOverlay for frames without a PLAYER_LIST Pre event: after
     * ALL is drawn, draws the overlay on top while the vanilla Tab key
     * (field_74321_H) is held. Skips if a Pre event was seen within the last second,
     * so the overlay isn't drawn twice.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onRenderOverlayPost(RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;

        // Pre handled the player list recently — don't draw twice.
        long sinceEvent = System.currentTimeMillis() - lastPlayerListEvent;
        // The one-second window also covers frames where Pre fires less often than Post; a shorter
        // window could show both lists at once.
        if (sinceEvent < 1000) return;

        if (BedwarsTabMod.instance == null || !BedwarsTabMod.instance.enabled) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71439_g.field_71174_a == null) return;
        if (mc.field_71474_y == null || mc.field_71474_y.field_74321_H == null) return;

        // Only in Bed Wars, only while the Tab key is actually held.
        if (!mc.field_71474_y.field_74321_H.func_151470_d()) return;
        if (!(HypixelDetector.onHypixel() && HypixelDetector.inBedwars())) return;

        Map<BwTeam, List<TabEntry>> teams = collect(mc.field_71439_g.field_71174_a);
        if (teams.isEmpty()) return; // avoid drawing empty boxes when not yet loaded

        draw(mc, new ScaledResolution(mc), teams);
    }

    // ------------------------------------------------------------------ data

    private Map<BwTeam, List<TabEntry>> collect(NetHandlerPlayClient netHandler) {
        Map<BwTeam, List<TabEntry>> teams = new LinkedHashMap<BwTeam, List<TabEntry>>();

        // Snapshot into a fresh list before sorting so the handler's own player
        // info collection is never modified.
        List<NetworkPlayerInfo> infos =
            new ArrayList<NetworkPlayerInfo>(netHandler.func_175106_d());
        // Sorted by name without case before grouping, so players inside each team panel are
        // listed alphabetically.
        Collections.sort(infos, new Comparator<NetworkPlayerInfo>() {
            public int compare(NetworkPlayerInfo first, NetworkPlayerInfo second) {
                return name(first).compareToIgnoreCase(name(second));
            }
        });

        for (NetworkPlayerInfo info : infos) {
            // Spectators go into their own group; everyone else by resolved team.
            BwTeam team;
            if (info.func_178848_b() == WorldSettings.GameType.SPECTATOR) {
                team = BwTeam.SPECTATOR;
            } else {
                team = TeamResolver.resolve(info);
                // Players with no team are left out entirely, so a lobby with nobody on a team
                // gives an empty map and nothing is drawn.
                if (team == BwTeam.NONE) continue; // not on any team
            }

            TabEntry entry = new TabEntry(info, name(info), team);
            // Stats are looked up by profile UUID, but the cheat lookup below uses the username.
            entry.stats = HypixelApi.get().getStats(info.func_178845_a().getId());
            // Cheat lookup by username, only when auto-check is enabled.
            if (BedwarsTabMod.instance != null && BedwarsTabMod.instance.autoCheatCheck) {
                entry.cheat = CheatApi.get().lookup(entry.name);
            } else {
                // Resets to CLEAN rather than null, so turning off auto-check also clears any
                // earlier flag.
                entry.cheat = CheatInfo.CLEAN;
            }

            List<TabEntry> list = teams.get(team);
            if (list == null) { list = new ArrayList<TabEntry>(); teams.put(team, list); }
            list.add(entry);
        }

        Map<BwTeam, List<TabEntry>> ordered = new LinkedHashMap<BwTeam, List<TabEntry>>();
        // Teams are laid out in this fixed order and spectators always come last. A team missing
        // from this array never appears, even if it has players.
        for (BwTeam t : new BwTeam[]{BwTeam.BLUE, BwTeam.GREEN, BwTeam.RED, BwTeam.YELLOW, BwTeam.AQUA,
                BwTeam.WHITE, BwTeam.PINK, BwTeam.GRAY, BwTeam.SPECTATOR}) {
            if (teams.containsKey(t)) ordered.put(t, teams.get(t));
        }
        return ordered;
    }

    private static String name(NetworkPlayerInfo info) {
        // A null profile name becomes "", so the sort comparator and the name-width maths never
        // see null.
        return info.func_178845_a().getName() == null ? "" : info.func_178845_a().getName();
    }

    private static String displayName(NetworkPlayerInfo info) {
        if (info.func_178854_k() != null) return info.func_178854_k().func_150254_d();
        return ScorePlayerTeam.func_96667_a(info.func_178850_i(), name(info));
    }

    // ----------------------------------------------------------------- draw

    /** Measured row-content width (px) for one entry, matching drawRow's layout. */
    private int rowWidth(FontRenderer fr, TabEntry e, boolean fkdrOn) {
        // Must stay in step with drawRow: 18 is the same fixed text start, and each added width
        // mirrors a step there. Any drift skews the scale-to-fit.
        int w = 18;                                     // fixed left edge after the head icon
        if (showsCheatIcon(e)) {                        // optional cheat warning prefix
            w += fr.func_78256_a(CHEAT_ICON) + 2;
        }
        w += fr.func_78256_a("[" + e.team.letter + "]") + 3;
        w += StarRenderer.width(fr, e.stats.star, e.stats.loaded, e.stats.nicked) + 4;
        w += fr.func_78256_a(e.name);
        w += HEAD_W;
        // The 3 and 5 match the gaps drawRow leaves around the FKDR label and value.
        if (fkdrOn) w += fr.func_78256_a("FKDR") + 3
                       + fr.func_78256_a(e.stats.fkdrText()) + 5;
        w += PING_W + 5;
        return w;
    }

    private void draw(Minecraft mc, ScaledResolution sr, Map<BwTeam, List<TabEntry>> teams) {
        FontRenderer fr = mc.field_71466_p;
        boolean fkdrOn = BedwarsTabMod.instance.showFkdr;

        List<Map.Entry<BwTeam, List<TabEntry>>> list =
            new ArrayList<Map.Entry<BwTeam, List<TabEntry>>>(teams.entrySet());

        // One-pass scale-to-fit: measure the widest player row, then shrink the
        // whole overlay a single uniform factor if it exceeds the panel width.
        int needed = 0;
        for (Map.Entry<BwTeam, List<TabEntry>> en : list) {
            for (TabEntry e : en.getValue()) needed = Math.max(needed, rowWidth(fr, e, fkdrOn));
        }
        int cols = list.size() > 1 ? 2 : 1;
        int panelW = Math.max(MIN_PANEL_W, Math.min(MAX_PANEL_W, needed));
        // For example, a widest row of 400 gives panelW 300 and scale 0.75. At 500 the ratio 0.6
        // is clamped to 0.7, so rows can still overflow and names get trimmed.
        float scale = (needed <= panelW) ? 1f : Math.max(MIN_SCALE, (float) panelW / needed);
        // Dividing by the scale makes rows laid out this wide come back to panelW once scaled. For
        // example, 300 / 0.75 gives 400 virtual px.
        int virtualW = (int) Math.floor(panelW / scale);  // layout width in virtual px

        // Rounds up: 3 teams in 2 columns gives 2 grid rows, and the last row holds a single
        // panel.
        int rows = (list.size() + cols - 1) / cols;
        int[] rowHeights = new int[rows];
        for (int i = 0; i < list.size(); i++) {
            int h = panelHeight(list.get(i).getValue().size());
            int r = i / cols;
            // Panels in the same grid row share the tallest panel's height, so the next row starts
            // below the longest team.
            if (h > rowHeights[r]) rowHeights[r] = h;
        }
        int gridH = 0;
        for (int h : rowHeights) gridH += h + GAP;
        // Takes off the gap added after the last row. With no teams, gridH would be -GAP, but
        // every caller returns early on an empty map.
        gridH -= GAP;

        int gridW = cols * panelW + (cols - 1) * GAP;
        // The 24 is 12 px of margin on each side, matching the left + 12 offset used for the
        // panels.
        int totalW = gridW + 24;
        int headerH = 24;
        // Optional match line: kills / final kills / beds broken.
        MatchStats match = MatchStats.read();
        boolean showMatch = match.any();
        int footerH = 30 + (showMatch ? 12 : 0);        // store line + optional match line
        int totalH = headerH + gridH + footerH;

        int left = (sr.func_78326_a() - totalW) / 2;
        int top = 4;

        // Panel rendering combines blend, alpha, and solids — set the blend explicitly
        // instead of trusting whatever state was left behind.
        GlStateManager.func_179147_l();
        // 770/771 are SRC_ALPHA / ONE_MINUS_SRC_ALPHA for colour, and 1/0 keeps the source alpha.
        GlStateManager.func_179120_a(770, 771, 1, 0);

        // outer overlay box + neon tech frame
        func_73734_a(left, top, left + totalW, top + totalH, BG);
        TechFrame.draw(left, top, left + totalW, top + totalH, ACCENT, 34, true);

        // header: "YOU ARE PLAYING ON " + "MC.HYPIXEL.NET"
        String h1 = "YOU ARE PLAYING ON ";
        String h2 = "MC.HYPIXEL.NET";
        int hw = fr.func_78256_a(h1) + fr.func_78256_a(h2);
        int hx = left + (totalW - hw) / 2;
        fr.func_175063_a(h1, hx, top + 9, TEXT);
        fr.func_175063_a(h2, hx + fr.func_78256_a(h1), top + 9, YELLOW);

        int y = top + headerH;
        for (int i = 0; i < list.size(); i++) {
            int col = i % cols;
            int row = i / cols;
            int px = left + 12 + col * (panelW + GAP);
            int py = y;
            for (int r = 0; r < row; r++) py += rowHeights[r] + GAP;
            drawPanel(mc, fr, px, py, panelW, virtualW, scale,
                list.get(i).getKey(), list.get(i).getValue(), fkdrOn);
        }

        int fy = top + headerH + gridH + 7;

        if (showMatch) {
            drawMatchLine(fr, left, totalW, fy, match);
            fy += 12;
        }

        // footer: "RANKS, BOOSTERS & MORE! " + "STORE.HYPIXEL.NET" (like Hypixel)
        String f1 = "RANKS, BOOSTERS & MORE! ";
        String f2 = "STORE.HYPIXEL.NET";
        int fw = fr.func_78256_a(f1) + fr.func_78256_a(f2);
        int fx = left + (totalW - fw) / 2;
        fr.func_175063_a(f1, fx, fy, TEXT_DIM);
        fr.func_175063_a(f2, fx + fr.func_78256_a(f1), fy, GOLD);

        // Surface Hypixel API problems right in the overlay so users see WHY
        // stats/stars are missing.
        String apiError = HypixelApi.get().getLastError();
        if (!HypixelApi.get().hasKey() || apiError != null) {
            String warn = !HypixelApi.get().hasKey()
                ? (EnumChatFormatting.RED + "Set your Hypixel developer API key in No Need Overlay settings")
                : (EnumChatFormatting.RED + "Hypixel API: " + apiError);
            // Drawn 11 px below the footer line. totalH does not reserve space for it, so it sits
            // just outside the outer box.
            fr.func_175063_a(warn, left + (totalW - fr.func_78256_a(warn)) / 2f, fy + 11, CHEAT_RED);
        }

        // Restore known GL state for everything drawn after us.
        GlStateManager.func_179084_k();
        // Blend is turned off afterwards, whatever its state was before this method ran.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    /**
     * Renders only the non-empty match stats ("Kills: N | Final Kills: N | Beds
     * Broken: N"), centered. Each label is TEXT_DIM and value ACCENT. Caller
     * gates on match.any(); this just skips whichever individual fields are negative.
     */
    private void drawMatchLine(FontRenderer fr, int left, int totalW, int y, MatchStats m) {
        List<String[]> parts = new ArrayList<String[]>();
        if (m.kills >= 0)      parts.add(new String[]{"Kills: ", String.valueOf(m.kills)});
        if (m.finalKills >= 0) parts.add(new String[]{"Final Kills: ", String.valueOf(m.finalKills)});
        if (m.beds >= 0)       parts.add(new String[]{"Beds Broken: ", String.valueOf(m.beds)});
        // Returns early when every field is negative, even if the caller's any() check passed.
        if (parts.isEmpty()) return;

        String sep = "  |  ";
        int w = 0;
        for (int i = 0; i < parts.size(); i++) {
            w += fr.func_78256_a(parts.get(i)[0]) + fr.func_78256_a(parts.get(i)[1]);
            if (i < parts.size() - 1) w += fr.func_78256_a(sep);
        }
        float x = left + (totalW - w) / 2f;
        for (int i = 0; i < parts.size(); i++) {
            fr.func_175063_a(parts.get(i)[0], x, y, TEXT_DIM);
            x += fr.func_78256_a(parts.get(i)[0]);
            fr.func_175063_a(parts.get(i)[1], x, y, ACCENT);
            x += fr.func_78256_a(parts.get(i)[1]);
            if (i < parts.size() - 1) {
                fr.func_175063_a(sep, x, y, 0xFF555555);
                x += fr.func_78256_a(sep);
            }
        }
    }

    private int panelHeight(int players) {
        // 24 covers the title strip and padding; for example, 4 players gives 24 + 52 = 76 px.
        return 24 + players * ROW_H;
    }

    private void drawPanel(Minecraft mc, FontRenderer fr, int x, int y, int panelW, int virtualW,
                           float scale, BwTeam team, List<TabEntry> players, boolean fkdrOn) {
        int h = panelHeight(players.size());
        int right = x + panelW;
        func_73734_a(x, y, right, y + h, PANEL_BG);
        TechFrame.draw(x, y, right, y + h, team.rgb, 20, false);
        // team-color title strip + thin rule under it (HUD module header style)
        func_73734_a(x + 3, y + 2, right - 3, y + 14, (team.rgb & 0x00FFFFFF) | 0x26000000);
        func_73734_a(x + 3, y + 14, right - 3, y + 14 + 1, (team.rgb & 0x00FFFFFF) | 0x88000000);

        // team title, color-coded and centered
        String title = "[" + team.letter + "]  " + team.label;
        fr.func_175063_a(title, x + (panelW - fr.func_78256_a(title)) / 2f, y + 3, team.rgb);

        int ry = y + 14 + 5;
        int idx = 0;
        for (TabEntry e : players) {
            // Matched by exact, case-sensitive name against the local player. A tab name that
            // differs from the player's own name won't be marked.
            boolean self = mc.field_71439_g != null && e.name.equals(mc.field_71439_g.func_70005_c_());
            boolean flagged = showsCheatIcon(e);
            boolean nicked = e.stats != null && e.stats.nicked;
            // Priority order: cheat flag, then nicked, then own row, then zebra striping. The
            // stripe colours are both fully transparent, so plain rows get no fill.
            int stripe = flagged ? CHEAT_ROW_BG
                       : nicked  ? NICK_ROW_BG
                       : self    ? 0x33FFFF55
                       : (idx % 2 == 0 ? ROW_BG : ROW_BG_ALT);
            // Fully transparent stripes are skipped so rows don't issue fills that would draw
            // nothing.
            if ((stripe >>> 24) != 0) {
                func_73734_a(x + 3, ry - 1, right - 3, ry + ROW_H - 2, stripe);
            }
            // accent bar on flagged cheaters and on your own row (HUD accent style)
            if (flagged) {
                func_73734_a(x + 3, ry - 1, x + 5, ry + ROW_H - 2, CHEAT_RED);
            } else if (self) {
                func_73734_a(x + 3, ry - 1, x + 4, ry + ROW_H - 2, YELLOW);
            }
            // draw the row in virtual layout space, shrunk by the overlay scale
            GlStateManager.func_179094_E();
            // Row backgrounds are drawn unscaled in panel space, while the row content is drawn
            // scaled from the row's top-left corner.
            GlStateManager.func_179109_b(x, ry, 0f);
            GlStateManager.func_179152_a(scale, scale, 1f);
            drawRow(mc, fr, e, team, fkdrOn, self, virtualW);
            GlStateManager.func_179121_F();
            ry += ROW_H;
            idx++;
        }
    }

    private void drawRow(Minecraft mc, FontRenderer fr, TabEntry e, BwTeam team,
                         boolean fkdrOn, boolean self, int virtualW) {
        PlayerStats s = e.stats;
        // Layout in virtual (pre-scale) pixels; right-edge elements anchor to virtualW,
        // everything left of the star anchors to a fixed x so icons never jitter.

        // player head — fixed-size 8x8 from the 64x64 skin sheet
        int hx = 5;
        func_73734_a(hx - 1, 0, hx + 8 + 1, 10, 0x99000000);   // black border square
        // Clears any colour tint left by earlier text or fills, so the skin is drawn in its true
        // colours.
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        // Binds the player's skin texture; the two blits below sample its face and hat regions at
        // 8,8 and 40,8 of a 64x64 sheet.
        mc.func_110434_K().func_110577_a(e.info.func_178837_g());
        Gui.func_152125_a(hx, 1, 8, 8, 8, 8, 8, 8, 64, 64);
        Gui.func_152125_a(hx, 1,40, 8, 8, 8, 8, 8, 64, 64); // hat overlay

        // right side: ping (anchored to the right edge), then FKDR left of it
        int pingX = virtualW - 5 - PING_W;
        drawPing(mc, pingX, 1, e.info.func_178853_c());

        int rx = pingX - 5;
        if (fkdrOn) {
            String fkdr = s.fkdrText();
            int w = fr.func_78256_a(fkdr);
            fr.func_175063_a(fkdr, rx - w, 1, fkdrColor(s));
            rx -= w + 3;
            fr.func_175063_a("FKDR", rx - fr.func_78256_a("FKDR"), 1, 0xFF777777);
            rx -= fr.func_78256_a("FKDR");
        }
        // Computed from the right before the left side is drawn, so a long name is trimmed instead
        // of running into the FKDR or ping columns.
        int budget = rx - 6; // name must fit within this; reserves a sliver before FKDR

        int tx = 18;         // fixed left edge
        // cheat warning (flagged players only)
        boolean flagged = showsCheatIcon(e);
        if (flagged) {
            fr.func_175063_a(CHEAT_ICON, tx, 1, CHEAT_RED);
            tx += fr.func_78256_a(CHEAT_ICON) + 2;
        }
        String tag = "[" + team.letter + "]";
        fr.func_175063_a(tag, tx, 1, team.rgb);
        tx += fr.func_78256_a(tag) + 3;

        // unified star icon with the level inside it
        String starText = StarRenderer.text(s.star, s.loaded, s.nicked);
        tx += StarRenderer.draw(fr, starText, s.star, s.loaded, s.nicked, tx, 1) + 4;
        // Name trimmed to the remaining budget; yellow for yourself, team color otherwise.
        String name = trim(fr, e.name, Math.max(0, budget - tx));
        fr.func_175063_a(name, tx, 1, self ? YELLOW : team.rgb);
    }

    private boolean showsCheatIcon(TabEntry e) {
        return BedwarsTabMod.instance != null
            && BedwarsTabMod.instance.showCheatIcons
            && e.cheat != null
            && e.cheat.cheater;
    }

    /** Trim a name to fit a pixel budget, appending an ellipsis when cut. */
    private String trim(FontRenderer fr, String s, int maxWidth) {
        // If even the ellipsis doesn't fit, the loop adds no characters and only the ellipsis is
        // returned, which is wider than maxWidth.
        if (fr.func_78256_a(s) <= maxWidth) return s;
        String e = "\u2026";
        int ew = fr.func_78256_a(e);
        int w = 0;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            int cw = fr.func_78263_a(s.charAt(i));
            if (w + cw + ew > maxWidth) break;
            sb.append(s.charAt(i));
            w += cw;
        }
        return sb.append(e).toString();
    }

    private int fkdrColor(PlayerStats s) {
        // Nicked or unloaded stats are always dim, whatever the fkdr value happens to be.
        if (s.nicked) return TEXT_DIM;
        if (!s.loaded) return TEXT_DIM;
        double f = s.fkdr;
        if (f >= 10) return 0xFFFF5555;
        if (f >= 5)  return GOLD;
        if (f >= 3)  return YELLOW;
        if (f >= 1)  return 0xFF55FF55;
        return TEXT_DIM;
    }

    private void drawPing(Minecraft mc, int x, int y, int ms) {
        // Vanilla ping cell occupies 10x8; icons.png ping frames start at v=176 (0=best..4=worst, 5=unknown).
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        mc.func_110434_K().func_110577_a(ICONS);
        int bar;
        // A negative ping means unknown and uses frame 5. For example, 200 ms falls in 150–299,
        // giving frame 1 at v = 176 + 8 = 184.
        if (ms < 0) bar = 5;
        else if (ms < 150) bar = 0;
        else if (ms < 300) bar = 1;
        else if (ms < 600) bar = 2;
        else if (ms < 1000) bar = 3;
        else bar = 4;
        // Raises zLevel only for this blit so the ping icon stacks above the row, then restores it
        // so later draws are not affected.
        this.field_73735_i += 100.0F;
        this.func_73729_b(x, y, 0, 176 + bar * 8, 10, 8);
        this.field_73735_i -= 100.0F;
    }

}
