package game.customtweaks;

import static game.customtweaks.StandInGame.count;
import static game.customtweaks.StandInGame.outputsOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 9 to 12: the item editor, at the stand-in window's 640x360. */
class EditorIT {
    private static final String[] OPEN_ON_STICK = {"config", "press openVisualEditor", "click 20 40", "type stick", "key enter"};
    private static final String[] CLEAR_SCALE_BOX = {"click 600 45", "key backspace", "key backspace", "key backspace", "key backspace"};

    private static String[] with(String[]... parts) {
        return java.util.Arrays.stream(parts).flatMap(java.util.Arrays::stream).toArray(String[]::new);
    }

    @Test
    void openVisualEditorOverTheConfigScreenDoneAndEscapeSaveAndReturn() throws Exception {
        StandInGame game = new StandInGame();
        String out = game.run(with(OPEN_ON_STICK, new String[] {"screen", "scroll 304 180 1", "key escape", "screen",
                "press openVisualEditor", "click 20 40", "type apple", "key enter", "scroll 304 180 -1", "click 450 340", "screen"}));
        assertTrue(outputsOf(out, "screen").get(0).contains("screen CustomTweaks Item Editor 640x360"), out);
        assertTrue(outputsOf(out, "screen").get(1).contains("screen OneConfig"), out);
        assertTrue(outputsOf(out, "screen").get(2).contains("screen OneConfig"), out);
        String rules = game.read("customtweaks-rules.json");
        assertTrue(rules.contains("\"itemId\": \"minecraft:stick\",\n      \"enabled\": true,\n      \"scale\": 1.05"), rules);
        assertTrue(rules.contains("\"itemId\": \"minecraft:apple\",\n      \"enabled\": true,\n      \"scale\": 0.95"), rules);
    }

    @Test
    void itemListSortsSearchesFiltersScrollsAndSelects() throws Exception {
        String out = new StandInGame().config("customtweaks-rules.json", ConfigIT.RULES).run("press openVisualEditor",
                "screen", "scroll 50 100 -1", "screen", "click 20 40", "type sword", "screen", "key enter", "screen",
                "click 20 60", "screen", "click 20 60", "click 50 105", "screen");
        List<String> screens = outputsOf(out, "screen");
        assertTrue(screens.get(0).contains("item minecraft:apple centre 20.0,90.0"), out);
        assertTrue(screens.get(0).contains("text \"Apple\" at 30,86"), out);
        assertTrue(screens.get(0).contains("text \"26 / 26 items"), out);
        assertTrue(screens.get(1).contains("text \"Arrow\" at 30,86"), out);
        assertTrue(screens.get(2).contains("text \"2 / 26 items"), out);
        assertTrue(screens.get(2).contains("text \"Iron Sword\" at 30,106"), out);
        assertTrue(screens.get(3).contains("text \"minecraft:diamond_sword\""), out);
        assertTrue(screens.get(4).contains("widget Button \"Rules Only: ON\""), out);
        assertTrue(screens.get(4).contains("text \"0 / 26 items"), out);
        assertTrue(screens.get(5).contains("text \"minecraft:iron_sword\""), out);
    }

    @Test
    void editsApplyLiveAndCommitToTheRuleAndItsPage() throws Exception {
        StandInGame game = new StandInGame();
        String out = game.run(with(OPEN_ON_STICK, CLEAR_SCALE_BOX, new String[] {"type 1.5", "key enter",
                "click 304 180", "drag 316 186 12 6", "release 316 186", "click 576 120", "release 576 120",
                "hold ctrl", "scroll 304 180 -1", "hold ctrl shift", "scroll 304 180 -1",
                "hold shift", "scroll 304 180 1", "hold none", "screen", "click 450 340", "config"}));
        String screen = outputsOf(out, "screen").get(0);
        assertTrue(screen.contains("item minecraft:stick centre 316.0,186.0 scale 9.06 rotation 174.0"), out);
        assertTrue(screen.contains("fill 8,80 10,100 #ff4dd0e1"), out);
        assertTrue(out.contains("itemrule_minecraft_stick.scale: Scale = 1.51"), out);
        assertTrue(out.contains("itemrule_minecraft_stick.offsetX: X Offset (px) = 2.0"), out);
        assertTrue(out.contains("itemrule_minecraft_stick.offsetY: Y Offset (px) = 1.0"), out);
        assertTrue(out.contains("itemrule_minecraft_stick.rotation: Rotation (deg) = 174.0"), out);
        assertTrue(game.read("customtweaks-rules.json").contains("\"rotation\": 174.0"));
    }

    @Test
    void valueBoxKeepsValidTextWhileTypingAndSnapsInvalidTextBack() throws Exception {
        String out = new StandInGame().run(with(OPEN_ON_STICK, CLEAR_SCALE_BOX,
                new String[] {"type 1.5", "screen", "type x", "screen", "key enter", "screen"}, CLEAR_SCALE_BOX,
                new String[] {"type NaN", "screen", "key enter", "screen"}));
        List<String> screens = outputsOf(out, "screen");
        assertTrue(screens.get(0).contains("widget BoxPart \"Scale\" at 584,38 text \"1.5\" #ffe0e0e0 focused"), out);
        assertTrue(screens.get(0).contains("widget SliderPart \"Scale: 1.50\""), out);
        assertTrue(screens.get(1).contains("text \"1.5x\" #ffff5555"), out);
        assertTrue(screens.get(2).contains("widget BoxPart \"Scale\" at 584,38 text \"1.50\" #ffe0e0e0"), out);
        assertTrue(screens.get(3).contains("text \"NaN\" #ffff5555") && screens.get(3).contains("\"Scale: 1.00\""), out);
        assertTrue(screens.get(4).contains("widget BoxPart \"Scale\" at 584,38 text \"1.00\" #ffe0e0e0"), out);
    }

    @Test
    void slowDragsOfThePreviewAddUp() throws Exception {
        String out = new StandInGame().run(with(OPEN_ON_STICK, new String[] {"click 304 180", "drag 305 181 1 1",
                "drag 306 182 1 1", "drag 307 183 1 1", "drag 308 184 1 1", "drag 309 185 1 1", "drag 310 186 1 1",
                "release 310 186", "screen"}));
        assertTrue(out.contains("widget SliderPart \"X Offset: 1\""), out);
        assertTrue(out.contains("widget SliderPart \"Y Offset: 1\""), out);
    }

    @Test
    void enabledResetAndDeleteButtonsWithTheStatusLine() throws Exception {
        StandInGame game = new StandInGame().config("customtweaks-rules.json", ConfigIT.RULES);
        String out = game.run(with(OPEN_ON_STICK, new String[] {"screen", "click 450 150", "screen", "click 550 150",
                "screen", "scroll 304 180 1", "screen", "click 600 45", "key enter", "screen", "click 450 180", "screen"}));
        List<String> screens = outputsOf(out, "screen");
        assertTrue(screens.get(0).contains("text \"Rule saved\""), out);
        assertTrue(screens.get(1).contains("widget Button \"Disabled\""), out);
        assertTrue(screens.get(1).contains("text \"Rule saved\""), out);
        assertTrue(screens.get(2).contains("text \"No rule\""), out);
        assertTrue(screens.get(2).contains("widget Button \"Reset\" at 539,146 inactive"), out);
        assertTrue(screens.get(3).contains("text \"Unsaved (auto-saves)\""), out);
        assertTrue(screens.get(4).contains("text \"Rule saved\""), out);
        assertTrue(screens.get(5).contains("text \"No rule\""), out);
        assertEquals(0, count(game.read("customtweaks-rules.json"), "stick"));
        assertFalse(screens.get(5).contains("fill 8,80 10,100 #ff4dd0e1"), out);
    }
}
