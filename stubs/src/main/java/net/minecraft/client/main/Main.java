/*
 * Stand-in for Minecraft's client main class (Minecraft is not served here): creates the client,
 * starts the mods' client entrypoints, then reads console commands from standard input, one a line,
 * does the host's part of each and prints what happened.
 */
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.polyfrost.oneconfig.internal.ui.OneConfigScreen;

public final class Main {
    private static final Map<String, Integer> KEYS = Map.of("enter", InputConstants.KEY_RETURN,
            "escape", InputConstants.KEY_ESCAPE, "backspace", InputConstants.KEY_BACKSPACE);

    private static int mouseX;
    private static int mouseY;

    private Main() {}

    public static void main(String[] args) throws Exception {
        Minecraft minecraft = new Minecraft();
        // The client entrypoints are started here by hand; under Fabric Loader, the loader's own
        // hook in the client's constructor runs them.
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        System.out.println("[game] started; type commands, one a line (quit ends)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            try {
                run(minecraft, line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    private static void run(Minecraft minecraft, String line) {
        String[] a = line.split(" ");
        String command = a[0];
        Screen screen = minecraft.gui.screen();
        if (screen == null && Set.of("screen", "click", "drag", "release", "scroll", "type", "key").contains(command)) {
            System.out.println("no screen open");
            return;
        }
        switch (command) {
            case "config" -> {
                minecraft.gui.setScreen(new OneConfigScreen());
                OneConfigScreen.describe().forEach(System.out::println);
            }
            case "set" -> {
                String[] parts = line.split(" ", 3);
                System.out.println(a[1].substring(0, a[1].lastIndexOf('.') + 1)
                        + OneConfigScreen.set(a[1], parts.length > 2 ? parts[2] : "").describe());
            }
            case "press" -> OneConfigScreen.press(a[1]);
            case "screen" -> {
                System.out.println("screen " + screen.getTitle().getString() + " " + screen.width + "x" + screen.height);
                screen.extractRenderState(new GuiGraphicsExtractor(), mouseX, mouseY, 0.0f);
            }
            case "click", "drag", "release", "scroll" -> {
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, InputConstants.MOUSE_BUTTON_LEFT);
                boolean taken = switch (command) {
                    case "click" -> screen.mouseClicked(event, false);
                    case "drag" -> screen.mouseDragged(event, Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                    case "release" -> screen.mouseReleased(event);
                    default -> screen.mouseScrolled(mouseX, mouseY, 0.0, Double.parseDouble(a[3]));
                };
                if (!taken) System.out.println("(nothing took the " + command + ")");
            }
            case "type" -> line.substring(5).chars().forEach(c -> screen.charTyped((char) c));
            case "key" -> screen.keyPressed(new KeyEvent(KEYS.get(a[1])));
            case "hold" -> {
                minecraft.getWindow().heldKeys().clear();
                if (List.of(a).contains("ctrl")) minecraft.getWindow().heldKeys().add(InputConstants.KEY_LCONTROL);
                if (List.of(a).contains("shift")) minecraft.getWindow().heldKeys().add(InputConstants.KEY_LSHIFT);
            }
            case "resize" -> {
                minecraft.getWindow().resize(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                if (screen != null) {
                    screen.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
                }
            }
            case "sound" -> minecraft.level.playLocalSound(minecraft.player.x, minecraft.player.y, minecraft.player.z,
                    Identifier.parse(a[1]), SoundSource.AMBIENT, a.length > 2 ? Float.parseFloat(a[2]) : 1.0f, 1.0f);
            case "hand" -> new ItemInHandRenderer().renderHeldItem(minecraft.player, stack(a[1]), a[2].equals("first"),
                    new SubmitNodeCollector());
            case "gui" -> new GuiGraphicsExtractor().item(stack(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
            default -> System.out.println("unknown command: " + command);
        }
    }

    private static ItemStack stack(String id) {
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
        if (item == null) throw new IllegalArgumentException("no item " + id);
        return new ItemStack(item);
    }
}
