/*
 * Forge's entry point for the mod: constructing it registers TeamConfig's common spec, which must
 * happen before those config values are read.
 */
package com.example.teammanagement;

import com.example.teammanagement.config.TeamConfig;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("teammanagement")
public final class TeamManagementMod {

    public TeamManagementMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TeamConfig.COMMON_SPEC);
    }
}
