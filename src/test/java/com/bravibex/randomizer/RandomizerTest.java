/*
 * Starts one server with seed 42 before any test and checks the mod through typed commands,
 * suggestions and the server's loot tables. All tests share that server, so the reload test relies
 * on the shuffle coming back the same.
 */
package com.bravibex.randomizer;

import static net.minecraft.server.MinecraftServer.VANILLA;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.Permissions;
import org.junit.BeforeClass;
import org.junit.Test;

public class RandomizerTest {
    private static final MinecraftServer server = new MinecraftServer();
    /**
     * JUnit makes a new instance per test, so each test starts with no replies.
     */
    private final List<String> replies = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        server.start(42);
    }

    private String run(int level, String line) {
        server.getCommands().performPrefixedCommand(new CommandSourceStack(new Permissions(level), replies::add), line);
        // Replies pile up within a test, so only the newest is returned.
        return replies.get(replies.size() - 1);
    }

    @Test
    public void seededShuffleGivesDirtStonesLootAndReloadKeepsIt() {
        assertEquals("The item is dropped by dirt", run(2, "randomizer whatdrops stone"));
        // assertSame proves dirt now holds stone's own table object, not a copy.
        assertSame(VANILLA.get("blocks/stone"), server.lootTable("blocks/dirt"));
        assertSame(VANILLA.get("entities/zombie"), server.lootTable("entities/zombie"));
        run(4, "reload");
        // The slash and capitals must still match the same item after a reload.
        assertEquals("The item is dropped by dirt", run(2, "/randomizer whatdrops STONE"));
        assertSame(VANILLA.get("blocks/stone"), server.lootTable("blocks/dirt"));
    }

    @Test
    public void refusesUnknownItemsAndNonOperators() {
        assertEquals("This is an invalid item", run(2, "randomizer whatdrops zombie"));
        // Level 1 hides the command from this source, so the line reads as unknown.
        assertEquals("Unknown or incomplete command: randomizer whatdrops stone", run(1, "randomizer whatdrops stone"));
    }

    @Test
    public void completesTheItemsStartingWithTheTypedText() {
        CommandSourceStack operator = new CommandSourceStack(new Permissions(2), null);
        // The typed S matches lower-case names, and Set.copyOf drops suggestion order.
        assertEquals(Set.of("sand", "stone"), Set.copyOf(server.getCommands().suggest(operator, "randomizer whatdrops S")));
    }

    @Test
    public void publicCalls() {
        assertEquals("randomizer:drops", Randomizer.id("drops").toString());
        assertEquals("stone", Randomizer.extractBlockName("ResourceKey[minecraft:loot_table / minecraft:blocks/stone]"));
    }
}
