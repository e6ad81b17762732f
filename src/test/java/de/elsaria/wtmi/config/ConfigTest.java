/*
 * Redirects the game directory to a fresh temp dir before each test, so that constructing
 * ConfigManager writes config/wtmi/config.toml there. Tests read that written TOML, edit its text,
 * write it back and reload it through Wtmi.reloadConfig as a start would. Wtmi.configManager,
 * Wtmi.configData and the directory property are static state shared with the other test classes,
 * so each is saved before and restored after every test.
 */
package de.elsaria.wtmi.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import de.elsaria.wtmi.TestHost;
import de.elsaria.wtmi.Wtmi;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The config file as a user edits it: written with defaults, changed and read again at a start. */
class ConfigTest {
    @TempDir
    Path gameDir;
    /**
     * These hold the values found before the test, so restore can put the shared state back.
     */
    private String previousGameDir;
    private ConfigManager previousManager;
    private ConfigManager.ConfigData previousData;

    @BeforeAll
    static void start() throws Exception {
        TestHost.server();
    }

    @BeforeEach
    void useOwnGameDir() {
        previousGameDir = System.getProperty("standin.gameDir");
        previousManager = Wtmi.configManager;
        previousData = Wtmi.configData;
        // From here on, a new ConfigManager reads and writes under the temp dir that configFile
        // resolves against.
        System.setProperty("standin.gameDir", gameDir.toString());
    }

    @AfterEach
    void restore() {
        System.setProperty("standin.gameDir", previousGameDir);
        Wtmi.configManager = previousManager;
        Wtmi.configData = previousData;
    }

    private Path configFile() {
        return gameDir.resolve("config/wtmi/config.toml");
    }

    /** Writes the file and loads it as the mod does at a start. */
    private void startWith(String content) throws Exception {
        // The file must be written before the new manager and the reload read it, or the old
        // content would be loaded.
        Files.writeString(configFile(), content);
        Wtmi.configManager = new ConfigManager();
        Wtmi.reloadConfig();
    }

    @Test
    void writtenDefaultsReadBackAndEditedValuesReachConfigData() throws Exception {
        // The temp dir starts empty, so this manager writes the default file that is read right
        // after.
        ConfigManager.ConfigData defaults = new ConfigManager().getConfigData();
        String written = Files.readString(configFile());
        assertTrue(written.contains("# Maximum number of concurrent sandwich effects allowed.\nmaxConcurrentSandwichEffects = 3"));
        // A second manager reading that file must produce the same data as the defaults; the two
        // objects are compared through their Gson JSON.
        assertEquals(new Gson().toJson(defaults), new Gson().toJson(new ConfigManager().getConfigData()));
        // Each Humungo level has the Teensy level's percentages from the other end.
        ConfigManager.ConfigData.TeensyScaleAmplifierSettings[] teensy = {defaults.teensyScale.amplifier0, defaults.teensyScale.amplifier1, defaults.teensyScale.amplifier2};
        ConfigManager.ConfigData.HumungoScaleAmplifierSettings[] humungo = {defaults.humungoScale.amplifier0, defaults.humungoScale.amplifier1, defaults.humungoScale.amplifier2};
        for (int i = 0; i < 3; i++) {
            // Teensy's XXXS, XXS, XS and S percentages must equal Humungo's XXXL, XXL, XL and L at
            // the same level, in that order.
            assertEquals(List.of(teensy[i].XXXS, teensy[i].XXS, teensy[i].XS, teensy[i].S), List.of(humungo[i].XXXL, humungo[i].XXL, humungo[i].XL, humungo[i].L), "Level " + (i + 1));
        }

        // The edits are exact text replacements, so any change in the written format makes a
        // replace do nothing and the asserts below fail.
        startWith(written
                .replace("maxConcurrentSandwichEffects = 3", "maxConcurrentSandwichEffects = 1")
                .replace("sandwichEffectDurationLevel1 = 36000", "sandwichEffectDurationLevel1 = 600")
                .replace("[encounterPower]\namplifier0 = 1.5", "[encounterPower]\namplifier0 = 3.5"));
        assertEquals(1, Wtmi.configData.maxConcurrentSandwichEffects);
        assertEquals(600, Wtmi.configData.sandwichEffectDurationLevel1);
        assertEquals(3.5f, Wtmi.configData.encounterPower.amplifier0);
        // amplifier1 was not edited, yet it reads 1.75, which is half of the edited 3.5, so it
        // follows amplifier0 when loading.
        assertEquals(1.75f, Wtmi.configData.encounterPower.amplifier1);
    }

    @Test
    void debugModeInTheWrittenFileShowsAndHidesDebugLines() throws Exception {
        new ConfigManager();
        String written = Files.readString(configFile());
        StringWriter output = new StringWriter();
        // The appender writes only each message and a newline into output; its name "capture" is
        // what removeAppender uses in the finally block.
        Appender appender = WriterAppender.createAppender(PatternLayout.newBuilder().withPattern("%m%n").build(), null, output, "capture", false, true);
        appender.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.getConfiguration().getRootLogger().addAppender(appender, null, null);
        try {
            // Each startWith reloads the file, so debug output is on for the first message and off
            // again for the second, while info passes in both states.
            startWith(written.replace("debugMode = false", "debugMode = true"));
            Wtmi.getLogger().debug("shown while debugging");
            startWith(written);
            Wtmi.getLogger().debug("hidden without debugging");
            Wtmi.getLogger().info("info still shown");
        } finally {
            // Removing the appender in finally keeps later tests from writing into this test's
            // output.
            context.getConfiguration().getRootLogger().removeAppender("capture");
        }
        assertTrue(output.toString().contains("shown while debugging"));
        assertFalse(output.toString().contains("hidden without debugging"));
        assertTrue(output.toString().contains("info still shown"));
    }
}
