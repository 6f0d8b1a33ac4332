/*
 * Pins the single rules beneath the job tests: which items are compared, how the reference is
 * chosen, how a tiny trade is weighed, how enchantment rows read, how each loader checks and
 * repairs its config, and how long a comparison is kept. It reuses JobsTest's run, fabric and
 * hover helpers and its output format. Two tests skip the host's hover and call Example.tooltip
 * directly with a player built here. Before that, they make a fabric() call with no item
 * arguments, which only writes the config and starts the loader. Those players get negative game
 * times, -1 and -2, so no comparison left by another run can be served to them.
 */
package net.privivo.isitbetter;

import static net.privivo.isitbetter.JobsTest.assertDrawn;
import static net.privivo.isitbetter.JobsTest.assertNotDrawn;
import static net.privivo.isitbetter.JobsTest.fabric;
import static net.privivo.isitbetter.JobsTest.hover;
import static net.privivo.isitbetter.JobsTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.privivo.isitbetter.example.Example;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on, through the same start and hover as the jobs. */
class RulesTest {

    /**
     * Each test gets its own empty directory, so each config file starts from nothing.
     */
    @TempDir
    Path game;

    @Test
    void onlyItemsOfOneCategoryAreCompared() throws Exception {
        // Both categories use equipped mode, so a reference can only be the matching slot, never a
        // carried item. The main-hand axe and the off-hand bow are therefore the only candidates
        // for the sword and the shears.
        String out = fabric(game, "{\"compareArmorAgainst\": \"equipped\", \"compareToolsAgainst\": \"equipped\"}",
                "chest=iron_chestplate", "mainhand=iron_axe", "offhand=bow", "inv=diamond_helmet,diamond_sword,shears,bread",
                "hover=inv:0", "hover=inv:1", "hover=inv:2", "hover=inv:3");
        // A helmet goes against the empty head slot, not the worn chestplate.
        assertDrawn(hover(out, "inv:0"), "'vs Empty slot'");
        // A sword is no axe, shears are no bow, bread is nothing: their tooltips are the game's own.
        for (String other : List.of("inv:1", "inv:2", "inv:3")) {
            // The default frame and the absence of boxes show that the decorator left the tooltip
            // alone.
            assertDrawn(hover(out, other), "frame default");
            assertNotDrawn(hover(out, other), "'vs ", "box#");
        }
    }

    @Test
    void theReferenceFollowsTheCompareModes() throws Exception {
        // In equipped mode the worn leather cap is the reference, even though a diamond helmet is
        // carried.
        assertDrawn(fabric(game, "{\"compareArmorAgainst\": \"equipped\"}",
                "head=leather_helmet", "inv=diamond_helmet,iron_helmet", "hover=inv:1"), "'vs worn Leather Cap'");
        // In the default mode with nothing worn, the best carried helmet becomes the reference,
        // named without 'worn', and that helmet itself gets the best-carried note.
        String best = fabric(game, "{}", "inv=diamond_helmet,iron_helmet", "hover=inv:1", "hover=inv:0");
        assertDrawn(hover(best, "inv:1"), "'vs Diamond Helmet'");
        assertDrawn(hover(best, "inv:0"), "'The best you carry'");
        // best_owned passes over what is worn when a carried item is better.
        assertDrawn(fabric(game, "{\"compareArmorAgainst\": \"best_owned\"}",
                "head=leather_helmet", "inv=diamond_helmet,iron_helmet", "hover=inv:1"), "'vs Diamond Helmet'");
        // On a tie the held item stays ahead of the same one carried.
        assertDrawn(fabric(game, "{\"compareToolsAgainst\": \"best_owned\"}",
                "mainhand=iron_sword", "inv=iron_sword", "hover=inv:0"), "'Same as held Iron Sword'");
    }

    @Test
    void aTradeTooSmallToWeighStaysMixed() throws Exception {
        // Called without item arguments, only to write the threshold-0 config and start the
        // loader.
        fabric(game, "{\"mixedThreshold\": 0}");
        Player player = player(-1);
        // The held sword is worth exactly 100 damage and 100 speed, so the hovered one differs by
        // +0.0003 damage and -0.0002 speed.
        player.setItemSlot(EquipmentSlot.MAINHAND, sword(100, 100));
        // Both changes pass the change test, but together they weigh under it.
        assertDrawn(String.join("\n", Example.tooltip(player, sword(100.0003, 99.9998))), "frame isitbetter:mixed", "'MIXED'");
    }

    @Test
    void enchantmentRowsShowAddedRemovedAndChangedLevels() throws Exception {
        // Sharpness rises from 1 to 10, unbreaking is new, and protection is gone. Levels up to
        // ten are shown as numerals such as II and X, while eleven is shown as 11.
        String[] items = {"mainhand=diamond_sword+sharpness:1+protection:2", "inv=diamond_sword+sharpness:10+unbreaking:11"};
        // A changed level shows the difference, +9, in the enchantment colour. An added
        // enchantment shows '+ ' and its level; a removed one shows '- ' and the old level in
        // orange.
        assertDrawn(run(game, "fabric", items[0], items[1], "hover=inv:0"), "'Sharpness' #AAAAAA '+9' #C08BFF",
                "'Unbreaking' #AAAAAA '+ 11' #C08BFF", "'Protection' #AAAAAA '- II' #FFAA3C");
        // With the details key held, each row shows the new and old levels, with 'none' on the
        // side that lacks the enchantment.
        assertDrawn(run(game, "fabric", items[0], items[1], "key=alt", "hover=inv:0"),
                "'X (was I)'", "'11 (was none)'", "'none (was II)'");
    }

    @Test
    void fabricConfigValuesAreCheckedAndColoursParsed() throws Exception {
        // Every value here is unknown or out of range. Unknown names are replaced with alt,
        // equipped_or_best and weighted, and numbers are clamped to their bounds (99 to 32 lines,
        // 5 to 1.0) before they are saved.
        String out = fabric(game, "{\"detailsKey\": \"meta\", \"compareArmorAgainst\": \"worn\", \"compareToolsAgainst\": \"all\","
                        + " \"verdictMode\": \"loud\", \"maxLines\": 99, \"mixedThreshold\": 5, \"betterColor\": \"123456\","
                        + " \"worseColor\": \"#12345G\"}",
                "head=iron_helmet", "inv=diamond_helmet,leather_helmet", "hover=inv:0", "hover=inv:1");
        // maxLines and mixedThreshold are saved as numbers and compared here in their string form.
        var saved = JsonParser.parseString(Files.readString(game.resolve("config/isitbetter.json"))).getAsJsonObject();
        assertEquals(List.of("alt", "equipped_or_best", "equipped_or_best", "weighted", "32", "1.0"),
                List.of(saved.get("detailsKey").getAsString(), saved.get("compareArmorAgainst").getAsString(),
                        saved.get("compareToolsAgainst").getAsString(), saved.get("verdictMode").getAsString(),
                        saved.get("maxLines").getAsString(), saved.get("mixedThreshold").getAsString()));
        // A betterColor without a # still parses. The malformed worseColor falls back to #FB5454,
        // which colours the leather helmet's lower armour.
        assertDrawn(out, "'Armor' #AAAAAA '+1' #123456", "'Armor' #AAAAAA '-1' #FB5454");
    }

    @Test
    void aBrokenOrEmptyConfigFallsBackToTheDefaults() throws Exception {
        // The JSON is cut off mid-value, so the whole file is ignored and its #123456 never
        // applies.
        String broken = "{\"betterColor\": \"#123456\", \"maxLines\": ";
        assertDrawn(fabric(game, broken, "head=iron_helmet", "inv=diamond_helmet", "hover=inv:0"), "'+1' #54FB54");
        // A file that fails to parse is left exactly as written, not overwritten with defaults.
        assertEquals(broken, Files.readString(game.resolve("config/isitbetter.json")));
        assertDrawn(fabric(game, "", "head=iron_helmet", "inv=diamond_helmet", "hover=inv:0"), "'+1' #54FB54");
        // An empty file, unlike a broken one, is replaced with the saved defaults.
        assertDrawn(Files.readString(game.resolve("config/isitbetter.json")), "\"maxLines\": 4");
    }

    @Test
    void neoForgeSpecResetsRejectedValuesAndKeepsTheRest() throws Exception {
        Path file = game.resolve("config/isitbetter-client.toml");
        Files.createDirectories(file.getParent());
        // Out-of-range, unknown and wrongly typed entries sit beside valid ones.
        Files.writeString(file, "[tooltip]\nmaxLines = 99\ndetailsKey = \"meta\"\nshowBadge = \"no\"\n"
                + "[comparison]\nmixedThreshold = 2.0\nverdictMode = \"strict\"\n[colors]\nbetter = \"#123456\"\n");
        String out = run(game, "neoforge", "mainhand=diamond_sword@1400", "inv=iron_sword", "hover=inv:0");
        // NeoForge resets each rejected value to its default (99 to 4, 2.0 to 0.2), where the
        // Fabric config clamps 99 to 32; valid entries stay as written.
        assertDrawn(Files.readString(file), "maxLines = 4", "detailsKey = \"alt\"", "showBadge = true",
                "mixedThreshold = 0.2", "verdictMode = \"strict\"", "better = \"#123456\"");
        // Strict mode makes the trade of damage for durability MIXED, and the kept colour draws
        // the gain.
        assertDrawn(out, "'MIXED'", "'Durability' #AAAAAA '+89' #123456");
    }

    @Test
    void comparisonsAreKeptForOneTick() throws Exception {
        // Writes the default config and starts the loader, with nothing hovered.
        fabric(game, "{}");
        Player player = player(-2);
        ItemStack hovered = new ItemStack(Items.byName("diamond_helmet"));
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.byName("iron_helmet")));
        assertDrawn(String.join("\n", Example.tooltip(player, hovered)), "'vs worn Iron Helmet'");
        player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.byName("leather_helmet")));
        // Within the same tick the comparison with the iron helmet is kept, even though the
        // leather cap is now worn.
        assertDrawn(String.join("\n", Example.tooltip(player, hovered)), "'vs worn Iron Helmet'");
        player.level().setGameTime(-3);
        // A new game time drops the kept comparison, and the leather cap becomes the reference.
        assertDrawn(String.join("\n", Example.tooltip(player, hovered)), "'vs worn Leather Cap'");
    }

    /** A local player at a game time that the example's runs never reach. */
    private static Player player(long gameTime) {
        Level level = new Level();
        level.setGameTime(gameTime);
        Player player = new Player(level);
        // The client reads its player through Minecraft.getInstance(), so this player stays in
        // place until another run or call sets a new one.
        Minecraft.getInstance().player = player;
        return player;
    }

    private static ItemStack sword(double damage, double speed) {
        ItemStack sword = new ItemStack(Items.byName("iron_sword"));
        // Replaces the iron sword's modifiers with exactly these two, under the base attack IDs,
        // so the given damage and speed are its only attribute amounts.
        sword.set(DataComponents.ATTRIBUTE_MODIFIERS, new ItemAttributeModifiers(List.of(
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_DAMAGE, new AttributeModifier(Items.BASE_ATTACK_DAMAGE_ID,
                        damage, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND),
                new ItemAttributeModifiers.Entry(Attributes.ATTACK_SPEED, new AttributeModifier(Items.BASE_ATTACK_SPEED_ID,
                        speed, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND))));
        return sword;
    }
}
