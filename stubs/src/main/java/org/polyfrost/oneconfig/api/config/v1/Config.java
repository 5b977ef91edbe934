/* Stand-in for OneConfig's config base class (OneConfig is not served here): builds, restores and saves the tree. */
package org.polyfrost.oneconfig.api.config.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.polyfrost.oneconfig.api.config.v1.collect.impl.OneConfigCollector;
import org.polyfrost.oneconfig.internal.ui.api.ConfigRegistry;
import org.polyfrost.oneconfig.internal.ui.api.ConfigSource;

public abstract class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** The config's id, also its file name in the config folder. */
    public final String id;
    private final String title;
    private final Category category;
    private Tree tree;

    /**
     * The icon argument is dropped here, unlike OneConfig, which keeps it for the config screen.
     */
    protected Config(String id, String icon, String title, Category category) {
        this.id = id;
        this.title = title;
        this.category = category;
    }

    public Tree getTree() {
        return tree;
    }

    protected Tree makeTree() {
        Tree made = Tree.tree(id);
        made.addMetadata(Map.of("title", title, "category", category, "config", this));
        new OneConfigCollector().handle(made, this, 0);
        return made;
    }

    /** Builds the tree, restores the saved values onto it and registers it. */
    public void preload() {
        tree = makeTree();
        Path file = file();
        if (Files.isRegularFile(file)) {
            try {
                restore(tree, JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (Exception e) {
                System.out.println("[oneconfig] could not read " + file + ": " + e);
            }
        }
        ConfigRegistry.INSTANCE.registerTree(tree, ConfigSource.Native);
    }

    /** Writes every option's value in the tree to the config file. */
    public void save() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(values(tree)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.out.println("[oneconfig] could not save " + file() + ": " + e);
        }
    }

    private Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(id);
    }

    private static void restore(Tree tree, JsonObject saved) {
        for (Map.Entry<String, JsonElement> entry : saved.entrySet()) {
            Object node = tree.getMap().get(entry.getKey());
            if (node instanceof Tree page && entry.getValue().isJsonObject()) {
                restore(page, entry.getValue().getAsJsonObject());
            } else if (node instanceof Property option && !option.isButton()) {
                option.restore(GSON.fromJson(entry.getValue(), option.type()));
            }
        }
    }

    private static JsonObject values(Tree tree) {
        JsonObject json = new JsonObject();
        tree.getMap().forEach((key, node) -> {
            if (node instanceof Tree page) json.add(key, values(page));
            else if (!((Property) node).isButton()) json.add(key, GSON.toJsonTree(((Property) node).get()));
        });
        return json;
    }

    public enum Category {
        QOL
    }
}
