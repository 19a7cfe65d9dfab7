/*
 * Runs the mod outside a game: it constructs the mod so its config is registered, builds a server
 * and one level, and sets up alliances. It then spawns seven labelled entities with team ids, asks
 * for the enemies near the origin at two ticks and prints them. The names, teams and spawned lists
 * share one index, which is how print turns a returned entity back into its label.
 */
package com.example.teammanagement.example;

import com.example.teammanagement.TeamManagementMod;
import com.example.teammanagement.alliance.AllianceManager;
import com.example.teammanagement.perf.TeamEnemyQueryCache;
import com.example.teammanagement.team.TeamManager;
import com.example.teammanagement.util.SuppressionDummyUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Plays the host's part: loads the mod, ticks a server and asks for the enemies near one point. */
public final class ExampleHost {

    private static final String[] names = {"guard", "raider", "ally", "secret foe", "zombie", "far raider", "dummy"};
    /**
     * Parallel to names; the zombie's 0 leaves it with no team, since setTeamId removes the entry
     * for 0.
     */
    private static final int[] teams = {1, 2, 3, 4, 0, 2, 2};
    private static final List<LivingEntity> spawned = new ArrayList<>();

    public static void main(String[] args) {
        new TeamManagementMod();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, new ResourceKey<>());
        AllianceManager.setAllied(1, 3, true);
        AllianceManager.setAllied(1, 4, true);
        AllianceManager.setSecretHostile(1, 4, true);
        for (int i = 0; i < names.length; i++) {
            // Each entity sits at x equal to its index, except the far raider at x 100, well
            // outside the 16-block box around x 0 that print queries.
            LivingEntity e = new LivingEntity(new Vec3(names[i].startsWith("far") ? 100 : i, 64, 0));
            TeamManager.setTeamId(e.m_20148_(), teams[i]);
            level.m_7967_(e);
            spawned.add(e);
        }
        spawned.get(6).m_19880_().add(SuppressionDummyUtil.TAG);

        server.tick();
        print(level, 1);
        spawned.get(4).m_21153_(0.0f);
        System.out.println("the zombie dies");
        server.tick();
        print(level, 2);
    }

    private static void print(ServerLevel level, int teamId) {
        List<String> enemies = new ArrayList<>();
        for (LivingEntity e : TeamEnemyQueryCache.getEnemies(level, teamId, new Vec3(0, 64, 0), 16, 16, 64)) {
            int i = spawned.indexOf(e);
            enemies.add(names[i] + " (team " + teams[i] + ")");
        }
        System.out.println("tick " + level.m_7654_().m_129921_() + ", enemies of team " + teamId + ": " + enemies);
    }
}
