/*
 * Filters the living entities near a point down to those a given team may treat as enemies, and
 * stores each result for the current tick. getEnemies reads the tick and, through beginTick,
 * resets the static map and the overflow flag when the tick changes. It then looks up a Key built
 * from dimension, team, bucketed center, cell size, rounded radius and the passive setting. On a
 * miss it pulls candidates from TickEntityQueryCache.getLiving, applies the team filter and stores
 * the list; once the map holds maxEntries keys, later calls that tick filter without storing. All
 * state is static and unsynchronized.
 */
package com.example.teammanagement.perf;

import com.example.teammanagement.alliance.AllianceManager;
import com.example.teammanagement.config.TeamConfig;
import com.example.teammanagement.team.TeamManager;
import com.example.teammanagement.util.SuppressionDummyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Per-tick enemy candidate cache.
 *
 * <p>This reuses {@link TickEntityQueryCache} (bucket reuse):
 * base living entities are queried once per (dimension, bucketed center, radius, cell) and then
 * filtered per teamId (cheap vs repeated AABB scans).</p>
 *
 * <p>Safety: config-gated (perfEnabled + perfTickEnemyCacheEnabled).</p>
 */
public final class TeamEnemyQueryCache {

    /**
     * Two calls share a cached list only when every component matches; preventPassive is included
     * because it changes which teamless entities survive the filter.
     */
    private record Key(
            ResourceKey<Level> dim,
            int teamId,
            int cx,
            int cy,
            int cz,
            int cell,
            int radius,
            boolean preventPassive
    ) {
    }

    /**
     * Tick whose entries the map currently holds; MIN_VALUE means none, so the first positive tick
     * always triggers a reset.
     */
    private static long lastTick = Long.MIN_VALUE;

    /**
     * Lists stored here are returned to callers as they are, so every caller hitting the same Key
     * in a tick gets the same ArrayList and must not modify it.
     */
    private static final HashMap<Key, List<LivingEntity>> enemiesByCell = new HashMap<>();

    // 本 tick 缓存条目数达到上限后置为 true，之后只过滤不再缓存
    private static boolean cacheDisabledThisTick = false;

    private TeamEnemyQueryCache() {
    }

    /**
     * Resets all three static fields to their initial state, including the overflow flag that
     * otherwise lasts until the tick changes.
     */
    public static void clear() {
        lastTick = Long.MIN_VALUE;
        enemiesByCell.clear();
        cacheDisabledThisTick = false;
    }

    /**
     * Called only with positive ticks, and repeated calls within one tick keep the map and the
     * flag. If the tick read fails or gives 0, this is skipped, and old entries and the flag
     * persist until clear() or a later positive tick.
     */
    private static void beginTick(long tick) {
        if (tick != lastTick) {
            lastTick = tick;
            enemiesByCell.clear();
            cacheDisabledThisTick = false;
        }
    }

    /**
     * Returns cached "enemy candidates" for a given teamId within radius (bucketed).
     * Excludes teammates and allies (unless secretly hostile), and teamless entities when
     * passive targeting is prevented.
     */
    public static List<LivingEntity> getEnemies(ServerLevel level,
                                                int teamId,
                                                Vec3 center,
                                                double radius,
                                                int cellSize,
                                                int maxEntries) {
        // Team ids of zero or below never yield candidates.
        if (level == null || teamId <= 0 || center == null) return List.of();

        boolean enabled;
        try {
            enabled = TeamConfig.COMMON.perfEnabled.get() && TeamConfig.COMMON.perfTickEnemyCacheEnabled.get();
        } catch (Throwable ignored) {
            enabled = false;
        }
        // A disabled or unreadable config returns an empty list rather than an uncached scan.
        if (!enabled) return List.of();

        boolean preventPassive = false;
        try {
            preventPassive = TeamConfig.COMMON.preventPassiveTargeting.get();
        } catch (Throwable ignored) {
            preventPassive = false;
        }

        long tick = 0L;
        try {
            if (level.m_7654_() != null) {
                tick = level.m_7654_().m_129921_();
            }
        } catch (Throwable ignored) {
            tick = 0L;
        }
        if (tick > 0) {
            beginTick(tick);
        }

        // Overflow mode for the rest of this tick: the same filter as below, but the result is
        // neither looked up nor stored.
        if (cacheDisabledThisTick) {
            try {
                // The configured max, when positive, overrides the caller's maxEntries as the
                // limit handed to getLiving; a negative fallback is clamped to 0.
                int underlyingMax = maxEntries;
                try {
                    int cfgMax = TeamConfig.COMMON.perfTickEnemyCacheMaxEntries.get();
                    if (cfgMax > 0) underlyingMax = cfgMax;
                } catch (Throwable ignored) {
                }

                List<LivingEntity> living = TickEntityQueryCache.getLiving(level, center, radius, Math.max(1, cellSize), Math.max(0, underlyingMax));
                if (living.isEmpty()) return List.of();

                List<LivingEntity> enemies = new ArrayList<>();
                for (LivingEntity e : living) {
                    // Filtering skips nulls, entities whose m_6084_() is false, armor stands and
                    // suppression dummies before any team lookup; a failed team lookup counts as
                    // teamless (0).
                    if (e == null || !e.m_6084_()) continue;
                    if (e instanceof ArmorStand) continue;
                    if (SuppressionDummyUtil.isSuppressionDummy(e)) continue;

                    int et = 0;
                    try {
                        et = TeamManager.getTeamId(e.m_20148_());
                    } catch (Throwable ignored) {
                        et = 0;
                    }

                    if (et == teamId) continue;
                    // Besides the caller's own id, the id -(teamId + 1) is also excluded; for
                    // teamId 3 that is -4. Other negative ids fall through to the alliance check.
                    if (et == -(teamId + 1)) continue;

                    // A team counts as an enemy unless it is allied, and an ally still counts when
                    // isSecretHostile holds for the pair. Teamless entities are kept only when
                    // preventPassive is off.
                    if (et != 0) {
                        boolean allied = AllianceManager.isAllied(teamId, et);
                        if (allied && !AllianceManager.isSecretHostile(teamId, et)) continue;
                    } else {
                        if (preventPassive) continue;
                    }

                    enemies.add(e);
                }
                return enemies;
            } catch (Throwable t) {
                // Any failure while scanning or filtering yields an empty, uncached list.
                return List.of();
            }
        }

        int cell = Math.max(1, cellSize);
        // Radius is rounded up with a floor of 1: 0.4 and 1.0 give 1, and 2.3 gives 3.
        int r = (int) Math.ceil(Math.max(1.0, radius));

        // Floor division buckets negative coordinates consistently: with cell 16, x = -3.5 gives
        // -1 and x = 15.9 gives 0. Any center in the same cell shares a Key, so later callers
        // receive the list scanned around the first caller's exact center.
        int cx = (int) Math.floor(center.f_82479_ / cell);
        int cy = (int) Math.floor(center.f_82480_ / cell);
        int cz = (int) Math.floor(center.f_82481_ / cell);

        Key key = new Key(level.m_46472_(), teamId, cx, cy, cz, cell, r, preventPassive);

        List<LivingEntity> cached = enemiesByCell.get(key);
        // A hit skips the scan entirely.
        if (cached != null) return cached;

        // 控制最大 entry 数
        if (maxEntries > 0 && enemiesByCell.size() >= maxEntries) {
            // Set when the map already holds maxEntries keys, for example on the 65th distinct key
            // with maxEntries 64; later calls this tick take the branch above. A maxEntries of 0
            // or less leaves the map unbounded.
            cacheDisabledThisTick = true;

            // 退化 fallback：直接过滤，结果不写入缓存
            try {
                int underlyingMax = maxEntries;
                try {
                    int cfgMax = TeamConfig.COMMON.perfTickEnemyCacheMaxEntries.get();
                    if (cfgMax > 0) underlyingMax = cfgMax;
                } catch (Throwable ignored) {
                }

                // Unlike the branch above, cell here is already clamped to at least 1.
                List<LivingEntity> living = TickEntityQueryCache.getLiving(level, center, radius, cell, Math.max(0, underlyingMax));
                if (living.isEmpty()) return List.of();

                List<LivingEntity> enemies = new ArrayList<>();
                for (LivingEntity e : living) {
                    if (e == null || !e.m_6084_()) continue;
                    if (e instanceof ArmorStand) continue;
                    if (SuppressionDummyUtil.isSuppressionDummy(e)) continue;

                    int et = 0;
                    try {
                        et = TeamManager.getTeamId(e.m_20148_());
                    } catch (Throwable ignored) {
                        et = 0;
                    }

                    if (et == teamId) continue;
                    if (et == -(teamId + 1)) continue;

                    if (et != 0) {
                        boolean allied = AllianceManager.isAllied(teamId, et);
                        if (allied && !AllianceManager.isSecretHostile(teamId, et)) continue;
                    } else {
                        if (preventPassive) continue;
                    }

                    enemies.add(e);
                }
                return enemies;
            } catch (Throwable t) {
                return List.of();
            }
        }

        List<LivingEntity> living;
        try {
            int underlyingMax = maxEntries;
            try {
                int cfgMax = TeamConfig.COMMON.perfTickEnemyCacheMaxEntries.get();
                if (cfgMax > 0) underlyingMax = cfgMax;
            } catch (Throwable ignored) {
            }
            living = TickEntityQueryCache.getLiving(level, center, radius, cell, Math.max(0, underlyingMax));
        } catch (Throwable t) {
            // A failed scan leaves an empty list that is still filtered and cached, so the same
            // Key returns empty for the rest of the tick.
            living = new ArrayList<>();
        }

        List<LivingEntity> enemies = new ArrayList<>();
        for (LivingEntity e : living) {
            if (e == null || !e.m_6084_()) continue;
            if (e instanceof ArmorStand) continue;
            if (SuppressionDummyUtil.isSuppressionDummy(e)) continue;

            int et = 0;
            try {
                et = TeamManager.getTeamId(e.m_20148_());
            } catch (Throwable ignored) {
                et = 0;
            }

            if (et == teamId) continue;
            if (et == -(teamId + 1)) continue;

            if (et != 0) {
                boolean allied = AllianceManager.isAllied(teamId, et);
                if (allied && !AllianceManager.isSecretHostile(teamId, et)) continue;
            } else {
                if (preventPassive) continue;
            }

            enemies.add(e);
        }

        // The list is stored only after the full filter has run, so a cached list is never
        // partial.
        enemiesByCell.put(key, enemies);
        return enemies;
    }
}
