package game.customtweaks;

import static game.customtweaks.StandInGame.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 7 and 13: the mod's mixins, applied by the stand-in loader, act on sounds and items in play. */
class RulesInPlayIT {
    @Test
    void soundRulesActOnTheSoundsTheWorldPlays() throws Exception {
        String out = new StandInGame().config("customtweaks-rules.json", "{\"soundRules\": ["
                + "{\"soundId\": \"ambient.cave\", \"mode\": 2}, {\"soundId\": \"item.totem.use\", \"multiplier\": 2},"
                + "{\"soundId\": \"entity.player.levelup\", \"mode\": 1, \"multiplier\": 1},"
                + "{\"soundId\": \"block.stone.break\", \"multiplier\": 2, \"enabled\": false}]}")
                .run("sound ambient.cave", "sound item.totem.use 0.5", "sound entity.player.levelup 0.8",
                        "sound block.stone.break 0.6", "sound entity.cow.ambient 0.3");
        assertFalse(out.contains("sound minecraft:ambient.cave plays"), out);
        assertTrue(out.contains("sound minecraft:item.totem.use plays at volume 1.00"), out);
        assertTrue(out.contains("sound minecraft:entity.player.levelup plays at volume 0.40"), out);
        assertTrue(out.contains("sound minecraft:block.stone.break plays at volume 0.60"), out);
        assertTrue(out.contains("sound minecraft:entity.cow.ambient plays at volume 0.30"), out);
    }

    @Test
    void itemRulesApplyToGuiAndHeldItemsButNotIdentityOrDisabledRules() throws Exception {
        String out = new StandInGame().config("customtweaks-rules.json", "{\"itemRules\": ["
                + "{\"itemId\": \"stick\", \"scale\": 2, \"offsetX\": 16, \"offsetY\": 8, \"rotation\": 45},"
                + "{\"itemId\": \"apple\"}, {\"itemId\": \"bow\", \"scale\": 3, \"enabled\": false}]}")
                .run("gui stick 0 0", "hand stick first", "hand stick third", "gui apple 0 0", "gui bow 0 0", "hand bow first");
        assertTrue(out.contains("item minecraft:stick centre 24.0,16.0 scale 2.00 rotation 45.0"), out);
        assertTrue(out.contains("held minecraft:stick FIRST_PERSON_RIGHT_HAND translation (1.000, -0.500, 0.000) rotation -45.0 scale 2.00"), out);
        assertTrue(out.contains("held minecraft:stick THIRD_PERSON_RIGHT_HAND translation (1.000, -0.500, 0.000) rotation -45.0 scale 2.00"), out);
        assertTrue(out.contains("item minecraft:apple centre 8.0,8.0 scale 1.00 rotation 0.0"), out);
        assertTrue(out.contains("item minecraft:bow centre 8.0,8.0 scale 1.00 rotation 0.0"), out);
        assertTrue(out.contains("held minecraft:bow FIRST_PERSON_RIGHT_HAND translation (0.000, 0.000, 0.000) rotation 0.0 scale 1.00"), out);
    }

    @Test
    void noItemRuleAppliesWhileTheEditorIsOpen() throws Exception {
        String out = new StandInGame().config("customtweaks-rules.json", ConfigIT.RULES)
                .run("press openVisualEditor", "gui stick 0 0", "hand stick first", "key escape", "gui stick 0 0");
        assertEquals(1, count(out, "item minecraft:stick centre 8.0,8.0 scale 1.00"), out);
        assertTrue(out.contains("held minecraft:stick FIRST_PERSON_RIGHT_HAND translation (0.000, 0.000, 0.000) rotation 0.0 scale 1.00"), out);
        assertEquals(1, count(out, "item minecraft:stick centre 8.0,8.0 scale 2.00"), out);
    }
}
