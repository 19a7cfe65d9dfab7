package com.example.teammanagement.alliance;

import java.util.HashSet;
import java.util.List;

/** Alliances between teams, and the allies a team secretly treats as hostile. */
public final class AllianceManager {

    private static final HashSet<List<Integer>> alliances = new HashSet<>();

    private static final HashSet<List<Integer>> secretHostility = new HashSet<>();

    private AllianceManager() {
    }

    private static List<Integer> pair(int a, int b) {
        return List.of(Math.min(a, b), Math.max(a, b));
    }

    public static boolean isAllied(int a, int b) {
        return alliances.contains(pair(a, b));
    }

    public static void setAllied(int a, int b, boolean allied) {
        if (allied) alliances.add(pair(a, b));
        else alliances.remove(pair(a, b));
    }

    /** Whether teamId secretly treats its ally allyId as hostile (one way). */
    public static boolean isSecretHostile(int teamId, int allyId) {
        return secretHostility.contains(List.of(teamId, allyId));
    }

    public static void setSecretHostile(int teamId, int allyId, boolean hostile) {
        if (hostile) secretHostility.add(List.of(teamId, allyId));
        else secretHostility.remove(List.of(teamId, allyId));
    }
}
