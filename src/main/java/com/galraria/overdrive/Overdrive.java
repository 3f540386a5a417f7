/*
 * Holds the mod id and the shared logger named after it, and cannot be instantiated.
 */
package com.galraria.overdrive;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Overdrive {
    public static final String MOD_ID = "overdrive";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private Overdrive() {
    }
}
