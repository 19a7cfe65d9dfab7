// Stand-in for the host (Minecraft): a list of entities and no more.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<LivingEntity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** addFreshEntity */
    public boolean m_7967_(LivingEntity entity) {
        return entities.add(entity);
    }

    /** getEntitiesOfClass */
    public <T> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (LivingEntity e : entities) {
            // Tests only each entity's position point; Minecraft matches entities whose bounding
            // box meets the box.
            if (type.isInstance(e) && box.m_82390_(e.m_20182_())) found.add(type.cast(e));
        }
        return found;
    }
}
