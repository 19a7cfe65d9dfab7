/*
 * Defines the mod's common config options on one shared builder and then builds the spec from it.
 */
package com.example.teammanagement.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** The mod's common config. */
public final class TeamConfig {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final Common COMMON = new Common(BUILDER);

    /**
     * Must stay after COMMON: static fields initialise in order, and building earlier would give a
     * spec without the options Common defines.
     */
    public static final ForgeConfigSpec COMMON_SPEC = BUILDER.build();

    private TeamConfig() {
    }

    public static final class Common {
        public final ForgeConfigSpec.BooleanValue perfEnabled;
        public final ForgeConfigSpec.BooleanValue perfTickEnemyCacheEnabled;
        public final ForgeConfigSpec.BooleanValue preventPassiveTargeting;
        /** Overrides the caller's maxEntries for the base query when positive. */
        public final ForgeConfigSpec.IntValue perfTickEnemyCacheMaxEntries;

        Common(ForgeConfigSpec.Builder builder) {
            perfEnabled = builder.define("perfEnabled", true);
            perfTickEnemyCacheEnabled = builder.define("perfTickEnemyCacheEnabled", true);
            preventPassiveTargeting = builder.define("preventPassiveTargeting", false);
            // Default 0 and the range floor of 0 mean no override unless the option is set to a
            // positive number.
            perfTickEnemyCacheMaxEntries = builder.defineInRange("perfTickEnemyCacheMaxEntries", 0, 0, Integer.MAX_VALUE);
        }
    }
}
