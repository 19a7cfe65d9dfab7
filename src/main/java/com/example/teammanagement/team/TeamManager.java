package com.example.teammanagement.team;

import java.util.HashMap;
import java.util.UUID;

/** Which team each entity is in; 0 means none. */
public final class TeamManager {

    private static final HashMap<UUID, Integer> teamByEntity = new HashMap<>();

    private TeamManager() {
    }

    public static int getTeamId(UUID entity) {
        return teamByEntity.getOrDefault(entity, 0);
    }

    /** Joins the entity to a team, or with 0 removes it from its team. */
    public static void setTeamId(UUID entity, int teamId) {
        if (teamId == 0) teamByEntity.remove(entity);
        else teamByEntity.put(entity, teamId);
    }
}
