/*
 * Situations PerformanceBrain chooses between, each mapped there to distance multipliers.
 */
package com.galraria.overdrive.brain;

public enum Scenario {
    EXPLORE,
    MOB_FARM,
    PVP,
    BUILD,
    IDLE
}
