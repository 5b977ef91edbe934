/* Stand-in for OneConfig's config screen (OneConfig is not served here): lists, sets and presses options. */
package org.polyfrost.oneconfig.internal.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.polyfrost.oneconfig.api.config.v1.Config;
import org.polyfrost.oneconfig.api.config.v1.Property;
import org.polyfrost.oneconfig.api.config.v1.Tree;
import org.polyfrost.oneconfig.internal.ui.api.ConfigData;
import org.polyfrost.oneconfig.internal.ui.api.ConfigRegistry;

public class OneConfigScreen extends Screen {
    private static final int LINE_HEIGHT = 10;

    public OneConfigScreen() {
        super(Component.literal("OneConfig"));
    }

    /** Each registered config's options and pages, with their current values. */
    public static List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (ConfigData data : ConfigRegistry.INSTANCE.all()) {
            lines.add("config " + data.getTree().getMetadata("title"));
            describe(data.getTree(), "", "  ", lines);
        }
        return lines;
    }

    private static void describe(Tree tree, String path, String indent, List<String> lines) {
        tree.getMap().forEach((key, node) -> {
            if (node instanceof Property option) {
                lines.add(indent + path + option.describe());
            } else {
                Tree page = (Tree) node;
                lines.add(indent + "page " + key + ": " + page.getMetadata("title") + " ("
                        + page.getMetadata("category") + " > " + page.getMetadata("subcategory") + ")");
                describe(page, path + key + ".", indent + "  ", lines);
            }
        });
    }

    /** An option and the config whose tree holds it. */
    private record Found(Property option, Config config) {}

    /** The option at a dotted path such as "masterSwitch" or "soundrule_minecraft_x.mode", with its config. */
    private static Found find(String path) {
        for (ConfigData data : ConfigRegistry.INSTANCE.all()) {
            Object node = data.getTree();
            for (String part : path.split("\\.")) node = node instanceof Tree tree ? tree.getMap().get(part) : null;
            if (node instanceof Property option) return new Found(option, (Config) data.getTree().getMetadata("config"));
        }
        throw new IllegalArgumentException("no option " + path);
    }

    /** Sets an option as its control does, then saves its config. */
    public static Property set(String path, String value) {
        Found found = find(path);
        found.option().set(value);
        found.config().save();
        return found.option();
    }

    public static void press(String path) {
        find(path).option().press();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        List<String> lines = describe();
        for (int i = 0; i < lines.size(); i++) graphics.text(font, lines.get(i), 8, 8 + i * LINE_HEIGHT, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
