/*
 * Checks TeamEnemyQueryCache against stub levels: which entities count as enemies, how results are
 * reused within a tick and query bucket, the cap on stored entries, and the config switches.
 * Alliance, team and config state is static and outlives each test, so config changes are undone
 * in finally blocks.
 */
package com.example.teammanagement.perf;

import static org.junit.jupiter.api.Assertions.*;

import com.example.teammanagement.alliance.AllianceManager;
import com.example.teammanagement.config.TeamConfig;
import com.example.teammanagement.team.TeamManager;
import com.example.teammanagement.util.SuppressionDummyUtil;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TeamEnemyQueryCacheTest {

    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(server, new ResourceKey<>());
    private final Vec3 center = new Vec3(0, 64, 0);

    @BeforeEach
    void tick() {
        // Each test starts with an empty enemy cache and its own server at tick 1.
        TeamEnemyQueryCache.clear();
        server.tick();
    }

    private LivingEntity spawn(int teamId, double x) {
        LivingEntity e = new LivingEntity(new Vec3(x, 64, 0));
        TeamManager.setTeamId(e.m_20148_(), teamId);
        level.m_7967_(e);
        return e;
    }

    private List<LivingEntity> enemies(int teamId, int maxEntries) {
        return TeamEnemyQueryCache.getEnemies(level, teamId, center, 8, 16, maxEntries);
    }

    @Test
    void filtersTeammatesAlliesAndTeamless() {
        AllianceManager.setAllied(1, 3, true);
        AllianceManager.setAllied(1, 4, true);
        AllianceManager.setSecretHostile(1, 4, true);
        LivingEntity teammate = spawn(1, 1);
        spawn(-2, 1);
        spawn(3, 1);
        spawn(2, 1).m_21153_(0.0f);
        level.m_7967_(new ArmorStand(new Vec3(1, 64, 0)));
        spawn(2, 1).m_19880_().add(SuppressionDummyUtil.TAG);
        spawn(2, 9);
        LivingEntity rival = spawn(2, 1), secretFoe = spawn(4, 1), teamless = spawn(0, 1);

        // Left out are the teammate, team -2, ally 3, the dead rival, the unteamed armor stand,
        // the tagged dummy and the rival at x 9, which is outside the box [-8, 8) around x 0. Ally
        // 4 stays in because team 1 is secretly hostile to it.
        assertEquals(List.of(rival, secretFoe, teamless), enemies(1, 0));
        assertEquals(List.of(), enemies(0, 0));
        // Secret hostility runs one way, so team 4 still does not see team 1 as enemies.
        assertFalse(enemies(4, 0).contains(teammate));
        TeamConfig.COMMON.preventPassiveTargeting.set(true);
        try {
            // With passive targeting prevented, the teamless entity drops out.
            assertEquals(List.of(rival, secretFoe), enemies(1, 0));
        } finally {
            TeamConfig.COMMON.preventPassiveTargeting.set(false);
        }
    }

    @Test
    void cachesPerTickAndBucket() {
        LivingEntity rival = spawn(2, 1);
        List<LivingEntity> first = enemies(5, 0);
        assertSame(first, TeamEnemyQueryCache.getEnemies(level, 5, new Vec3(5, 70, 15), 7.2, 16, 0));

        LivingEntity late = spawn(0, 1);
        // This is still the same tick and bucket, so the late spawn is not seen even by a team not
        // asked before.
        assertEquals(List.of(rival), enemies(6, 0));
        server.tick();
        assertEquals(List.of(rival, late), enemies(5, 0));
    }

    @Test
    void pastMaxEntriesFiltersWithoutStoring() {
        spawn(5, 1);
        LivingEntity rival = spawn(2, 1);
        enemies(6, 1);
        // Team 6 took the only slot, so team 5's list is built afresh on each call: equal, but a
        // new instance.
        List<LivingEntity> uncached = enemies(5, 1);
        assertEquals(List.of(rival), uncached);
        assertNotSame(uncached, enemies(5, 1));
        assertEquals(uncached, enemies(5, 1));
    }

    @Test
    void configOffGivesNoneAndClearQueriesAfresh() {
        LivingEntity rival = spawn(2, 1);
        TeamConfig.COMMON.perfTickEnemyCacheEnabled.set(false);
        try {
            assertEquals(List.of(), enemies(5, 0));
        } finally {
            TeamConfig.COMMON.perfTickEnemyCacheEnabled.set(true);
        }
        assertEquals(List.of(rival), enemies(5, 0));
        // Rival becomes team 5's teammate; without clear, the result cached earlier this tick
        // would still list it.
        TeamManager.setTeamId(rival.m_20148_(), 5);
        TeamEnemyQueryCache.clear();
        assertEquals(List.of(), enemies(5, 0));
    }
}
