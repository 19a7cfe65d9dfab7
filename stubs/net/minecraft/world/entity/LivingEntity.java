// Stand-in for the host (Minecraft): only what the mod calls.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.phys.Vec3;

public class LivingEntity {
    private final UUID uuid = UUID.randomUUID();
    private final Vec3 position;
    private final Set<String> tags = new HashSet<>();
    private float health = 20.0f;

    public LivingEntity(Vec3 position) {
        this.position = position;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    /** isAlive */
    public boolean m_6084_() {
        return health > 0;
    }

    /** setHealth */
    public void m_21153_(float health) {
        // Stores any value; Minecraft's setHealth clamps it between zero and max health.
        this.health = health;
    }

    /** getTags */
    public Set<String> m_19880_() {
        return tags;
    }
}
