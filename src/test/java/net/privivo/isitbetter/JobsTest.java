/*
 * Drives whole runs of the mod end to end. Each test builds a command line of loader name,
 * temporary game directory and setup, key and hover arguments, hands it to the example host, and
 * checks the rows it reports as drawn. A row reads as quoted text followed by its hex colour, with
 * boxes, item icons and the tooltip frame as their own tokens, so the assertions match substrings
 * of that text. Fabric runs read an isitbetter.json that fabric() writes first, or that the start
 * creates with defaults when absent; NeoForge runs read a TOML file. RulesTest imports the static
 * helpers here, so a change to their signatures reaches both classes.
 */
package net.privivo.isitbetter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonParser;

import net.neoforged.fml.ModContainer;
import net.privivo.isitbetter.example.Example;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, each from the loader's start, with the example playing the host. */
class JobsTest {

    /**
     * JUnit gives each test a fresh empty directory, so no config file carries over from one test
     * to the next, while every run within one test shares it.
     */
    @TempDir
    Path game;

    /** Starts the loader on the game dir, then sets up and hovers as the example's command line says. */
    static String run(Path game, String loader, String... args) throws Exception {
        // The loader name and the game directory always come first; the rest follow in the order
        // given, such as head=iron_helmet before hover=inv:0.
        List<String> all = new ArrayList<>(List.of(loader, game.toString()));
        all.addAll(List.of(args));
        // The host's output lines are joined with newlines so that hover() can cut the text at
        // each "\nhover " marker.
        return String.join("\n", Example.run(all.toArray(String[]::new)));
    }

    /** A Fabric run with the given isitbetter.json. */
    static String fabric(Path game, String json, String... args) throws Exception {
        // A fresh game dir has no config folder yet; the file is overwritten on every call, so a
        // later fabric() in the same test replaces the earlier settings.
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/isitbetter.json"), json);
        return run(game, "fabric", args);
    }

    /** What one hover drew. */
    static String hover(String out, String slot) {
        // The trailing colon keeps inv:1 from matching inv:10. The slot must have been hovered:
        // with no match, start is -1 and substring throws.
        int start = out.indexOf("hover " + slot + ":");
        // Searching from start + 1 skips this hover's own marker, so the slice ends at the next
        // hover's line, or at the end of the output for the last hover.
        int end = out.indexOf("\nhover ", start + 1);
        return out.substring(start, end < 0 ? out.length() : end);
    }

    static void assertDrawn(String out, String... expected) {
        // The failure message is built lazily and prints the whole output only when a piece is
        // missing.
        for (String text : expected) assertTrue(out.contains(text), () -> "no " + text + " in\n" + out);
    }

    static void assertNotDrawn(String out, String... unexpected) {
        for (String text : unexpected) assertFalse(out.contains(text), () -> text + " in\n" + out);
    }

    @Test
    void fabricStartWritesTheDefaultsAndUsesThem() throws Exception {
        // No config file exists yet, so the start writes the defaults, and the gain is drawn in
        // the default better colour.
        String out = run(game, "fabric", "head=iron_helmet", "inv=diamond_helmet", "hover=inv:0");
        var saved = JsonParser.parseString(Files.readString(game.resolve("config/isitbetter.json"))).getAsJsonObject();
        assertEquals("#54FB54", saved.get("betterColor").getAsString());
        assertDrawn(out, "'Armor' #AAAAAA '+1' #54FB54");
    }

    @Test
    void neoForgeLoadingAndReloadingSwapTheConfig() throws Exception {
        Path file = game.resolve("config/isitbetter-client.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[colors]\nbetter = \"#123456\"\n");
        ModContainer container = ModContainer.launch(game);
        // The TOML colour has no alpha; betterArgb adds an opaque 0xFF alpha byte.
        assertEquals(0xFF123456, IsItBetter.config().betterArgb());
        // This replace only has an effect if the launch wrote the full spec, including enabled =
        // true, back into a file that held just the colour. loadConfigs then rereads the file, and
        // the tooltip switch reads false.
        Files.writeString(file, Files.readString(file).replace("enabled = true", "enabled = false"));
        container.loadConfigs();
        assertFalse(IsItBetter.config().tooltip);
    }

    @Test
    void neoForgeConfigScreenListsTheSpec() throws Exception {
        // With no file present, the screen shows every spec entry at its default: 4 lines before
        // folding, and #54FB54 for better.
        assertDrawn(run(game, "neoforge", "screen"), "'Is It Better? Settings'", "'Comparison' #FFFFFF",
                "'Lines before folding' #AAAAAA '4' #FFFFFF", "'Better' #AAAAAA '#54FB54'");
    }

    @Test
    void armourIsComparedWithWhatIsWornInItsSlot() throws Exception {
        // The default armour mode compares with the worn helmet, so the reference row carries the
        // iron helmet's icon and name, and both the frame and the badge take the better style.
        assertDrawn(run(game, "fabric", "head=iron_helmet", "inv=diamond_helmet", "hover=inv:0"),
                "frame isitbetter:better", "box#3354FB54 box#9954FB54 'BETTER' #54FB54",
                "[minecraft:iron_helmet] 'vs worn Iron Helmet' #AAAAAA", "'Armor Toughness' #AAAAAA '+2' #54FB54");
        // In equipped mode an empty head slot is itself the reference, so the diamond helmet's
        // whole armour counts as gain.
        assertDrawn(fabric(game, "{\"compareArmorAgainst\": \"equipped\"}", "inv=diamond_helmet", "hover=inv:0"),
                "  'vs Empty slot' #AAAAAA", "'Armor' #AAAAAA '+3' #54FB54");
    }

    @Test
    void toolsAreComparedWithTheirFamilyInEitherHand() throws Exception {
        // The reference sits in the off hand and still counts. An enchantment the reference lacks
        // is shown as an added level, '+ II', in the enchantment colour rather than as a number
        // difference.
        assertDrawn(run(game, "fabric", "offhand=iron_pickaxe", "inv=diamond_pickaxe+efficiency:2", "hover=inv:0"),
                "'vs held Iron Pickaxe'", "'Attack Damage' #AAAAAA '+1' #54FB54", "'Mining Speed' #AAAAAA '+2' #54FB54",
                "'Efficiency' #AAAAAA '+ II' #C08BFF", "'Durability' #AAAAAA '+1311' #54FB54");
    }

    @Test
    void otherDamageableItemsAreComparedWithTheSameItemOnly() throws Exception {
        // shears@100 carries 100 damage, so against unworn held shears its durability is 100 lower
        // and the verdict is worse. The bow has no other bow to face, so it gets the best-carried
        // note.
        String out = run(game, "fabric", "mainhand=shears", "inv=shears@100,bow", "hover=inv:0", "hover=inv:1");
        assertDrawn(hover(out, "inv:0"), "'WORSE'", "'vs held Shears'", "'Durability' #AAAAAA '-100' #FB5454");
        assertDrawn(hover(out, "inv:1"), "'The best you carry'");
    }

    @Test
    void theReferenceItselfAndIdenticalCopiesGetANote() throws Exception {
        // Hovering a slot that is itself the reference gives a note instead of a comparison. An
        // identical helmet gets the equal frame and badge.
        String out = run(game, "fabric", "head=iron_helmet", "mainhand=iron_sword", "inv=iron_helmet,diamond_chestplate",
                "hover=head", "hover=mainhand", "hover=inv:0", "hover=inv:1");
        assertDrawn(hover(out, "head"), "'You are wearing this'");
        assertDrawn(hover(out, "mainhand"), "'You are holding this'");
        assertDrawn(hover(out, "inv:0"), "frame isitbetter:equal", "'EQUAL'", "'Same as worn Iron Helmet'");
        assertDrawn(hover(out, "inv:1"), "'The best you carry'");
    }

    @Test
    void theDetailsKeyShowsEveryRowAndCompactModeFoldsTheRest() throws Exception {
        // Holding the details key turns each delta into 'new (was old)' and keeps unchanged rows,
        // such as attack speed, drawn in grey.
        assertDrawn(run(game, "fabric", "mainhand=iron_sword", "inv=diamond_sword", "key=alt", "hover=inv:0"),
                "'Attack Damage' #AAAAAA '7 (was 6)' #54FB54", "'Attack Speed' #AAAAAA '1.6 (was 1.6)' #AAAAAA");
        // maxLines 1 keeps one row and folds the rest into a count. The details key is now Shift,
        // so holding Alt no longer expands the rows.
        String compact = fabric(game, "{\"maxLines\": 1, \"detailsKey\": \"shift\"}",
                "mainhand=iron_sword", "inv=diamond_sword", "key=alt", "hover=inv:0");
        assertDrawn(compact, "'Attack Damage' #AAAAAA '+1'", "'+1 more, hold Shift' #AAAAAA");
        assertNotDrawn(compact, "'Durability'");
    }

    @Test
    void theVerdictFollowsItsSettings() throws Exception {
        // Damage 6 against 7 weighs 1/7; durability 250 against 161 weighs 89/250; net about 0.43.
        String[][] cases = {{"{}", "better", "BETTER"}, {"{\"verdictMode\": \"strict\"}", "mixed", "MIXED"},
                {"{\"mixedThreshold\": 0.5}", "mixed", "MIXED"}, {"{\"durabilityDecidesVerdict\": false}", "worse", "WORSE"}};
        // Each case rewrites the config and reruns the same trade. The +89 durability row is drawn
        // every time; only the verdict changes. Strict mode calls any such trade mixed. A 0.5
        // threshold sits above the net weight given above, so the result is mixed. With durability
        // left out, only the damage loss counts, so the result is worse.
        for (String[] setting : cases) {
            assertDrawn(fabric(game, setting[0], "mainhand=diamond_sword@1400", "inv=iron_sword", "hover=inv:0"),
                    "frame isitbetter:" + setting[1], "'" + setting[2] + "'", "'Durability' #AAAAAA '+89' #54FB54");
        }
    }

    @Test
    void switchesTurnTheirPartsOff() throws Exception {
        // A comparison left pending by one tooltip is not drawn on the next once the tooltip is off.
        run(game, "fabric", "head=iron_helmet", "inv=diamond_helmet", "hover=inv:0");
        String off = fabric(game, "{\"tooltip\": false}", "head=iron_helmet", "inv=diamond_helmet", "hover=inv:0");
        assertDrawn(off, "frame default");
        assertNotDrawn(off, "BETTER", "'vs ");

        // Every other switch is off. inv:1 would equal the held pickaxe, and mainhand is the
        // reference itself, so both of their notes vanish; of the comparison, only the plain
        // attack damage row remains.
        String out = fabric(game, "{\"showBadge\": false, \"showReference\": false, \"showWhenEqual\": false,"
                        + " \"showWhenBest\": false, \"showDurability\": false, \"showMiningSpeed\": false,"
                        + " \"showEnchantments\": false, \"tintTooltipFrame\": false}",
                "mainhand=iron_pickaxe", "inv=diamond_pickaxe+efficiency:1,iron_pickaxe", "hover=inv:0", "hover=inv:1", "hover=mainhand");
        assertDrawn(out, "'Attack Damage' #AAAAAA '+1' #54FB54");
        assertNotDrawn(out, "BETTER", "'vs ", "'Durability'", "'Mining Speed'", "'Efficiency' #", "Same as", "You are holding", "frame isitbetter");
    }
}
