// Stand-in for the host (Minecraft): only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public class Level {
    private final ResourceKey<Level> dimension;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }
}
