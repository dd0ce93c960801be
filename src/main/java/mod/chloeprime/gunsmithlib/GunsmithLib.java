/*
 * Declares the Forge mod class under MOD_ID and a shared SLF4J logger that is named after that id.
 */
package mod.chloeprime.gunsmithlib;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(GunsmithLib.MOD_ID)
public final class GunsmithLib {
    public static final String MOD_ID = "gunsmithlib";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
}
