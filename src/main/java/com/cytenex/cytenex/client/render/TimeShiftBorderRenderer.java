/*
 * Draws a wire box and a multiplier label on each of the six faces of every cached time-shift
 * block within 64 blocks of the player in the current dimension. Each entry is styled red while
 * its boost is active, otherwise cyan with the label of its permanent tier. All styles and labels
 * are built once at class load. render draws each box and ends the line batch, drawLabels then
 * queues text in the same buffer source, and a final endBatch flushes the text.
 */
package com.cytenex.cytenex.client.render;

import com.cytenex.cytenex.client.TimeShiftClientCache;
import com.cytenex.cytenex.timeshift.TimeShiftTiers;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Quaternionf;

public final class TimeShiftBorderRenderer {
    /**
     * Compared against the squared distance from the player to the block centre, avoiding a square
     * root.
     */
    private static final double MAX_DISTANCE_SQUARED = 64.0D * 64.0D;
    /**
     * Labels sit 0.51 from the block centre, just outside the 0.5 face, so the block surface does
     * not cover them.
     */
    private static final double FACE_OFFSET = 0.51D;
    /**
     * The box is enlarged by 0.002 on each side so its lines lie just outside the block's own
     * edges.
     */
    private static final AABB BLOCK_BOX = new AABB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D).inflate(0.002D);
    private static final float TEXT_SCALE = 0.025F;
    private static final float ALPHA = 0.90F;
    private static final float BOOST_RED = 1.00F;
    private static final float BOOST_GREEN = 0.15F;
    private static final float BOOST_BLUE = 0.10F;
    private static final float PERMANENT_RED = 0.00F;
    private static final float PERMANENT_GREEN = 0.85F;
    private static final float PERMANENT_BLUE = 1.00F;
    /**
     * Alpha byte 0xE5 is 229, about 0.90; e.g. boost gives red 255, green (int)(0.15*255)=38, blue
     * 25, so 0xE5FF2619.
     */
    private static final int BOOST_COLOR = argb(BOOST_RED, BOOST_GREEN, BOOST_BLUE);
    private static final int PERMANENT_COLOR = argb(
            PERMANENT_RED, PERMANENT_GREEN, PERMANENT_BLUE);
    private static final int BOOST_MULTIPLIER = TimeShiftTiers.boostMultiplier(TimeShiftTiers.DEFAULT_BOOST_LOG2);
    /**
     * Each face holds a unit normal, used to offset the label, and a rotation that turns the text
     * toward that normal; the up face rotates -90 degrees about X.
     */
    private static final Face[] FACES = {
            new Face(0, 1, 0, Axis.XP.rotationDegrees(-90.0F)),
            new Face(0, -1, 0, Axis.XP.rotationDegrees(90.0F)),
            new Face(0, 0, -1, Axis.YP.rotationDegrees(180.0F)),
            new Face(0, 0, 1, new Quaternionf()),
            new Face(-1, 0, 0, Axis.YP.rotationDegrees(-90.0F)),
            new Face(1, 0, 0, Axis.YP.rotationDegrees(90.0F))
    };
    private static final Style BOOST_STYLE = new Style(
            label(BOOST_MULTIPLIER), BOOST_COLOR,
            BOOST_RED, BOOST_GREEN, BOOST_BLUE);
    /**
     * One style per permanent tier, indexed through TimeShiftTiers.clampTier when drawing.
     */
    private static final Style[] TIER_STYLES = new Style[TimeShiftTiers.COUNT];

    static {
        for (int tier = 0; tier < TimeShiftTiers.COUNT; tier++) {
            TIER_STYLES[tier] = new Style(
                    label(TimeShiftTiers.permanentMultiplier(tier)), PERMANENT_COLOR,
                    PERMANENT_RED, PERMANENT_GREEN, PERMANENT_BLUE);
        }
    }

    private TimeShiftBorderRenderer() {}

    public static void render(RenderLevelStageEvent event) {
        // The event fires for several stages; drawing happens only once, after particles.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn while any screen is open.
        if (minecraft.level == null || minecraft.player == null || minecraft.screen != null) return;
        List<TimeShiftClientCache.Entry> entries =
                TimeShiftClientCache.entries(minecraft.level.dimension());
        if (entries.isEmpty()) return;

        Vec3 camera = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = minecraft.renderBuffers().bufferSource();
        Font font = minecraft.font;
        long now = System.currentTimeMillis();

        for (TimeShiftClientCache.Entry entry : entries) {
            BlockPos pos = entry.pos();
            if (minecraft.player.distanceToSqr(
                    pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D)
                    > MAX_DISTANCE_SQUARED) continue;
            // A boost counts only while the wall clock is before its end time; an expired boost
            // falls back to the tier style even if its flag is still set.
            boolean boosted = entry.boosted() && now < entry.boostEndEpochMillis();
            Style style = boosted ? BOOST_STYLE : TIER_STYLES[TimeShiftTiers.clampTier(entry.tier())];

            poseStack.pushPose();
            // Subtracting the camera position makes the box coordinates camera-relative.
            poseStack.translate(
                    pos.getX() - camera.x,
                    pos.getY() - camera.y,
                    pos.getZ() - camera.z);
            LevelRenderer.renderLineBox(poseStack, buffer.getBuffer(RenderType.lines()), BLOCK_BOX,
                    style.red(), style.green(), style.blue(), ALPHA);
            poseStack.popPose();

            // Ends the line batch for each box before that box's labels are queued.
            buffer.endBatch(RenderType.lines());
            drawLabels(poseStack, font, buffer, pos, camera, style);
        }
        // Flushes the remaining batched label text.
        buffer.endBatch();
    }

    private static void drawLabels(
            PoseStack poseStack, Font font, MultiBufferSource buffer,
            BlockPos pos, Vec3 camera, Style style) {
        // Half the label width, subtracted so the text is centred horizontally on the face point.
        float offset = font.width(style.label()) / 2.0F;
        poseStack.pushPose();
        poseStack.translate(
                pos.getX() - camera.x,
                pos.getY() - camera.y,
                pos.getZ() - camera.z);
        for (Face face : FACES) {
            poseStack.pushPose();
            poseStack.translate(
                    0.5D + face.x() * FACE_OFFSET,
                    0.5D + face.y() * FACE_OFFSET,
                    0.5D + face.z() * FACE_OFFSET);
            poseStack.mulPose(face.rotation());
            // Negative x and y scale flip the font's downward y axis so the text reads upright;
            // the -4 y offset roughly centres the glyphs vertically.
            poseStack.scale(-TEXT_SCALE, -TEXT_SCALE, TEXT_SCALE);
            font.drawInBatch(style.label(), -offset, -4.0F, style.color(),
                    false, poseStack.last().pose(), buffer, Font.DisplayMode.NORMAL,
                    0x00000000, LightTexture.FULL_BRIGHT);
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    private static Component label(int multiplier) {
        return Component.literal(TimeShiftTiers.label(multiplier));
    }

    private static int argb(float red, float green, float blue) {
        return 0xE5000000 | (int) (red * 255.0F) << 16
                | (int) (green * 255.0F) << 8 | (int) (blue * 255.0F);
    }

    private record Face(double x, double y, double z, Quaternionf rotation) {}

    private record Style(Component label, int color, float red, float green, float blue) {}
}
