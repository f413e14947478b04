// Stand-in for Fabric API.
package net.fabricmc.fabric.api.loot.v3;

import java.util.Map;
import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public interface LootTableEvents {
    Event<Replace> REPLACE = new Event<>();
    /**
     * Fabric passes a loot registry, not a mutable map.
     */
    Event<BiConsumer<Object, Map<ResourceKey<LootTable>, LootTable>>> ALL_LOADED = new Event<>();

    interface Replace {
        LootTable replaceLootTable(ResourceKey<LootTable> key, LootTable original, Object source, Object registries);
    }
}
