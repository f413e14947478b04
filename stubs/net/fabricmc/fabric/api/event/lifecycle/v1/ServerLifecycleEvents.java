// Stand-in for Fabric API.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import java.util.function.Consumer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback.Event;
import net.minecraft.server.MinecraftServer;

public interface ServerLifecycleEvents {
    /**
     * Fabric uses its own ServerStarted interface.
     */
    Event<Consumer<MinecraftServer>> SERVER_STARTED = new Event<>();
}
