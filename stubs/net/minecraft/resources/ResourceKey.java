// Stand-in for Minecraft's ResourceKey: a typed key by its Identifier.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
    @Override
    public String toString() {
        return this.location.toString();
    }
}
