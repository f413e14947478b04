// Stand-in for Fabric API; Event is Fabric's event: its listeners, in order.
package net.fabricmc.fabric.api.command.v2;

import java.util.ArrayList;
import net.minecraft.commands.Commands;

public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>();

    void register(Commands dispatcher, Object registryAccess, Object environment);

    class Event<T> extends ArrayList<T> {
        public void register(T listener) {
            add(listener);
        }
    }
}
