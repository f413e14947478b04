// Stand-in for Minecraft: the level a source holds or a command asks.
package net.minecraft.server.permissions;

public record Permissions(int level) {
    public static final Permissions COMMANDS_GAMEMASTER = new Permissions(2);

    public boolean hasPermission(Permissions permission) {
        return level >= permission.level;
    }
}
