// Stand-in for Minecraft.
package net.minecraft.resources;

/**
 * Built directly here; Minecraft makes keys through create.
 */
public record ResourceKey<T>(Identifier registry, Identifier identifier) {
    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + identifier + "]";
    }
}
