package de.elsaria.wtmi.config;

import com.moandjiezana.toml.Toml;
import com.moandjiezana.toml.TomlWriter;

import dev.architectury.platform.Platform;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Manages the configuration for the mod, including loading and saving settings.
 */
public class ConfigManager {

    // Constants for configuration file handling
    private static final String MOD_CONFIG_DIRECTORY_NAME = "wtmi";
    /**
     * Created lazily by the first getInstance call. That first call does the directory check and
     * the file read or write. The constructor is public, so each direct `new ConfigManager()`
     * repeats that disk work and holds its own ConfigData.
     */
    private static ConfigManager instance; // Singleton instance of the ConfigManager
    private ConfigData configData; // Current configuration data

    // Initializes the ConfigManager and loads the configuration file
    public ConfigManager() {
        // The mod keeps its own subfolder under the platform config folder, so the file ends up at
        // `<config>/wtmi/config.toml`.
        Path configDirectoryPath = Platform.getConfigFolder().resolve(MOD_CONFIG_DIRECTORY_NAME);
        File configDirectory = configDirectoryPath.toFile();

        // Ensure the configuration directory exists
        if (!configDirectory.exists() && !configDirectory.mkdirs()) {
            // The check runs only when the folder is missing and mkdirs reports failure. The
            // exception ends the constructor, so getInstance never assigns `instance` and the next
            // call tries again.
            throw new RuntimeException("Failed to create configuration directory: " + configDirectory);
        }

        // Load the configuration file
        File configFile = configDirectoryPath.resolve("config.toml").toFile();
        // This runs after the directory step because writing a default file needs the parent
        // folder to exist.
        loadConfig(configFile);
    }

    // Returns the singleton instance of the ConfigManager
    public static ConfigManager getInstance() {
        // Only the first successful construction is kept. Later calls return that object without
        // touching the file again, so edits made to the file while running are not picked up.
        if (instance == null) {
            instance = new ConfigManager();
        }
        // Every caller gets this same manager, and through getConfigData the same ConfigData
        // object.
        return instance;
    }

    // Returns the current configuration data
    public ConfigData getConfigData() {
        // This returns the live object, not a copy. Field changes made by one caller are seen by
        // all others, and nothing in this class writes them back to disk.
        return configData;
    }

    // Loads the configuration from the specified file or creates a default configuration if not found
    private void loadConfig(File file) {
        // Defaults are written only when no file exists. An existing file, even one missing keys,
        // is never rewritten here.
        if (file.exists()) {
            // Nothing here catches errors from reading or mapping the file. Any exception the
            // reader throws leaves the constructor, and the file is not replaced with defaults.
            Toml toml = new Toml().read(file);
            // The file is mapped onto ConfigData by key name. Keys missing from an older file are
            // not filled from createDefaultConfig; those fields keep whatever the reader leaves in
            // them. Loaded values are not range-checked here.
            configData = toml.to(ConfigData.class);
        } else {
            // configData must be set before saving, because saveConfigWithGeneralDescriptions
            // reads every value from it.
            configData = createDefaultConfig();
            // The values just created stay in memory. They are not read back from the file that
            // was just written.
            saveConfigWithGeneralDescriptions(file);
        }
    }

    // Creates a default configuration
    private ConfigData createDefaultConfig() {
        // In a new ConfigData every nested settings object starts as null. Each one is allocated
        // below before its fields are set. saveConfigWithGeneralDescriptions dereferences all of
        // them, so a group left unallocated here would throw there.
        ConfigData defaultConfig = new ConfigData();

        // Set default values for general settings
        defaultConfig.maxAmountOfPicnicTableUsers = 1;

        // Set default values for sandwich effects
        defaultConfig.sandwichEffectDurationLevel1 = 36000;
        // All three levels default to the same 36000 ticks: 36000 / 20 = 1800 seconds = 30
        // minutes.
        defaultConfig.sandwichEffectDurationLevel2 = 36000;
        defaultConfig.sandwichEffectDurationLevel3 = 36000;
        defaultConfig.maxConcurrentSandwichEffects = 3;
        defaultConfig.preventEatingWithMaxEffects = true;

        // Enable or disable dynamic Pokémon sizes
        defaultConfig.enableDynamicPokemonSizes = true;

        // Set default scale limits for Pokémon sizes
        defaultConfig.pokemonSizesMIN_SCALE = 0.8f;
        // These are multipliers on normal size: 0.8 is 80 %, 1.2 is 120 %. Nothing here checks
        // that MIN stays below MAX.
        defaultConfig.pokemonSizesMAX_SCALE = 1.2f;

        // Default scale settings for each size category
        defaultConfig.defaultScale = new ConfigData.DefaultScaleSettings();
        // Spawn chance in percent per size category. The nine defaults add up to 100.
        defaultConfig.defaultScale.XXXS = 0.006f;
        defaultConfig.defaultScale.XXS = 1.962f;
        defaultConfig.defaultScale.XS = 9.115f;
        defaultConfig.defaultScale.S = 19.501f;
        defaultConfig.defaultScale.M = 38.832f;
        defaultConfig.defaultScale.L = 19.501f;
        defaultConfig.defaultScale.XL = 9.115f;
        defaultConfig.defaultScale.XXL = 1.962f;
        defaultConfig.defaultScale.XXXL = 0.006f;

        // Teensy scale amplifier settings for different boost levels
        defaultConfig.teensyScale = new ConfigData.TeensyScaleSettings();
        // The suffixes start at 0, so amplifier0 is the level called "Level 1" in the written
        // file. The sandwich durations count from Level1 instead.
        defaultConfig.teensyScale.amplifier0 = new ConfigData.TeensyScaleAmplifierSettings();
        // Teensy sets only the four smallest categories. M and larger have no field in
        // TeensyScaleAmplifierSettings.
        defaultConfig.teensyScale.amplifier0.XXXS = 0.781f;
        defaultConfig.teensyScale.amplifier0.XXS = 18.75f;
        defaultConfig.teensyScale.amplifier0.XS = 27.344f;
        defaultConfig.teensyScale.amplifier0.S = 31.25f;

        // The four amplifier1 values add up to 100: 1.042 + 25 + 36.458 + 37.5.
        defaultConfig.teensyScale.amplifier1 = new ConfigData.TeensyScaleAmplifierSettings();
        defaultConfig.teensyScale.amplifier1.XXXS = 1.042f;
        defaultConfig.teensyScale.amplifier1.XXS = 25.0f;
        defaultConfig.teensyScale.amplifier1.XS = 36.458f;
        defaultConfig.teensyScale.amplifier1.S = 37.5f;

        defaultConfig.teensyScale.amplifier2 = new ConfigData.TeensyScaleAmplifierSettings();
        defaultConfig.teensyScale.amplifier2.XXXS = 1.563f;
        defaultConfig.teensyScale.amplifier2.XXS = 37.5f;
        defaultConfig.teensyScale.amplifier2.XS = 54.688f;
        defaultConfig.teensyScale.amplifier2.S = 6.25f;

        // Humungo scale amplifier settings for different boost levels
        defaultConfig.humungoScale = new ConfigData.HumungoScaleSettings();
        // Humungo sets only L through XXXL. Each amplifier has the Teensy values in mirrored
        // order, for example Teensy XXXS 1.042 matches Humungo XXXL 1.042.
        defaultConfig.humungoScale.amplifier0 = new ConfigData.HumungoScaleAmplifierSettings();
        defaultConfig.humungoScale.amplifier0.L = 31.25f;
        defaultConfig.humungoScale.amplifier0.XL = 27.344f;
        defaultConfig.humungoScale.amplifier0.XXL = 18.75f;
        defaultConfig.humungoScale.amplifier0.XXXL = 0.781f;

        defaultConfig.humungoScale.amplifier1 = new ConfigData.HumungoScaleAmplifierSettings();
        defaultConfig.humungoScale.amplifier1.L = 37.5f;
        defaultConfig.humungoScale.amplifier1.XL = 36.458f;
        defaultConfig.humungoScale.amplifier1.XXL = 25.0f;
        defaultConfig.humungoScale.amplifier1.XXXL = 1.042f;

        defaultConfig.humungoScale.amplifier2 = new ConfigData.HumungoScaleAmplifierSettings();
        defaultConfig.humungoScale.amplifier2.L = 6.25f;
        defaultConfig.humungoScale.amplifier2.XL = 54.688f;
        defaultConfig.humungoScale.amplifier2.XXL = 37.5f;
        defaultConfig.humungoScale.amplifier2.XXXL = 1.563f;

        //Encounter Power settings
        defaultConfig.encounterPower = new ConfigData.EncounterPowerSettings();
        defaultConfig.encounterPower.amplifier0 = 1.5f;
        defaultConfig.encounterPower.amplifier1 = 1.75f;
        defaultConfig.encounterPower.amplifier2 = 2.0f;
        // The field is a float, so the int literal 2 is stored as 2.0f.
        defaultConfig.encounterPower.defaultMultiplier = 2;
        defaultConfig.encounterPower.increasePerLevel = 0.5f;

        // Sparkling Power settings for additional rolls
        defaultConfig.sparklingPower = new ConfigData.SparklingPowerSettings();
        // Per-level values are stored outright. Nothing in this class computes them from the base
        // and per-amplifier fields, so editing one set leaves the other unchanged. The same holds
        // for the Experience, Catch Rate and Item Drop groups.
        defaultConfig.sparklingPower.additionalRollsAmplifier0 = 1;
        defaultConfig.sparklingPower.additionalRollsAmplifier1 = 2;
        defaultConfig.sparklingPower.additionalRollsAmplifier2 = 3;
        defaultConfig.sparklingPower.baseAdditionalRolls = 3;
        defaultConfig.sparklingPower.extraRollsPerAmplifier = 1;

        // Experience Power settings for additional experience
        defaultConfig.experiencePower = new ConfigData.ExperiencePowerSettings();
        defaultConfig.experiencePower.additionalExpAmplifier0 = 1.1f;
        defaultConfig.experiencePower.additionalExpAmplifier1 = 1.3f;
        defaultConfig.experiencePower.additionalExpAmplifier2 = 1.5f;
        defaultConfig.experiencePower.baseAdditionalExp = 1.5f;
        defaultConfig.experiencePower.extraExpPerAmplifier = 0.5f;

        // Catch Rate Power settings for increased catch chances
        defaultConfig.catchRatePower = new ConfigData.CatchRatePowerSettings();
        defaultConfig.catchRatePower.additionalCatchRateAmplifier0 = 1.1f;
        defaultConfig.catchRatePower.additionalCatchRateAmplifier1 = 1.25f;
        defaultConfig.catchRatePower.additionalCatchRateAmplifier2 = 2.0f;
        defaultConfig.catchRatePower.baseAdditionalCatchRate = 2.0f;
        defaultConfig.catchRatePower.extraCatchRatePerAmplifier = 0.5f;

        // Item Drop Power settings for extra item drops
        defaultConfig.itemDropPower = new ConfigData.ItemDropPowerSettings();
        defaultConfig.itemDropPower.additionalItemDropAmplifier0 = 1.25f;
        defaultConfig.itemDropPower.additionalItemDropAmplifier1 = 1.5f;
        defaultConfig.itemDropPower.additionalItemDropAmplifier2 = 2f;
        defaultConfig.itemDropPower.baseAdditionalItemDrop = 2f;
        defaultConfig.itemDropPower.extraItemDropPerAmplifier = 0.5f;

        // Additional settings
        defaultConfig.debugMode = false;
        defaultConfig.experimentalSettings = false;

        // Every field and nested object is set at this point, which the save step relies on.
        return defaultConfig;
    }

    // Saves the configuration with detailed descriptions to the specified file
    private void saveConfigWithGeneralDescriptions(File configFile) {
        TomlWriter tomlWriter = new TomlWriter();

        // Default scale settings for each size category
        Map<String, Object> defaultScaleMap = new LinkedHashMap<>();
        defaultScaleMap.put("XXXS", configData.defaultScale.XXXS);
        defaultScaleMap.put("XXS", configData.defaultScale.XXS);
        defaultScaleMap.put("XS", configData.defaultScale.XS);
        defaultScaleMap.put("S", configData.defaultScale.S);
        defaultScaleMap.put("M", configData.defaultScale.M);
        defaultScaleMap.put("L", configData.defaultScale.L);
        defaultScaleMap.put("XL", configData.defaultScale.XL);
        defaultScaleMap.put("XXL", configData.defaultScale.XXL);
        defaultScaleMap.put("XXXL", configData.defaultScale.XXXL);

        // Teensy scale amplifier settings
        Map<String, Object> teensyScaleMap = new LinkedHashMap<>();
        // The values are the settings objects themselves, not maps. Their field names become the
        // keys under amplifier0 to amplifier2, which must match what toml.to expects when reading
        // back.
        teensyScaleMap.put("amplifier0", configData.teensyScale.amplifier0);
        teensyScaleMap.put("amplifier1", configData.teensyScale.amplifier1);
        teensyScaleMap.put("amplifier2", configData.teensyScale.amplifier2);

        // Humungo scale amplifier settings
        Map<String, Object> humungoScaleMap = new LinkedHashMap<>();
        humungoScaleMap.put("amplifier0", configData.humungoScale.amplifier0);
        humungoScaleMap.put("amplifier1", configData.humungoScale.amplifier1);
        humungoScaleMap.put("amplifier2", configData.humungoScale.amplifier2);

        // Encounter Power settings
        Map<String, Object> encounterPowerMap = new LinkedHashMap<>();
        encounterPowerMap.put("amplifier0", configData.encounterPower.amplifier0);
        encounterPowerMap.put("amplifier1", configData.encounterPower.amplifier1);
        encounterPowerMap.put("amplifier2", configData.encounterPower.amplifier2);
        encounterPowerMap.put("defaultMultiplier", configData.encounterPower.defaultMultiplier);
        encounterPowerMap.put("increasePerLevel", configData.encounterPower.increasePerLevel);

        // Sparkling Power settings
        Map<String, Object> sparklingPowerMap = new LinkedHashMap<>();
        sparklingPowerMap.put("additionalRollsAmplifier0", configData.sparklingPower.additionalRollsAmplifier0);
        sparklingPowerMap.put("additionalRollsAmplifier1", configData.sparklingPower.additionalRollsAmplifier1);
        sparklingPowerMap.put("additionalRollsAmplifier2", configData.sparklingPower.additionalRollsAmplifier2);
        sparklingPowerMap.put("baseAdditionalRolls", configData.sparklingPower.baseAdditionalRolls);
        sparklingPowerMap.put("extraRollsPerAmplifier", configData.sparklingPower.extraRollsPerAmplifier);

        // Experience Power settings
        Map<String, Object> experiencePowerMap = new LinkedHashMap<>();
        experiencePowerMap.put("additionalExpAmplifier0", configData.experiencePower.additionalExpAmplifier0);
        experiencePowerMap.put("additionalExpAmplifier1", configData.experiencePower.additionalExpAmplifier1);
        experiencePowerMap.put("additionalExpAmplifier2", configData.experiencePower.additionalExpAmplifier2);
        experiencePowerMap.put("baseAdditionalExp", configData.experiencePower.baseAdditionalExp);
        experiencePowerMap.put("extraExpPerAmplifier", configData.experiencePower.extraExpPerAmplifier);

        // Catch Rate Power settings
        Map<String, Object> catchRatePowerMap = new LinkedHashMap<>();
        catchRatePowerMap.put("additionalCatchRateAmplifier0", configData.catchRatePower.additionalCatchRateAmplifier0);
        catchRatePowerMap.put("additionalCatchRateAmplifier1", configData.catchRatePower.additionalCatchRateAmplifier1);
        catchRatePowerMap.put("additionalCatchRateAmplifier2", configData.catchRatePower.additionalCatchRateAmplifier2);
        catchRatePowerMap.put("baseAdditionalCatchRate", configData.catchRatePower.baseAdditionalCatchRate);
        catchRatePowerMap.put("extraCatchRatePerAmplifier", configData.catchRatePower.extraCatchRatePerAmplifier);

        // Item Drop Power settings
        Map<String, Object> itemDropPowerMap = new LinkedHashMap<>();
        itemDropPowerMap.put("additionalItemDropAmplifier0", configData.itemDropPower.additionalItemDropAmplifier0);
        itemDropPowerMap.put("additionalItemDropAmplifier1", configData.itemDropPower.additionalItemDropAmplifier1);
        itemDropPowerMap.put("additionalItemDropAmplifier2", configData.itemDropPower.additionalItemDropAmplifier2);
        itemDropPowerMap.put("baseAdditionalItemDrop", configData.itemDropPower.baseAdditionalItemDrop);
        itemDropPowerMap.put("extraItemDropPerAmplifier", configData.itemDropPower.extraItemDropPerAmplifier);

        // Construct the TOML file content with descriptions and save it
        StringBuilder tomlContent = new StringBuilder();


        tomlContent.append("# May amount of Users who can cooperate to craft Sandwiches.\n");
        // Each key is written on its own through a one-entry Map.of, so the hand-written `#` lines
        // can sit directly above the key they describe. Map.of rejects null values, but every
        // value passed here is a boxed primitive or a map built above.
        tomlContent.append(tomlWriter.write(Map.of("maxAmountOfPicnicTableUsers", configData.maxAmountOfPicnicTableUsers))).append("\n");

        // 20 ticks per second, so 36000 ticks / 20 = 1800 s = 30 min. The note is fixed text and
        // does not follow the configured values.
        tomlContent.append("# Duration of sandwich effects for each level in ticks (20 ticks = 1 second) (36000 = 30 minutes).\n");
        tomlContent.append(tomlWriter.write(Map.of("sandwichEffectDurationLevel1", configData.sandwichEffectDurationLevel1))).append("\n");
        tomlContent.append(tomlWriter.write(Map.of("sandwichEffectDurationLevel2", configData.sandwichEffectDurationLevel2))).append("\n");
        tomlContent.append(tomlWriter.write(Map.of("sandwichEffectDurationLevel3", configData.sandwichEffectDurationLevel3))).append("\n");
        tomlContent.append("# Maximum number of concurrent sandwich effects allowed.\n");
        tomlContent.append(tomlWriter.write(Map.of("maxConcurrentSandwichEffects", configData.maxConcurrentSandwichEffects))).append("\n");
        tomlContent.append("# Prevent eating another sandwich when the maximum number of effects are already active.\n");
        tomlContent.append(tomlWriter.write(Map.of("preventEatingWithMaxEffects", configData.preventEatingWithMaxEffects))).append("\n");

        tomlContent.append("# Enable(true) or Disable(false) dynamic size changes of Pokemon. | Note: Disabling will turn Teensy and Humungo non functional & wild Pokemon wont spawn in different sizes! \n");
        tomlContent.append(tomlWriter.write(Map.of("enableDynamicPokemonSizes", configData.enableDynamicPokemonSizes))).append("\n");
        // The worked examples in these comment lines are fixed text. They stay 0.8 and 1.2
        // whatever the configured values are.
        tomlContent.append("# Minimum and maximum scale modifiers for Pokemon sizes.\n");
        tomlContent.append("# These values act as multipliers to the default Pokemon size. For example:\n");
        tomlContent.append("# pokemonSizesMIN_SCALE = 0.8 means 80% of the normal size.\n");
        tomlContent.append("# pokemonSizesMAX_SCALE = 1.2 means 120% of the normal size.\n");
        tomlContent.append(tomlWriter.write(Map.of("pokemonSizesMIN_SCALE", configData.pokemonSizesMIN_SCALE))).append("\n");
        tomlContent.append(tomlWriter.write(Map.of("pokemonSizesMAX_SCALE", configData.pokemonSizesMAX_SCALE))).append("\n");

        tomlContent.append("# Enables or disables debug mode. When enabled, more detailed information is printed.\n");
        tomlContent.append(tomlWriter.write(Map.of("debugMode", configData.debugMode))).append("\n");

        tomlContent.append("# Enables or disables experimental settings. Turning this on might result in undocumented changes and should only be used in a development environment to compare results.\n");
        tomlContent.append(tomlWriter.write(Map.of("experimentalSettings", configData.experimentalSettings))).append("\n");

        tomlContent.append("# Settings for the Default scale distribution (when no sandwich powers are active).\n");
        tomlContent.append("# This determines the percentage chance of a Pokemon spawning with a certain size.\n");
        tomlContent.append("# defaultScale:  Represents a list of scales with associated probabilities.\n");
        // This writes the ordered map built above as its own `defaultScale` table.
        tomlContent.append(tomlWriter.write(Map.of("defaultScale", defaultScaleMap))).append("\n");

        tomlContent.append("# Settings for Teensy Power scale distribution.\n");
        tomlContent.append("# This power drastically increases the chance of smaller Pokemon spawning.\n");
        tomlContent.append("# teensyScale: Represents a list of scales with associated probabilities.\n");
        tomlContent.append(tomlWriter.write(Map.of("teensyScale", teensyScaleMap))).append("\n");

        tomlContent.append("# Settings for Humungo Power scale distribution.\n");
        tomlContent.append("# This power drastically increases the chance of larger Pokemon spawning.\n");
        tomlContent.append("# humungoScale: Represents a list of scales with associated probabilities.\n");
        tomlContent.append(tomlWriter.write(Map.of("humungoScale", humungoScaleMap))).append("\n");

        tomlContent.append("# Settings for Encounter Power weight multipliers.\n");
        tomlContent.append("# Encounter Power forces a specific type of Pokémon to spawn, if possible.\n");
        tomlContent.append("# The levels increase the chance of forcing the specified type:\n");
        // These percentages are fixed text. They are not computed from the amplifier values, which
        // default to 1.5, 1.75 and 2.0.
        tomlContent.append("# Level 1: 50% chance to force spawn.\n");
        tomlContent.append("# Level 2: 75% chance to force spawn.\n");
        tomlContent.append("# Level 3: 100% chance to force spawn.\n");
        tomlContent.append(tomlWriter.write(Map.of("encounterPower", encounterPowerMap))).append("\n");

        tomlContent.append("# Settings for Sparkling Power additional shiny rolls.\n");
        tomlContent.append("# Sparkling Power increases the chance for Shiny Pokémon to appear by granting additional rolls.\n");
        tomlContent.append("# Each level adds a number of extra chances to find a shiny Pokemon:\n");
        tomlContent.append("# Level 1: 1 additional Shiny roll\n");
        tomlContent.append("# Level 2: 2 additional Shiny rolls\n");
        tomlContent.append("# Level 3: 3 additional Shiny rolls\n");
        tomlContent.append(tomlWriter.write(Map.of("sparklingPower", sparklingPowerMap))).append("\n");

        tomlContent.append("# Settings for Exp. Point Power.\n");
        tomlContent.append("# Exp. Point Power increases the Experience received for defeating a specific type of Pokémon.\n");
        tomlContent.append("# The levels provide the following multipliers:\n");
        // The listed multipliers repeat the defaults for additionalExpAmplifier0..2. They stay as
        // written if those defaults change.
        tomlContent.append("# Level 1: x1.1 bonus\n");
        tomlContent.append("# Level 2: x1.3 bonus\n");
        tomlContent.append("# Level 3: x1.5 bonus\n");
        tomlContent.append(tomlWriter.write(Map.of("experiencePower", experiencePowerMap))).append("\n");

        tomlContent.append("# Settings for Catching Power.\n");
        tomlContent.append("# Catching Power increases the catch rate in battle.\n");
        tomlContent.append("# Level 1: x1.1 bonus.\n");
        tomlContent.append("# Level 2: x1.25 bonus.\n");
        tomlContent.append("# Level 3: x2 bonus.\n");
        tomlContent.append(tomlWriter.write(Map.of("catchRatePower", catchRatePowerMap))).append("\n");

        tomlContent.append("# Settings for Item Drop Power.\n");
        tomlContent.append("# Item Drop Power increases the chance for a specific type of Pokémon to drop 1 additional item.\n");
        tomlContent.append("# The levels increase the chance of the extra drop:\n");
        // The percentages are fixed text. They correspond to the defaults 1.25, 1.5 and 2.0 read
        // as 25 %, 50 % and 100 % increases.
        tomlContent.append("# Level 1: 25% increase\n");
        tomlContent.append("# Level 2: 50% increase\n");
        tomlContent.append("# Level 3: 100% increase\n");
        tomlContent.append(tomlWriter.write(Map.of("itemDropPower", itemDropPowerMap))).append("\n");


        // Reached only when the file did not exist. The whole text is built in memory first and
        // then written in a single call.
        try (FileWriter writer = new FileWriter(configFile)) {
            writer.write(tomlContent.toString());
        } catch (IOException e) {
            // The error goes to stderr and is also rethrown unchecked with the cause attached, so
            // a failed write aborts construction just as a failed mkdirs does.
            System.err.println("Failed to save configuration to file: " + configFile + ". Error: " + e.getMessage());
            throw new RuntimeException("Failed to save configuration to file: " + configFile, e);
        }
    }

    /**
     * Plain public fields, read by the TOML mapper and written directly by createDefaultConfig.
     * Field names double as the keys in config.toml.
     */
    public static class ConfigData {
        // Field to define the minimum scale size for Pokémon.
        public float pokemonSizesMIN_SCALE;

        // Field to define the maximum scale size for Pokémon.
        public float pokemonSizesMAX_SCALE;

        // Field for default scale settings used in different scenarios.
        public DefaultScaleSettings defaultScale;

        // Field for Teensy scale settings used to modify certain Pokémon traits in Teensy encounters.
        public TeensyScaleSettings teensyScale;

        // Field for Humungo scale settings used to modify certain Pokémon traits in Humungo encounters.
        public HumungoScaleSettings humungoScale;

        // Field for encounter power settings related to special encounters.
        public EncounterPowerSettings encounterPower;

        // Field for Sparkling power settings, specific to shiny Pokémon.
        public SparklingPowerSettings sparklingPower;

        // Field for experience power settings to modify experience gains.
        public ExperiencePowerSettings experiencePower;

        // Field for catch rate power settings to modify the chances of catching Pokémon.
        public CatchRatePowerSettings catchRatePower;

        // Field for item drop power settings related to in-game item drops from Pokémon.
        public ItemDropPowerSettings itemDropPower;

        //Boolean to en- or disable Dynamic Pokémon Sizes entirely.
        public boolean enableDynamicPokemonSizes;

        // Flag that indicates if debug mode is enabled. If true, certain debugging features may be active.
        public boolean debugMode;

        // Flag that indicates if experimental settings are enabled. If true, certain experimental features may be active.
        public boolean experimentalSettings;

        /**
         * Duration of sandwich effects for each level in ticks (20 ticks = 1 second).
         */
        public int sandwichEffectDurationLevel1;
        /**
         * Levels 1 to 3 each have their own duration in ticks. They are all written under the one
         * shared comment line in the file.
         */
        public int sandwichEffectDurationLevel2;
        public int sandwichEffectDurationLevel3;

        /**
         * Maximum number of concurrent sandwich effects allowed.
         */
        public int maxConcurrentSandwichEffects;

        /**
         * Prevent eating another sandwich when the maximum number of effects are already active.
         */
        public boolean preventEatingWithMaxEffects;

        /**
         * May amount of Users who can cooperate to craft Sandwiches.
         */
        public int maxAmountOfPicnicTableUsers;

        /**
         * Class to store the default scale settings for Pokémon used in different scenarios.
         * These values are used to determine the size of Pokémon in various states (e.g., default, Teensy, Humungo).
         * Each field represents a different size category for Pokémon (e.g., XXXS, XXS, etc.) with its spawn chance in percent.
         */
        public static class DefaultScaleSettings {
            // Default spawn chance for the smallest Pokémon category (XXXS).
            public float XXXS;
            // Default spawn chance for the second smallest Pokémon category (XXS).
            public float XXS;
            // Default spawn chance for the extra small Pokémon category (XS).
            public float XS;
            // Default spawn chance for the small Pokémon category (S).
            public float S;
            // Default spawn chance for the medium Pokémon category (M).
            public float M;
            // Default spawn chance for the large Pokémon category (L).
            public float L;
            // Default spawn chance for the extra large Pokémon category (XL).
            public float XL;
            // Default spawn chance for the second largest Pokémon category (XXL).
            public float XXL;
            // Default spawn chance for the largest Pokémon category (XXXL).
            public float XXXL;
        }

        /**
         * Class to store Teensy scale settings for Pokémon.
         * Contains amplifiers for 3 levels of the mod-specific Pokemon size modifications.
         */
        public static class TeensyScaleSettings {
            // Amplifier settings for level 1 of Teensy.
            public TeensyScaleAmplifierSettings amplifier0;
            // Amplifier settings for level 2 of Teensy.
            public TeensyScaleAmplifierSettings amplifier1;
            // Amplifier settings for level 3 of Teensy.
            public TeensyScaleAmplifierSettings amplifier2;
        }

        /**
         * Class to store the amplifier settings for a Teensy scale Pokémon.
         * Each field represents a specific size category of Pokémon (e.g., XXXS, XXS, etc.) with its spawn chance in percent.
         */
        public static class TeensyScaleAmplifierSettings {
            // Spawn chance for the smallest Pokémon category (XXXS).
            public float XXXS;
            // Spawn chance for the second smallest Pokémon category (XXS).
            public float XXS;
            // Spawn chance for the extra small Pokémon category (XS).
            public float XS;
            // Spawn chance for the small Pokémon category (S).
            public float S;
        }

        /**
         * Class to store Humungo scale settings for Pokémon.
         * Contains amplifiers for 3 levels of the mod-specific Pokemon size modifications.
         */
        public static class HumungoScaleSettings {
            // Amplifier settings for level 1 of Humungo.
            public HumungoScaleAmplifierSettings amplifier0;
            // Amplifier settings for level 2 of Humungo.
            public HumungoScaleAmplifierSettings amplifier1;
            // Amplifier settings for level 3 of Humungo.
            public HumungoScaleAmplifierSettings amplifier2;
        }

        /**
         * Class to store the amplifier settings for a Humungo scale Pokémon.
         * Each field represents a specific size category of Pokémon (e.g., L, XL, etc.) with its spawn chance in percent.
         */
        public static class HumungoScaleAmplifierSettings {
            // Spawn chance for the large Pokémon category (L).
            public float L;
            // Spawn chance for the extra large Pokémon category (XL).
            public float XL;
            // Spawn chance for the second largest Pokémon category (XXL).
            public float XXL;
            // Spawn chance for the largest Pokémon category (XXXL).
            public float XXXL;
        }

        /**
         * Class to store Encounter Power settings for Pokémon.
         * The settings apply to 3 different levels of a mod-specific feature for Pokémon encounters.
         */
        public static class EncounterPowerSettings {
            // Amplifier multiplier for Encounter Power level 1.
            public float amplifier0;
            // Amplifier multiplier for Encounter Power level 2.
            public float amplifier1;
            // Amplifier multiplier for Encounter Power level 3.
            public float amplifier2;

            /**
             * This field has no description line in the written file. It defaults to 2 (stored as
             * 2.0f) in createDefaultConfig.
             */
            public float defaultMultiplier;
            /**
             * This field has no description line in the written file. It defaults to 0.5 in
             * createDefaultConfig.
             */
            public float increasePerLevel;
        }

        /**
         * Class to store Sparkling Power settings for Pokémon.
         * These settings affect the number of Shiny rolls based on the level of the Sparkling effect.
         */
        public static class SparklingPowerSettings {
            // Number of additional rolls for Shiny Pokémon at amplifier level 1.
            public int additionalRollsAmplifier0;
            // Number of additional rolls for Shiny Pokémon at amplifier level 2.
            public int additionalRollsAmplifier1;
            // Number of additional rolls for Shiny Pokémon at amplifier level 3.
            public int additionalRollsAmplifier2;

            // Base number of additional rolls added for Sparkling Power.
            public int baseAdditionalRolls;
            // Extra number of rolls per amplifier level.
            public int extraRollsPerAmplifier;
        }

        /**
         * Class to store Experience Power settings for Pokémon.
         * These settings affect the amount of experience gained by the player based on amplifier levels.
         */
        public static class ExperiencePowerSettings {
            // Additional experience multiplier for amplifier level 1.
            public float additionalExpAmplifier0;
            // Additional experience multiplier for amplifier level 2.
            public float additionalExpAmplifier1;
            // Additional experience multiplier for amplifier level 3.
            public float additionalExpAmplifier2;

            // Base additional experience multiplier.
            public float baseAdditionalExp;
            // Extra experience multiplier per amplifier level.
            public float extraExpPerAmplifier;
        }

        /**
         * Class to store Catch Rate Power settings for Pokémon.
         * These settings affect the catch rate multiplier based on amplifier levels.
         */
        public static class CatchRatePowerSettings {
            // Catch rate multiplier for amplifier level 1.
            public float additionalCatchRateAmplifier0;
            // Catch rate multiplier for amplifier level 2.
            public float additionalCatchRateAmplifier1;
            // Catch rate multiplier for amplifier level 3.
            public float additionalCatchRateAmplifier2;

            // Base catch rate multiplier.
            public float baseAdditionalCatchRate;
            // Extra catch rate multiplier per amplifier level.
            public float extraCatchRatePerAmplifier;
        }

        /**
         * Class to store Item Drop Power settings for Pokémon.
         * These settings affect the chance of dropping an extra item based on amplifier levels.
         */
        public static class ItemDropPowerSettings {

            // Chance for an extra item drop at amplifier level 1.
            public float additionalItemDropAmplifier0;
            // Chance for an extra item drop at amplifier level 2.
            public float additionalItemDropAmplifier1;
            // Chance for an extra item drop at amplifier level 3.
            public float additionalItemDropAmplifier2;

            // Base chance for an additional item drop.
            public float baseAdditionalItemDrop;
            // Extra chance for an additional item drop per amplifier level.
            public float extraItemDropPerAmplifier;
        }
    }
}
