package game.customtweaks;

import static game.customtweaks.StandInGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 1 to 6 and 8: the start, the general switches, and the sound and item rule pages. */
class ConfigIT {
    static final String RULES = "{\"soundRules\": [{\"soundId\": \"ambient.cave\", \"mode\": 7},"
            + " {\"soundId\": \"item.totem.use\", \"multiplier\": 2}],"
            + " \"itemRules\": [{\"itemId\": \"stick\", \"scale\": 2}]}";
    private static final String TOTEM = "soundrule_minecraft_item_totem_use.";

    @Test
    void startRestoresRulesPagesAndSettings() throws Exception {
        String out = new StandInGame().config("customtweaks-rules.json", RULES)
                .config("customtweaks.json", "{\"masterSwitch\": false}").run("config");
        assertTrue(out.contains("Loaded 2 sound rules and 1 item rules"), out);
        assertTrue(out.contains("page soundrule_minecraft_ambient_cave: minecraft:ambient.cave"), out);
        // A mode past the dropdown's options is clamped to its last, Mute.
        assertTrue(out.contains("soundrule_minecraft_ambient_cave.mode: Mode = 2 (Mute)"), out);
        assertTrue(out.contains("page itemrule_minecraft_stick: minecraft:stick"), out);
        assertTrue(out.contains("masterSwitch: Master Switch = false"), out);
    }

    @Test
    void malformedRuleFileIsLoggedAndTheGameStarts() throws Exception {
        String out = new StandInGame().config("customtweaks-rules.json", "{\"soundRules\": [").run("config");
        assertTrue(out.contains("Failed to read customtweaks-rules.json; starting with no rules"), out);
        assertTrue(out.contains("masterSwitch: Master Switch = true"), out);
        assertFalse(out.contains("page "), out);
    }

    @Test
    void switchesAreSavedAndEachGatesItsRules() throws Exception {
        StandInGame game = new StandInGame().config("customtweaks-rules.json", RULES);
        String out = game.run("set soundManagerEnabled false", "sound ambient.cave", "gui stick 0 0",
                "set soundManagerEnabled true", "set itemVisualsEnabled false", "sound ambient.cave", "gui stick 0 0",
                "set itemVisualsEnabled true", "set masterSwitch false", "sound ambient.cave", "gui stick 0 0");
        // The muting rule is left out while the sound switch or the master switch is off, and so is
        // the item rule while the item switch or the master switch is off.
        assertEquals(2, count(out, "sound minecraft:ambient.cave plays at volume 1.00"), out);
        assertEquals(2, count(out, "item minecraft:stick centre 8.0,8.0 scale 1.00"), out);
        assertEquals(1, count(out, "item minecraft:stick centre 8.0,8.0 scale 2.00"), out);
        assertTrue(game.read("customtweaks.json").contains("\"masterSwitch\": false"));
    }

    @Test
    void addSoundRuleNormalizesItShowsItsPageAndSavesIt() throws Exception {
        StandInGame game = new StandInGame();
        String out = game.run("set newSoundId ambient.cave", "press addSoundRule", "config");
        assertTrue(out.contains("page soundrule_minecraft_ambient_cave: minecraft:ambient.cave"), out);
        assertTrue(game.read("customtweaks-rules.json").contains("\"soundId\": \"minecraft:ambient.cave\""));
    }

    @Test
    void emptyOrDuplicateSoundIdIsRefused() throws Exception {
        String out = new StandInGame().config("customtweaks-rules.json", RULES).run(
                "set newSoundId ambient.cave", "press addSoundRule", "set newSoundId   ", "press addSoundRule", "config");
        assertEquals(2, count(out, "Invalid or duplicate sound rule id"), out);
        assertEquals(2, count(out, "page soundrule_"), out);
    }

    @Test
    void soundRulePageEditsApplyAtOnceAndSurviveARestart() throws Exception {
        StandInGame game = new StandInGame().config("customtweaks-rules.json", RULES);
        String out = game.run("set " + TOTEM + "mode Quieter", "set " + TOTEM + "multiplier 0.5", "sound item.totem.use",
                "set " + TOTEM + "enabled false", "sound item.totem.use");
        assertTrue(out.contains("sound minecraft:item.totem.use plays at volume 0.75"), out);
        assertTrue(out.contains("sound minecraft:item.totem.use plays at volume 1.00"), out);
        String restarted = game.run("config");
        assertTrue(restarted.contains(TOTEM + "mode: Mode = 1 (Quieter)"), restarted);
        assertTrue(restarted.contains(TOTEM + "multiplier: Multiplier = 0.5"), restarted);
        assertTrue(restarted.contains(TOTEM + "enabled: enabled = false"), restarted);
    }

    @Test
    void previewPlaysOnceAtTheRuleVolumeAndAMuteRuleLogsWhy() throws Exception {
        String out = new StandInGame().config("customtweaks-rules.json", RULES).run(
                "press " + TOTEM + "preview", "press soundrule_minecraft_ambient_cave.preview");
        assertEquals(1, count(out, "sound minecraft:item.totem.use plays at volume 2.00"), out);
        assertTrue(out.contains("Preview skipped: rule for minecraft:ambient.cave mutes the sound"), out);
        assertFalse(out.contains("sound minecraft:ambient.cave"), out);
    }

    @Test
    void deleteSoundRuleRemovesRulePageAndFileEntry() throws Exception {
        StandInGame game = new StandInGame().config("customtweaks-rules.json", RULES);
        String out = game.run("press soundrule_minecraft_ambient_cave.delete", "config", "sound ambient.cave");
        assertFalse(out.contains("page soundrule_minecraft_ambient_cave"), out);
        assertTrue(out.contains("sound minecraft:ambient.cave plays at volume 1.00"), out);
        assertFalse(game.read("customtweaks-rules.json").contains("ambient.cave"));
        assertFalse(game.read("customtweaks.json").contains("ambient"));
    }

    @Test
    void itemRulePageEditsSurviveARestartAndDeleteRemovesIt() throws Exception {
        StandInGame game = new StandInGame().config("customtweaks-rules.json", RULES);
        game.run("set itemrule_minecraft_stick.rotation 90");
        String out = game.run("config", "gui stick 0 0", "press itemrule_minecraft_stick.delete", "config");
        assertTrue(out.contains("itemrule_minecraft_stick.rotation: Rotation (deg) = 90.0"), out);
        assertTrue(out.contains("item minecraft:stick centre 8.0,8.0 scale 2.00 rotation 90.0"), out);
        assertEquals(1, count(out, "page itemrule_minecraft_stick"), out);
        assertFalse(game.read("customtweaks-rules.json").contains("stick"));
        assertFalse(game.read("customtweaks.json").contains("stick"));
    }
}
