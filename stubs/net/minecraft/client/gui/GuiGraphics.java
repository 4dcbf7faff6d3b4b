// Stand-in for Minecraft 1.20.1's GuiGraphics (only what gabeupsp uses).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

/**
 * Each string, blit, tooltip and entity call is recorded as data, with coordinates passed through
 * the pose, and nothing is drawn. Minecraft's GuiGraphics renders these calls to the screen
 * instead.
 */
public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color) {
    }

    public record DrawnBlit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public record DrawnTooltip(List<String> lines, int x, int y) {
    }

    public record DrawnEntity(LivingEntity entity, int x, int y, int scale, float bodyYaw, float headYaw, float xRot) {
    }

    private final int guiWidth;
    private final int guiHeight;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnString> strings = new ArrayList<>();
    private final List<DrawnBlit> blits = new ArrayList<>();
    private final List<DrawnTooltip> tooltips = new ArrayList<>();
    private final List<DrawnEntity> entities = new ArrayList<>();
    private final List<ResourceLocation> overlays = new ArrayList<>();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public List<DrawnString> strings() {
        return strings;
    }

    public List<DrawnBlit> blits() {
        return blits;
    }

    public List<DrawnTooltip> tooltips() {
        return tooltips;
    }

    public List<DrawnEntity> entities() {
        return entities;
    }

    public List<ResourceLocation> overlays() {
        return overlays;
    }

    public void recordEntity(LivingEntity entity, int x, int y, int scale) {
        Vector3f at = pose.transform(x, y);
        entities.add(new DrawnEntity(entity, Math.round(at.x), Math.round(at.y), scale, entity.f_20883_, entity.f_20885_, entity.m_146909_()));
    }

    public void recordOverlay(ResourceLocation overlayId) {
        overlays.add(overlayId);
    }

    public int m_280182_() {
        return guiWidth;
    }

    public int m_280206_() {
        return guiHeight;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        Vector3f at = pose.transform(x, y);
        blits.add(new DrawnBlit(texture, Math.round(at.x), Math.round(at.y), u, v, width, height));
    }

    /**
     * This stub truncates u and v to whole numbers and ignores the texture size, which Minecraft
     * uses to turn them into texture coordinates.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        Vector3f at = pose.transform(x, y);
        blits.add(new DrawnBlit(texture, Math.round(at.x), Math.round(at.y), (int) u, (int) v, width, height));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        record(text, x, y, color);
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280649_(font, text.m_7532_(), x, y, color, shadow);
    }

    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) {
        return m_280649_(font, text, x, y, color, true);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        record(Font.plainText(text), x, y, color);
        return x + font.m_92724_(text) + (shadow ? 1 : 0);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        FormattedCharSequence seq = text.m_7532_();
        m_280649_(font, seq, centerX - font.m_92724_(seq) / 2, y, color, true);
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        m_280245_(font, List.of(text.m_7532_()), mouseX, mouseY);
    }

    public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
        m_280245_(font, lines.stream().map(Component::m_7532_).toList(), mouseX, mouseY);
    }

    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        Vector3f at = pose.transform(mouseX, mouseY);
        // This stub stores the transformed mouse point as given, whereas Minecraft offsets the
        // tooltip from the cursor and keeps it inside the screen.
        tooltips.add(new DrawnTooltip(lines.stream().map(Font::plainText).toList(), Math.round(at.x), Math.round(at.y)));
    }

    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        // This stub shows only the hover name, whereas Minecraft builds the item's full tooltip
        // lines.
        m_280557_(font, stack.m_41786_(), mouseX, mouseY);
    }

    /**
     * This stub ignores the rectangle; Minecraft clips later drawing to it.
     */
    public void m_280588_(int minX, int minY, int maxX, int maxY) {
    }

    public void m_280618_() {
    }

    private void record(String text, int x, int y, int color) {
        Vector3f at = pose.transform(x, y);
        strings.add(new DrawnString(text, Math.round(at.x), Math.round(at.y), color));
    }
}
