/*
 * Holds lookup arrays indexed by enum ordinal that give each MY_AURAS_MODE and PROFILE_MODE
 * constant a fixed case number starting at 1. This lets switches on those enums use stable numbers
 * whatever order the constants are declared in.
 */
package com.rentatix.rentatix2.organizer;

/**
 * Switch tables for the enums of MeActivity.
 */
final class ModeSwitchMap {
    /**
     * The array has one slot per constant, and any ordinal left unassigned keeps 0.
     */
    static final int[] myAurasModeCases = new int[MeActivity.MY_AURAS_MODE.values().length];
    static final int[] profileModeCases;

    static {
        try {
            // Each assignment is guarded, so a constant missing at run time leaves its slot at 0
            // instead of failing class initialization.
            myAurasModeCases[MeActivity.MY_AURAS_MODE.PUBLIC_NO_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            myAurasModeCases[MeActivity.MY_AURAS_MODE.PUBLIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            myAurasModeCases[MeActivity.MY_AURAS_MODE.PRIVATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            myAurasModeCases[MeActivity.MY_AURAS_MODE.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        profileModeCases = new int[MeActivity.PROFILE_MODE.values().length];
        try {
            // For example, if SETTINGS has ordinal 2, then profileModeCases[2] becomes 1.
            profileModeCases[MeActivity.PROFILE_MODE.SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            profileModeCases[MeActivity.PROFILE_MODE.MY_AURAS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            profileModeCases[MeActivity.PROFILE_MODE.FOLLOWING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
