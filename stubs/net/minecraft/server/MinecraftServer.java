// Stand-in for Minecraft's server with Fabric Loader: loads the mod, fires its events, runs typed commands.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecraftServer {
    public static final Map<String, LootTable> VANILLA = Map.of(
            "blocks/stone", new LootTable("cobblestone"),
            "blocks/dirt", new LootTable("dirt"),
            "blocks/gravel", new LootTable("gravel", "flint"),
            "blocks/sand", new LootTable("sand"),
            "entities/zombie", new LootTable("rotten_flesh"));

    private final Commands commands = new Commands();
    private final Map<ResourceKey<LootTable>, LootTable> lootTables = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer();
        server.start(Long.parseLong(args[0]));
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            server.commands.performPrefixedCommand(server.createCommandSourceStack(), input.nextLine());
        }
    }

    public void start(long seed) throws Exception {
        // Only the first main entry, found by regex, is loaded; Fabric Loader runs every main
        // entrypoint.
        String main = new String(MinecraftServer.class.getResourceAsStream("/fabric.mod.json").readAllBytes()).replaceAll("(?s).*\"main\"\\s*:\\s*\\[\\s*\"([^\"]+)\".*", "$1");
        ((ModInitializer) Class.forName(main).getDeclaredConstructor().newInstance()).onInitialize();
        // Here reload has no permission check and only rebuilds loot tables; Minecraft's requires
        // level 2 and reloads all data.
        commands.register(Commands.literal("reload").executes(context -> {
            loadLootTables();
            return 1;
        }));
        CommandRegistrationCallback.EVENT.forEach(listener -> listener.register(commands, null, null));
        loadLootTables();
        // Fires once, for the overworld only; Minecraft fires it for each loaded dimension.
        ServerLevelEvents.LOAD.forEach(listener -> listener.accept(this, new Level(Level.OVERWORLD, seed)));
        ServerLifecycleEvents.SERVER_STARTED.forEach(listener -> listener.accept(this));
    }

    private void loadLootTables() {
        lootTables.clear();
        VANILLA.forEach((path, original) -> {
            ResourceKey<LootTable> key = lootKey(path);
            lootTables.put(key, LootTableEvents.REPLACE.stream().map(listener -> listener.replaceLootTable(key, original, null, null))
                    .filter(table -> table != null).findFirst().orElse(original));
        });
        LootTableEvents.ALL_LOADED.forEach(listener -> listener.accept(null, lootTables));
    }

    private static ResourceKey<LootTable> lootKey(String path) {
        return new ResourceKey<>(new Identifier("minecraft", "loot_table"), new Identifier("minecraft", path));
    }

    public LootTable lootTable(String path) {
        return lootTables.get(lootKey(path));
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(new Permissions(4), System.out::println);
    }
}
