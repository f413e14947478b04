// Stand-in for Minecraft.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;

public record CommandSourceStack(Permissions permissions, Consumer<String> output) {
    /**
     * Ignores broadcast; Minecraft may relay it to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        output.accept(message.get().text());
    }
}
