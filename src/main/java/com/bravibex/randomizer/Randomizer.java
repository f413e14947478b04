/*
 * Randomizes block drops for a Fabric server by giving each block's loot table to another block,
 * in a permutation fixed by the overworld seed. On first load the vanilla block loot tables are
 * captured, then the forced reload at server start triggers the replacement pass, which builds the
 * shuffle once and swaps tables through the REPLACE hook. The derived mapping from each block's
 * original drops to the block that now yields them backs the whatdrops command and its
 * suggestions.
 */
package com.bravibex.randomizer;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Randomizer implements ModInitializer {

    public static final String MOD_ID = "randomizer";
    /**
     * Volatile so the double-checked build in the REPLACE handler publishes a fully built map;
     * maps each block loot key to the key whose table it now uses.
     */
    private static volatile Map<ResourceKey<LootTable>, ResourceKey<LootTable>> randomLootTable = null;
    /**
     * Keyed by the block name whose original drops moved, valued by the block that now drops them.
     */
    private static Map<String, String> mapping = null;
    /**
     * Original block loot tables, captured once and used as the source for every later shuffle.
     */
    private static Map<ResourceKey<LootTable>, LootTable> normalLootTable = null;
    /**
     * Fallback shuffle seed when no overworld has loaded before the build.
     */
    private static long worldSeed = 10L;

    // This logger is used to write text to the console and the log file.
    // It is considered best practice to use your mod id as the logger's name.
    // That way, it's clear which mod wrote info, warnings, and errors.
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(Commands.literal("randomizer").requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                        .then(Commands.literal("whatdrops")
                                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                                .then(Commands.argument("option", StringArgumentType.greedyString())
                                        .suggests((context, builder) -> {
                                            // Suggestions are empty until the first shuffle has
                                            // run.
                                            if (mapping != null) {
                                                for (String option : mapping.keySet()) {
                                                    // Input is lowercased to match the lowercase block
                                                    // names taken from loot keys.
                                                    if (option.startsWith(builder.getRemaining().toLowerCase())) {
                                                        builder.suggest(option);
                                                    }
                                                }
                                            } else {
                                                LOGGER.info("mapping is null");
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(Randomizer::executePick)))));

        //SEED
        ServerLevelEvents.LOAD.register((server, level) -> {
            if (level.dimension() == Level.OVERWORLD) {
                worldSeed = level.getSeed();
            }
        });

        // Fires for every loot table on each load; returning null leaves a table as loaded.
        LootTableEvents.REPLACE.register((key, original, source, holder) -> {
            // During the first load nothing is captured yet, so vanilla tables stay untouched.
            if (normalLootTable == null){ return null; }
            if (randomLootTable == null ) {
                synchronized (Randomizer.class) {
                    if (randomLootTable == null) {
                        buildRandomLootTable();
                    }
                }
            }
            ResourceKey<LootTable> mappedKey = randomLootTable.get(key);
            // Non-block keys are absent from the map, so mappedKey is null, the lookup yields null
            // and those tables are not replaced.
            return normalLootTable.get(mappedKey);
        });

        //LOOT TABLE
        LootTableEvents.ALL_LOADED.register((resourceManager, lootRegistry) -> {
            // A null random table means this is the capture load; otherwise the load just applied
            // a shuffle, so it is cleared to force a rebuild (possibly with a new seed) on the
            // next reload.
            if (randomLootTable == null) {

                LOGGER.info("Loaded vanilla loot table");
                normalLootTable = new LinkedHashMap<>();

                for (Map.Entry<ResourceKey<LootTable>, LootTable> entry : lootRegistry.entrySet()) {
                    ResourceKey<LootTable> tableKey = entry.getKey();
                    String[] parts = tableKey.identifier().getPath().split("/");

                    // A path like blocks/stone splits to parts[0] "blocks"; only those tables are
                    // shuffled.
                    if (parts[0].trim().equalsIgnoreCase("blocks")) {
                        normalLootTable.put(tableKey, entry.getValue());
                    }
                }
            } else {
                randomLootTable = null;
            }
        });

        // The reload reruns loot loading now that vanilla tables are captured and the seed is set,
        // which makes REPLACE apply the shuffle.
        ServerLifecycleEvents.SERVER_STARTED.register(server ->
                server.getCommands().performPrefixedCommand(
                        server.createCommandSourceStack(),
                        "reload"
                )
        );

    }

    private static void buildRandomLootTable() {
        List<ResourceKey<LootTable>> keys = new ArrayList<>(normalLootTable.keySet());
        Map<ResourceKey<LootTable>, ResourceKey<LootTable>> newRandomLootTable = new LinkedHashMap<>();
        Map<String, String> newMapping = new LinkedHashMap<>();

        // Sorting by string fixes the order before shuffling, so the same seed always yields the
        // same permutation regardless of registry order.
        keys.sort((a, b) -> a.toString().compareTo(b.toString()));

        List<ResourceKey<LootTable>> shuffledKeys = new ArrayList<>(keys);
        Collections.shuffle(shuffledKeys, new Random(worldSeed));

        for (int i = 0; i < keys.size(); i++) {
            // Key i receives the table of shuffledKeys i, so breaking block keys i drops
            // shuffledKeys i's original loot.
            newRandomLootTable.put(keys.get(i), shuffledKeys.get(i));
        }

        randomLootTable = newRandomLootTable;

        for (int i = 0; i < keys.size(); i++) {
            // Reversed direction: the drops of shuffledKeys i are now given by keys i, which is
            // what whatdrops reports.
            newMapping.put(extractBlockName(shuffledKeys.get(i).toString()), extractBlockName(keys.get(i).toString()));
        }

        mapping = newMapping;
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    private static int executePick(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String key = StringArgumentType.getString(context, "option").toLowerCase();

        if (Randomizer.mapping != null && Randomizer.mapping.containsKey(key)) {
            context.getSource().sendSuccess(() -> Component.literal("The item is dropped by " + Randomizer.mapping.get(key)), false);
        } else {
            context.getSource().sendSuccess(() -> Component.literal("This is an invalid item"), false);
        }

        // Returns 1 for both valid and invalid names, so the command always counts as succeeded.
        return 1;
    }

    /**
     * Keeps the text after the last slash and drops the final character; a key string ending
     * "blocks/stone]" yields "stone".
     */
    public static String extractBlockName(String input) {
        return input.substring(input.lastIndexOf('/') + 1, input.length() - 1);
    }
}
