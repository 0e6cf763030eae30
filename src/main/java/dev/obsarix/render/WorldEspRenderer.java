package dev.obsarix.render;

import dev.obsarix.config.ObsaRixConfig;
import dev.obsarix.locator.LocatorColors;
import dev.obsarix.locator.LocatorTarget;
import dev.obsarix.locator.WaypointTracker;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** World-space pass: tracers and bounding boxes for positioned targets. */
public final class WorldEspRenderer {

    private WorldEspRenderer() {
    }

    /**
     * The projection is built from the FOV option, not taken from the context.
     */
    public static void render(WorldRenderContext ctx) {
        render(ctx.consumers(), ctx.matrices(), manualProjection());
    }

    public static void render(class_4597 consumers, class_4587 pose, Matrix4f proj) {
        class_310 mc = class_310.method_1551();
        ObsaRixConfig cfg = ObsaRixConfig.get();
        WaypointTracker tracker = WaypointTracker.INSTANCE;
        // Runs on every call, before the world check, so the tracker updates even when nothing is
        // drawn.
        tracker.collect(cfg);

        if (mc.field_1724 == null || mc.field_1687 == null) {
            return;
        }
        class_243 cam = mc.field_1773.method_19418().method_71156();
        double ox = cam.field_1352, oy = cam.field_1351, oz = cam.field_1350;
        // Shared with the HUD pass, which subtracts this same origin before applying viewProj.
        // Origin and matrices are refreshed every frame in the world, whatever is drawn.
        tracker.originX = ox;
        tracker.originY = oy;
        tracker.originZ = oz;

        // Camera view-projection, reused by the HUD pass to project targets to screen space.
        if (proj != null) {
            // The conjugate of the unit camera rotation is its inverse, so view maps world
            // directions into camera space. viewProj = proj × view.
            Quaternionf viewRot = mc.field_1773.method_19418().method_23767()
                    .conjugate(new Quaternionf());
            Matrix4f view = new Matrix4f().rotation(viewRot);
            tracker.viewProj.set(proj).mul(view);
            tracker.hasMatrices = true;
        }

        List<LocatorTarget> active = tracker.select(cfg);
        if (active.isEmpty()) {
            return;
        }

        boolean doTracer = cfg.tracer;
        boolean doBox = cfg.box;
        if (!doTracer && !doBox) {
            return;
        }
        if (pose == null || consumers == null) {
            return;
        }

        Matrix4f mat = pose.method_23760().method_23761();
        class_4588 line = consumers.method_73477(linesRenderType());

        for (LocatorTarget t : active) {
            class_243 pos = t.position;
            // Targets without a position get at most a tracer toward a point along their yaw. They
            // never get a box or fill.
            if (pos == null) {
                if (t.bearingOnly && doTracer) {
                    class_243 end = WaypointTracker.bearingEndPoint(t.yaw);
                    if (end != null) {
                        tracer(line, mat, mc, ox, oy, oz, end.field_1352, end.field_1351, end.field_1350, t.color);
                    }
                }
                continue;
            }

            // Without a loaded entity, a 0.8 × 1.8 box is used.
            double bw = t.entity != null ? t.entity.method_17681() : 0.8;
            double bh = t.entity != null ? t.entity.method_17682() : 1.8;
            if (doTracer) {
                // The tracer aims at the vertical middle of the box.
                tracer(line, mat, mc, ox, oy, oz, pos.field_1352, pos.field_1351 + bh * 0.5, pos.field_1350, t.color);
            }
            if (doBox) {
                boxOutline(line, mat, ox, oy, oz,
                           pos.field_1352 - bw / 2, pos.field_1351, pos.field_1350 - bw / 2, bw, bh, bw, t.color);
            }
        }

        // Translucent fill.
        if (doBox && cfg.boxAlpha > 0) {
            // Fill uses a second buffer and a second loop, so every outline is submitted first. It
            // is skipped entirely at zero alpha.
            class_4588 fill = consumers.method_73477(filledBoxRenderType());
            for (LocatorTarget t : active) {
                class_243 pos = t.position;
                if (pos == null) {
                    continue;
                }
                double bw = t.entity != null ? t.entity.method_17681() : 0.8;
                double bh = t.entity != null ? t.entity.method_17682() : 1.8;
                boxFill(fill, mat, ox, oy, oz,
                        pos.field_1352 - bw / 2, pos.field_1351, pos.field_1350 - bw / 2, bw, bh, bw,
                        LocatorColors.withAlpha(t.color, cfg.boxAlpha));
            }
        }
    }

    public static Matrix4f manualProjection() {
        class_310 mc = class_310.method_1551();
        float fov = mc.field_1690.method_41808().method_41753();
        float aspect = (float) mc.method_22683().method_4489() / mc.method_22683().method_4506();
        // The FOV option is in degrees; the near plane is 0.05 and the far plane 1000.
        return new Matrix4f().perspective((float) Math.toRadians(fov), aspect, 0.05f, 1000f);
    }

    /** Render type for tracer and box outline lines. */
    private static class_1921 linesRenderType() {
        return class_12249.method_76015();
    }

    /** Render type for the translucent box faces. */
    private static class_1921 filledBoxRenderType() {
        return class_12249.method_76019();
    }

    // --- primitives -----------------------------------------------------------

    private static void tracer(class_4588 vc, Matrix4f mat, class_310 mc,
                               double ox, double oy, double oz, double tx, double ty, double tz, int color) {
        class_243 eye = mc.field_1724.method_33571();
        class_243 look = mc.field_1724.method_5828(1.0f);
        // Starts 1.2 blocks ahead of the eye along the look vector, so the line does not begin at
        // the camera point itself.
        double sx = eye.field_1352 + look.field_1352 * 1.2, sy = eye.field_1351 + look.field_1351 * 1.2,
                sz = eye.field_1350 + look.field_1350 * 1.2;
        line(vc, mat, sx - ox, sy - oy, sz - oz, tx - ox, ty - oy, tz - oz, color);
    }

    private static void line(class_4588 vc, Matrix4f mat,
                             double x1, double y1, double z1, double x2, double y2, double z2, int color) {
        int r = LocatorColors.red(color), g = LocatorColors.green(color),
                b = LocatorColors.blue(color), a = LocatorColors.alpha(color);
        Vector3f dir = new Vector3f((float) (x2 - x1), (float) (y2 - y1), (float) (z2 - z1)).normalize();
        lineVertex(vc, mat, (float) x1, (float) y1, (float) z1, r, g, b, a, dir);
        lineVertex(vc, mat, (float) x2, (float) y2, (float) z2, r, g, b, a, dir);
    }

    private static void lineVertex(class_4588 vc, Matrix4f mat,
                                   float x, float y, float z, int r, int g, int b, int a, Vector3f dir) {
        // The lines render type reads the normal as the segment's direction.
        vc.method_22918(mat, x, y, z).method_1336(r, g, b, a).method_22914(dir.x, dir.y, dir.z);
        vc.method_75298(class_310.method_1551().method_22683().method_75291());
    }

    private static void boxOutline(class_4588 vc, Matrix4f mat,
                                   double ox, double oy, double oz,
                                   double x, double y, double z, double w, double h, double d, int color) {
        // Coordinates are made camera-relative in double before the float cast, to keep precision
        // far from the world origin.
        double x1 = x - ox, y1 = y - oy, z1 = z - oz;
        double x2 = x1 + w, y2 = y1 + h, z2 = z1 + d;
        // Twelve separate segments: four bottom edges, four top edges, then four verticals.
        line(vc, mat, x1, y1, z1, x2, y1, z1, color);
        line(vc, mat, x2, y1, z1, x2, y1, z2, color);
        line(vc, mat, x2, y1, z2, x1, y1, z2, color);
        line(vc, mat, x1, y1, z2, x1, y1, z1, color);
        line(vc, mat, x1, y2, z1, x2, y2, z1, color);
        line(vc, mat, x2, y2, z1, x2, y2, z2, color);
        line(vc, mat, x2, y2, z2, x1, y2, z2, color);
        line(vc, mat, x1, y2, z2, x1, y2, z1, color);
        line(vc, mat, x1, y1, z1, x1, y2, z1, color);
        line(vc, mat, x2, y1, z1, x2, y2, z1, color);
        line(vc, mat, x2, y1, z2, x2, y2, z2, color);
        line(vc, mat, x1, y1, z2, x1, y2, z2, color);
    }

    private static void boxFill(class_4588 vc, Matrix4f mat,
                                double ox, double oy, double oz,
                                double x, double y, double z, double w, double h, double d, int color) {
        double x1 = x - ox, y1 = y - oy, z1 = z - oz;
        double x2 = x1 + w, y2 = y1 + h, z2 = z1 + d;
        int r = LocatorColors.red(color), g = LocatorColors.green(color),
                b = LocatorColors.blue(color), a = LocatorColors.alpha(color);

        // Faces in order +z, -z, -x, +x, top, bottom, with four vertices each.
        quad(vc, mat, r, g, b, a, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2);
        quad(vc, mat, r, g, b, a, x2, y1, z1, x1, y1, z1, x1, y2, z1, x2, y2, z1);
        quad(vc, mat, r, g, b, a, x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1);
        quad(vc, mat, r, g, b, a, x2, y1, z2, x2, y1, z1, x2, y2, z1, x2, y2, z2);
        quad(vc, mat, r, g, b, a, x1, y2, z2, x2, y2, z2, x2, y2, z1, x1, y2, z1);
        quad(vc, mat, r, g, b, a, x1, y1, z1, x2, y1, z1, x2, y1, z2, x1, y1, z2);
    }

    /**
     * Unlike line vertices, quad vertices carry only position and colour.
     */
    private static void quad(class_4588 vc, Matrix4f mat, int r, int g, int b, int a,
                             double ax, double ay, double az, double bx, double by, double bz,
                             double cx, double cy, double cz, double dx, double dy, double dz) {
        vc.method_22918(mat, (float) ax, (float) ay, (float) az).method_1336(r, g, b, a);
        vc.method_22918(mat, (float) bx, (float) by, (float) bz).method_1336(r, g, b, a);
        vc.method_22918(mat, (float) cx, (float) cy, (float) cz).method_1336(r, g, b, a);
        vc.method_22918(mat, (float) dx, (float) dy, (float) dz).method_1336(r, g, b, a);
    }
}
