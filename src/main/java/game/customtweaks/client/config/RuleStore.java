/*
 * Persists the runtime sound and item rules to a JSON file in the Fabric config directory,
 * separate from the OneConfig base settings. load parses the file into a root object and passes it
 * to readSoundRules then readItemRules, which build rule objects and hand them to
 * SoundTweakManager and ItemTransformManager. save does the reverse, serializing each manager's
 * allRules into a "soundRules" and an "itemRules" array. The client initializer calls load before
 * the config tree is built, so the tree can show the restored rules. Read and write errors are
 * logged, never thrown.
 */
package game.customtweaks.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import game.customtweaks.CustomTweaks;
import game.customtweaks.client.render.ItemTransformManager;
import game.customtweaks.client.sound.SoundTweakManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads/saves the runtime rule set (sound + item rules) to
 * {@code config/customtweaks-rules.json}, kept separate from the OneConfig
 * {@code customtweaks.json} base settings.
 */
public final class RuleStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "customtweaks-rules.json";

    private RuleStore() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    /** Reads the rule file (if any) and populates the sound/item rule managers. */
    public static void load() {
        Path path = file();
        // With no file (first launch), the managers are left exactly as they were and nothing is
        // logged.
        if (!Files.isRegularFile(path)) return;
        try {
            JsonObject root = JsonParser.parseString(
                Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
            // Rules are added one entry at a time, so any entries read before an exception below
            // stay registered in the managers.
            readSoundRules(root);
            readItemRules(root);
            CustomTweaks.LOGGER.info("Loaded {} sound rules and {} item rules from {}",
                SoundTweakManager.ruleCount(), ItemTransformManager.ruleCount(), FILE_NAME);
        } catch (Exception e) {
            // Catches malformed JSON, a root that is not an object, an entry without "soundId" or
            // "itemId" (obj.get returns null) and values of the wrong JSON type.
            CustomTweaks.LOGGER.error("Failed to read {}; starting with no rules", FILE_NAME, e);
        }
    }

    /** Writes the current sound/item rules to disk via a temp-file rename. */
    public static void save() {
        JsonObject root = new JsonObject();
        root.add("soundRules", writeSoundRules());
        root.add("itemRules", writeItemRules());
        try {
            Path path = file();
            // Creates the config directory when it does not exist yet.
            Files.createDirectories(path.getParent());
            // The full text goes to a sibling temp file first, so a failure while writing leaves
            // the previous rule file untouched.
            Path tmp = path.resolveSibling(FILE_NAME + ".tmp");
            Files.writeString(tmp, GSON.toJson(root), StandardCharsets.UTF_8);
            Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            CustomTweaks.LOGGER.error("Failed to write {}", FILE_NAME, e);
        }
    }

    // --- sound rules ----------------------------------------------------

    private static void readSoundRules(JsonObject root) {
        JsonElement element = root.get("soundRules");
        // A missing key or a non-array value skips only this section, so a file holding just
        // "itemRules" still loads its item rules.
        if (!(element instanceof JsonArray)) return;
        for (JsonElement entry : (JsonArray) element) {
            JsonObject obj = entry.getAsJsonObject();
            // Ids go through the same normalizeId that the Add Sound Rule button uses, and entries
            // that normalize to empty are dropped.
            String soundId = SoundTweakManager.normalizeId(obj.get("soundId").getAsString());
            if (soundId.isEmpty()) continue;
            SoundRule rule = new SoundRule(soundId);
            rule.enabled = optBool(obj, "enabled", true);
            // An absent mode defaults to Louder, and out-of-range values are pulled into 0..2,
            // e.g. 5 becomes Mute and -1 becomes Louder.
            rule.mode = clamp(obj.has("mode") ? obj.get("mode").getAsInt() : SoundRule.MODE_LOUDER,
                SoundRule.MODE_LOUDER, SoundRule.MODE_MUTE);
            rule.multiplier = optFloat(obj, "multiplier", 1.5f);
            SoundTweakManager.addRule(rule);
        }
    }

    private static JsonArray writeSoundRules() {
        JsonArray array = new JsonArray();
        // Array order follows allRules, and the field names match the keys that readSoundRules
        // expects.
        for (SoundRule rule : SoundTweakManager.allRules()) {
            JsonObject obj = new JsonObject();
            obj.addProperty("soundId", rule.soundId);
            obj.addProperty("enabled", rule.enabled);
            obj.addProperty("mode", rule.mode);
            obj.addProperty("multiplier", rule.multiplier);
            array.add(obj);
        }
        return array;
    }

    // --- item rules -----------------------------------------------------

    private static void readItemRules(JsonObject root) {
        JsonElement element = root.get("itemRules");
        if (!(element instanceof JsonArray)) return;
        for (JsonElement entry : (JsonArray) element) {
            JsonObject obj = entry.getAsJsonObject();
            String itemId = ItemTransformManager.normalizeId(obj.get("itemId").getAsString());
            if (itemId.isEmpty()) continue;
            ItemRule rule = new ItemRule(itemId);
            rule.enabled = optBool(obj, "enabled", true);
            rule.scale = optFloat(obj, "scale", 1.0f);
            rule.offsetX = optFloat(obj, "offsetX", 0.0f);
            rule.offsetY = optFloat(obj, "offsetY", 0.0f);
            rule.rotation = optFloat(obj, "rotation", 0.0f);
            ItemTransformManager.addRule(rule);
        }
    }

    private static JsonArray writeItemRules() {
        JsonArray array = new JsonArray();
        for (ItemRule rule : ItemTransformManager.allRules()) {
            JsonObject obj = new JsonObject();
            obj.addProperty("itemId", rule.itemId);
            obj.addProperty("enabled", rule.enabled);
            obj.addProperty("scale", rule.scale);
            obj.addProperty("offsetX", rule.offsetX);
            obj.addProperty("offsetY", rule.offsetY);
            obj.addProperty("rotation", rule.rotation);
            array.add(obj);
        }
        return array;
    }

    // --- tiny JSON helpers ----------------------------------------------

    private static boolean optBool(JsonObject obj, String key, boolean fallback) {
        return obj.has(key) ? obj.get(key).getAsBoolean() : fallback;
    }

    private static float optFloat(JsonObject obj, String key, float fallback) {
        return obj.has(key) ? obj.get(key).getAsFloat() : fallback;
    }

    /**
     * Applies the upper bound first, then the lower, e.g. clamp(7, 0, 2) gives min(2, 7) = 2, then
     * max(0, 2) = 2.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
