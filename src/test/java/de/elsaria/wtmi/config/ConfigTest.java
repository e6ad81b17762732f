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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {

    @BeforeAll
    static void start() throws Exception {
        TestHost.server();
    }

    @Test
    void writtenDefaultsReadBackAndEditedValuesReachConfigData(@TempDir Path gameDir) throws Exception {
        String previousGameDir = System.getProperty("standin.gameDir");
        ConfigManager previousManager = Wtmi.configManager;
        ConfigManager.ConfigData previousData = Wtmi.configData;
        System.setProperty("standin.gameDir", gameDir.toString());
        try {
            ConfigManager.ConfigData defaults = new ConfigManager().getConfigData();
            Path file = gameDir.resolve("config/wtmi/config.toml");
            String written = Files.readString(file);
            assertTrue(written.contains("# Maximum number of concurrent sandwich effects allowed.\nmaxConcurrentSandwichEffects = 3"));
            assertEquals(new Gson().toJson(defaults), new Gson().toJson(new ConfigManager().getConfigData()));

            Files.writeString(file, written
                    .replace("maxConcurrentSandwichEffects = 3", "maxConcurrentSandwichEffects = 1")
                    .replace("sandwichEffectDurationLevel1 = 36000", "sandwichEffectDurationLevel1 = 600")
                    .replace("[encounterPower]\namplifier0 = 1.5", "[encounterPower]\namplifier0 = 3.5"));
            Wtmi.configManager = new ConfigManager();
            Wtmi.reloadConfig();
            assertEquals(1, Wtmi.configData.maxConcurrentSandwichEffects);
            assertEquals(600, Wtmi.configData.sandwichEffectDurationLevel1);
            assertEquals(3.5f, Wtmi.configData.encounterPower.amplifier0);
            assertEquals(1.75f, Wtmi.configData.encounterPower.amplifier1);
        } finally {
            System.setProperty("standin.gameDir", previousGameDir);
            Wtmi.configManager = previousManager;
            Wtmi.configData = previousData;
        }
    }

    @Test
    void debugModeShowsAndHidesDebugLines() {
        StringWriter output = new StringWriter();
        Appender appender = WriterAppender.createAppender(PatternLayout.newBuilder().withPattern("%m%n").build(), null, output, "capture", false, true);
        appender.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.getConfiguration().getRootLogger().addAppender(appender, null, null);
        boolean previousDebugMode = Wtmi.configData.debugMode;
        try {
            Wtmi.configData.debugMode = true;
            Wtmi.getLogger().debug("shown while debugging");
            Wtmi.configData.debugMode = false;
            Wtmi.getLogger().debug("hidden without debugging");
            Wtmi.getLogger().info("info still shown");
        } finally {
            Wtmi.configData.debugMode = previousDebugMode;
            context.getConfiguration().getRootLogger().removeAppender("capture");
        }
        assertTrue(output.toString().contains("shown while debugging"));
        assertFalse(output.toString().contains("hidden without debugging"));
        assertTrue(output.toString().contains("info still shown"));
    }
}
