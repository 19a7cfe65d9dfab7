// Stand-in for the host (Minecraft).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class ArmorStand extends LivingEntity {
    /**
     * Takes only a position, unlike Minecraft's armor stand, whose constructors also need a level.
     */
    public ArmorStand(Vec3 position) {
        super(position);
    }
}
