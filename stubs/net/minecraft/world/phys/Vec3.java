// Stand-in for the host (Minecraft): only what the mod calls.
package net.minecraft.world.phys;

public class Vec3 {
    public final double f_82479_; // x
    public final double f_82480_; // y
    public final double f_82481_; // z

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }
}
