/*
 * Mod entry point: when the mod class is constructed, it logs a startup line and registers the
 * experience and level-up event handlers.
 */
package com.zaltavo

import com.zaltavo.server.ExperienceHandler
import com.mojang.logging.LogUtils
import net.neoforged.fml.common.Mod
import org.slf4j.Logger

@Mod(XPBarMod.MOD_ID)
class XPBarMod {
    companion object {
        const val MOD_ID = "zaltavo"
        @JvmField
        val LOGGER: Logger = LogUtils.getLogger()
    }

    init {
        LOGGER.info("XP Bar Mod Initialized")
        ExperienceHandler.register()
    }
}
