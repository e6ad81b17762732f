/*
 * Bootstraps the mod from two entry points: init() for the main setup and postInit() for filling
 * item groups afterwards. init() first loads the config into the shared static configData, then
 * runs each registration step in a fixed order, finishing with sandwich recipes and item groups.
 * The other helpers log through getLogger(), which reads configData.debugMode, so configManager
 * and configData must be set before any of them runs. reloadConfig() can be called again later to
 * refresh configData, and the new debug level applies on the next getLogger() call.
 */
package de.elsaria.wtmi;

import com.cobblemon.mod.common.api.Priority;

import de.elsaria.wtmi.cobblemon.SandwichSpawnManager;
import de.elsaria.wtmi.cobblemon.event.CatchingPowerEventHandler;
import de.elsaria.wtmi.cobblemon.event.ExperiencePowerEventHandler;
import de.elsaria.wtmi.cobblemon.event.ItemDropPowerEventHandler;
import de.elsaria.wtmi.cobblemon.event.PokemonSpawnEventHandler;
import de.elsaria.wtmi.cobblemon.event.SparklingPowerEventHandler;
import de.elsaria.wtmi.cobblemon.feature.PokemonScaleFeatureProvider;
import de.elsaria.wtmi.config.ConfigManager;
import de.elsaria.wtmi.init.BlockEntitesInit;
import de.elsaria.wtmi.init.BlockInit;
import de.elsaria.wtmi.init.ItemGroupsInit;
import de.elsaria.wtmi.init.ItemsInit;
import de.elsaria.wtmi.init.PointOfInterestTypesInit;
import de.elsaria.wtmi.init.ScreenInit;
import de.elsaria.wtmi.init.StatusEffectInit;
import de.elsaria.wtmi.init.VillagerProfessionsInit;
import de.elsaria.wtmi.net.WtmiNetworking;
import de.elsaria.wtmi.util.SandwichRecipesUtil;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Wtmi {
    
    public static final String MOD_ID = "wtmi";
    
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    /**
     * Set by init(); reloadConfig() dereferences it, so calling reloadConfig() before init() fails
     * with a NullPointerException.
     */
    public static ConfigManager configManager;
    /**
     * Stays null until reloadConfig() first runs, and getLogger() reads debugMode from it on every
     * call.
     */
    public static ConfigManager.ConfigData configData;
    
    public static void init() {
        
        // config is not loaded yet, so use the logger directly
        LOGGER.info("Initializing WTMI");
        
        // early init stuff
        configManager = ConfigManager.getInstance();
		// Must precede every step below, because registerCobblemonEventListener() and
		// registerSpawningInfluences() log through getLogger(), which needs configData.
		reloadConfig();
        ItemsInit.init();
        BlockInit.init();
        BlockEntitesInit.init();
        StatusEffectInit.registerStatusEffects();
        ScreenInit.init();
        WtmiNetworking.registerPackets();
        PointOfInterestTypesInit.init();
        VillagerProfessionsInit.init();
        registerCobblemonEventListener();
        registerSpawningInfluences();
        PokemonScaleFeatureProvider.register();
        
        // util init
        SandwichRecipesUtil.init();
        
        ItemGroupsInit.init();
        
        // LOGGER is used directly here, so the level last set by getLogger() applies and it is not
        // refreshed.
        LOGGER.info("WTMI Initialized");
        
    }
    
    /**
     * Relies on init() having run, since getLogger() reads configData.
     */
    public static void postInit() {
        getLogger().info("WTMI Post Initialization started");
        ItemsInit.addItemsToItemGroup();
        getLogger().info("WTMI Post Initialization completed");
    }
    
    public static void reloadConfig() {
        // Replaces the shared reference, so code holding the old ConfigData object does not see
        // the new values.
        configData = configManager.getConfigData();
        getLogger().info("WTMI Config reloaded");
    }
    
    public static void registerCobblemonEventListener() {
        getLogger().info("Registering Cobblemon Event Listeners");
        
        getLogger().debug("Registering Trigger on POKEMON_PROPERTY_INITIALISED with HIGHEST priority");
        // Every handler is registered with Priority.HIGHEST, so this mod's listeners are ordered
        // ahead of lower-priority listeners on the same events.
        CatchingPowerEventHandler.registerPokemonCatchRateEvent(Priority.HIGHEST);
        
        getLogger().debug("Registering PokemonCatchRateEvent with HIGHEST priority");
        PokemonSpawnEventHandler.registerPokemonSpawnEvent(Priority.HIGHEST);
        
        getLogger().debug("Registering all ExperienceEvents with HIGHEST priority");
        ExperiencePowerEventHandler.registerAllExperienceEvents(Priority.HIGHEST);
        
        getLogger().debug("Registering DroppedLootEvent with HIGHEST priority");
        ItemDropPowerEventHandler.registerDroppedLootEvent(Priority.HIGHEST);
        
        getLogger().debug("Registering ShinyChanceCalculationEvent with HIGHEST priority");
        SparklingPowerEventHandler.registerShinyChanceCalculationEvent(Priority.HIGHEST);
        
        getLogger().info("Cobblemon Event Listeners Registered");
    }
    
    public static void registerSpawningInfluences() {
        
        getLogger().info("Registering Spawning Influences");
        
        // get the instance of the singleton SandwichSpawnManager, which registers itself with the PlayerSpawnerFactory
        SandwichSpawnManager.getInstance();
        // Only a log line: the registration itself happens as a side effect of the getInstance()
        // call above.
        getLogger().debug("Added EncounterPowerWeightSpawningInfluence to PlayerSpawnerFactory");
        
        getLogger().info("Spawning Influences Registered");
        
    }

    /**
     * Prefixes the mod id with a colon, e.g. "sandwich" becomes "wtmi:sandwich"; the name is not
     * validated.
     */
    public static String createStringID(String name) {
        return MOD_ID + ":" + name;
    }
    
    /**
     * Applies the configured log level before returning the logger.
     */
    public static Logger getLogger() {
        // The level is re-applied on every call, so a reloaded debugMode takes effect the next
        // time the logger is fetched. The level is set on the logger named by MOD_ID, which is
        // LOGGER. This is only valid once init() has loaded configData.
        if (configData.debugMode) {
            Configurator.setLevel(MOD_ID, Level.DEBUG);
        } else {
            Configurator.setLevel(MOD_ID, Level.INFO);
        }
        return LOGGER;
    }
    
}
