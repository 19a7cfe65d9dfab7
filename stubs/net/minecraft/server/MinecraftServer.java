// Stand-in for the host (Minecraft): a tick counter and no more.
package net.minecraft.server;

public class MinecraftServer {
    private int tickCount;

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    public void tick() {
        tickCount++;
    }
}
