/* Stand-in for Minecraft's GUI drawing (Minecraft is not served here): prints each draw call. */
package net.minecraft.client.gui;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() {
        return pose;
    }

    /**
     * The corners are printed as given, so reversed corners print reversed; Minecraft's fill swaps
     * them so that either order covers the same rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d,%d %d,%d #%08x%n", x1, y1, x2, y2, color);
    }

    public void outline(int x, int y, int width, int height, int color) {
        System.out.printf("outline %d,%d %d,%d #%08x%n", x, y, x + width, y + height, color);
    }

    public void text(Font font, String text, int x, int y, int color) {
        System.out.printf("text \"%s\" at %d,%d #%08x%n", text, x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    /** Prints the item with where the pose puts the centre of its 16px slot, its scale and its rotation. */
    public void item(ItemStack stack, int x, int y) {
        Vector2f centre = pose.transformPosition(new Vector2f(x + 8, y + 8));
        System.out.printf("item %s centre %.1f,%.1f scale %.2f rotation %.1f%n", BuiltInRegistries.ITEM.getKey(stack.getItem()),
                centre.x, centre.y, Math.hypot(pose.m00(), pose.m01()), Math.toDegrees(Math.atan2(pose.m01(), pose.m00())));
    }

    public void widget(String kind, int x, int y, String label, String value, boolean active) {
        System.out.printf("widget %s \"%s\" at %d,%d%s%s%n", kind, label, x, y, value.isEmpty() ? "" : " " + value,
                active ? "" : " inactive");
    }
}
