package com.example.teammanagement.util;

import net.minecraft.world.entity.LivingEntity;

/** Suppression dummies are marked by a tag and are never targeted. */
public final class SuppressionDummyUtil {

    public static final String TAG = "teammanagement_suppression_dummy";

    private SuppressionDummyUtil() {
    }

    public static boolean isSuppressionDummy(LivingEntity entity) {
        return entity != null && entity.m_19880_().contains(TAG);
    }
}
