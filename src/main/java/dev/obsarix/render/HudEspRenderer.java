package dev.obsarix.render;

import dev.obsarix.config.ObsaRixConfig;
import dev.obsarix.locator.LocatorColors;
import dev.obsarix.locator.LocatorTarget;
import dev.obsarix.locator.TrackingMode;
import dev.obsarix.locator.WaypointTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.joml.Vector4f;

/** 2D overlay: markers, name labels, edge arrows and notices. */
public final class HudEspRenderer {

    private static final int NOTICE_BG = 0xC0121212;
    private static final int NOTICE_TEXT = 0xFFFFFFFF;
    /**
     * Frame counter for the shared-colour warning. It only advances while the warning applies, and
     * the modulo 40 < 20 test turns it on for 20 frames and off for 20.
     */
    private static int warnTicker;

    private HudEspRenderer() {
    }

    /**
     * Notices stack downward from y = 8, 14 px per line. Nothing is drawn until both the player
     * and the world exist.
     */
    public static void render(class_332 gfx, class_9779 tick) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) {
            return;
        }

        ObsaRixConfig cfg = ObsaRixConfig.get();
        WaypointTracker tracker = WaypointTracker.INSTANCE;

        int screenW = gfx.method_51421();
        int screenH = gfx.method_51443();
        class_327 font = mc.field_1772;
        int y = 8;

        if (!tracker.refreshSupport() && !cfg.ignoreUnsupported) {
            notice(gfx, font, screenW / 2, y, "Locator needs 1.21.6+ and the bar enabled", 0xFFAAAAAA);
            y += 14;
        }

        // Single mode with no target shows only this prompt and skips all markers.
        if (cfg.mode == TrackingMode.SINGLE && (cfg.target == null || cfg.target.isEmpty())) {
            notice(gfx, font, screenW / 2, y, "No target - /obsarix track <player> or set Mode to All",
                   0xFFFFD37F);
            return;
        }

        List<LocatorTarget> active = tracker.select(cfg);
        if (active.isEmpty()) {
            return;
        }

        boolean doMarker = cfg.marker;
        boolean doName = cfg.nameTag;
        boolean approx = cfg.distanceApproximation;
        // The view-projection is filled in by the world pass. Until it has been set, every target
        // falls back to an edge arrow.
        boolean usePos = tracker.hasMatrices;

        for (LocatorTarget t : active) {
            String compass = WaypointTracker.compass(t.yaw);
            boolean hasDist = t.hasDistance();
            boolean showMeters = approx && hasDist;
            // Gives "<name>  42m  <compass>" with a distance, otherwise "<name>  <compass> ~". The
            // compass part is dropped when it is empty.
            String label = showMeters
                    ? t.label + "  " + Math.round(t.distance()) + "m" + (compass.isEmpty() ? "" : "  " + compass)
                    : t.label + (compass.isEmpty() ? "" : "  " + compass) + (hasDist ? "" : " ~");

            // Sentinels; they are only read when onScreen is true.
            int mx = Integer.MIN_VALUE, my = Integer.MIN_VALUE;
            boolean onScreen = false;

            class_243 pos = t.position;
            if (pos == null && t.bearingOnly) {
                pos = WaypointTracker.bearingEndPoint(t.yaw);
            }
            if (usePos && pos != null) {
                // Made relative to the camera origin stored by the world pass, because viewProj
                // holds rotation only, with no translation.
                Vector4f v = new Vector4f(
                        (float) (pos.field_1352 - tracker.originX),
                        (float) (pos.field_1351 - tracker.originY),
                        (float) (pos.field_1350 - tracker.originZ), 1f);
                v.mul(tracker.viewProj);
                // A non-positive w means the point is behind the camera, and dividing by it would
                // mirror the point onto the screen.
                if (v.w > 0) {
                    float ndcX = v.x / v.w;
                    float ndcY = v.y / v.w;
                    if (ndcX >= -1 && ndcX <= 1 && ndcY >= -1 && ndcY <= 1) {
                        // NDC -1..1 maps to 0..screen size, with y flipped. For example, ndcY =
                        // 0.5 at height 480 gives (1 - 0.75) * 480 = 120.
                        mx = (int) ((ndcX * 0.5f + 0.5f) * screenW);
                        my = (int) ((1f - (ndcY * 0.5f + 0.5f)) * screenH);
                        onScreen = true;
                    }
                }
            }

            if (doMarker) {
                if (onScreen) {
                    marker(gfx, mx, my, t.distance(), t.color);
                } else {
                    edgeArrow(gfx, screenW, screenH, t.yaw, t.color);
                }
            }
            if (onScreen && doName) {
                // The label sits 24 px above the marker unless that lands within 4 px of the top,
                // in which case it goes 12 px below.
                int ty = my - 24 > 4 ? my - 24 : my + 12;
                label(gfx, font, label, mx, ty, t.color);
            }
        }

        if (cfg.warnCollisions && cfg.mode == TrackingMode.SINGLE) {
            // In single mode the first selected target is the tracked one. active is non-empty
            // here.
            LocatorTarget tracked = active.get(0);
            Map<Integer, Integer> counts = new HashMap<>();
            // Counts colours over every known target, not only the selected ones.
            for (LocatorTarget t : tracker.all()) {
                counts.merge(t.color, 1, Integer::sum);
            }
            Integer n = counts.get(tracked.color);
            if (n != null && n > 1 && (warnTicker++ % 40) < 20) {
                notice(gfx, font, screenW / 2, y,
                       "Shared colour: " + n + " players (" + tracked.label + ")",
                       0xFFFF5555);
            }
        }
    }

    private static void marker(class_332 gfx, int x, int y, double distance, int color) {
        int band = WaypointTracker.distanceBand(distance);
        // Band 0 gives r = 4, a 9×9 square; band 1 gives r = 3; farther bands give r = 2.
        int r = (band == 0) ? 4 : (band == 1) ? 3 : 2;
        gfx.method_25294(x - r, y - r, x + r + 1, y + r + 1, color);
        // Nearer bands get a 1 px frame at 60% alpha, drawn as four strips.
        if (band <= 1) {
            gfx.method_25294(x - r - 1, y - r - 1, x + r + 2, y - r, LocatorColors.scaleAlpha(color, 0.6f));
            gfx.method_25294(x - r - 1, y + r + 1, x + r + 2, y + r + 2, LocatorColors.scaleAlpha(color, 0.6f));
            gfx.method_25294(x - r - 1, y - r - 1, x - r, y + r + 2, LocatorColors.scaleAlpha(color, 0.6f));
            gfx.method_25294(x + r + 1, y - r - 1, x + r + 2, y + r + 2, LocatorColors.scaleAlpha(color, 0.6f));
        }
    }

    private static void label(class_332 gfx, class_327 font, String text, int cx, int y, int color) {
        int w = font.method_1727(text);
        gfx.method_25294(cx - w / 2 - 3, y - 1, cx - w / 2 + w + 3, y + font.field_2000 + 1, NOTICE_BG);
        gfx.method_51433(font, text, cx - w / 2, y, color, true);
    }

    private static void edgeArrow(class_332 gfx, int screenW, int screenH, double yawAngle, int color) {
        // A NaN yaw means there is no direction, so no arrow is drawn.
        if (Double.isNaN(yawAngle)) {
            return;
        }
        int cx = screenW / 2;
        int cy = screenH / 2;
        int radius = Math.min(screenW, screenH) / 2 - 40;
        // The -90 makes yaw 0 point up the screen: cos(-90°) = 0 and sin(-90°) = -1. On an 854×480
        // screen the radius is 240 - 40 = 200.
        double a = Math.toRadians(yawAngle - 90);
        int ax = cx + (int) (Math.cos(a) * radius);
        int ay = cy + (int) (Math.sin(a) * radius);
        gfx.method_25294(ax - 3, ay - 3, ax + 4, ay + 4, LocatorColors.scaleAlpha(color, 0.9f));
        int bx = ax + (int) (Math.cos(a) * 10);
        int by = ay + (int) (Math.sin(a) * 10);
        // Three rectangles spanning a to b, offset by -1, 0 and +1 px. They cover the bounding box
        // of the tail, not a true diagonal line.
        for (int i = -1; i <= 1; i++) {
            gfx.method_25294(Math.min(ax, bx) - i, Math.min(ay, by) - i,
                     Math.max(ax, bx) + 1 + i, Math.max(ay, by) + 1 + i,
                     LocatorColors.scaleAlpha(color, 0.5f));
        }
    }

    private static void notice(class_332 gfx, class_327 font, int cx, int y, String text, int textColor) {
        int w = font.method_1727(text);
        int x = cx - w / 2;
        gfx.method_25294(x - 5, y - 3, x + w + 5, y + font.field_2000 + 3, NOTICE_BG);
        gfx.method_51433(font, text, x, y, textColor, true);
    }
}
