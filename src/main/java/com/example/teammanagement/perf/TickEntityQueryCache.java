/*
 * Caches the living entities in a cube around a query point for the current server tick only,
 * keyed so that queries near each other share one list. All state is static, and the map is
 * emptied the first time a new positive tick is seen.
 */
package com.example.teammanagement.perf;

import java.util.HashMap;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Per-tick cache of the living entities near a point, shared by every team's
 * {@link TeamEnemyQueryCache} lookup in the same bucket.
 */
public final class TickEntityQueryCache {

    private record Key(ResourceKey<Level> dim, int cx, int cy, int cz, int cell, int radius) {
    }

    private static long lastTick = Long.MIN_VALUE;

    private static final HashMap<Key, List<LivingEntity>> livingByCell = new HashMap<>();

    private TickEntityQueryCache() {
    }

    public static List<LivingEntity> getLiving(ServerLevel level, Vec3 center, double radius, int cellSize, int maxEntries) {
        long tick = level.m_7654_() != null ? level.m_7654_().m_129921_() : 0L;
        // Tick 0, including a level without a server, never clears the map.
        if (tick > 0 && tick != lastTick) {
            lastTick = tick;
            livingByCell.clear();
        }

        int cell = Math.max(1, cellSize);
        // Example: centers (0, 64, 0) and (5, 70, 15) with cell 16 both give cell (0, 4, 0), and
        // radii 8 and 7.2 both round to 8, so they share one entry holding the box around
        // whichever center came first.
        Key key = new Key(level.m_46472_(),
                (int) Math.floor(center.f_82479_ / cell),
                (int) Math.floor(center.f_82480_ / cell),
                (int) Math.floor(center.f_82481_ / cell),
                cell,
                (int) Math.ceil(Math.max(1.0, radius)));

        List<LivingEntity> cached = livingByCell.get(key);
        if (cached != null) return cached;

        List<LivingEntity> living = level.m_45976_(LivingEntity.class, new AABB(
                center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius));
        // Once maxEntries keys are stored, new lists are still returned but not kept; zero or less
        // means no limit.
        if (maxEntries <= 0 || livingByCell.size() < maxEntries) livingByCell.put(key, living);
        return living;
    }
}
