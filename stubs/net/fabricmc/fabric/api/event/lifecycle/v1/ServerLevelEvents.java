// Stand-in for Fabric API.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public interface ServerLevelEvents {
    /**
     * Fabric's listener type is its own interface.
     */
    Event<BiConsumer<MinecraftServer, Level>> LOAD = new Event<>();
}
