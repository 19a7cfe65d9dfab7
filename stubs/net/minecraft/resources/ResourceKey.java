// Stand-in for the host (Minecraft): one instance names one dimension.
package net.minecraft.resources;

public class ResourceKey<T> {
}
