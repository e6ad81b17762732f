// Stand-in for Minecraft's Language: the en_us translations of every assets/<ns>/lang/en_us.json on
// the classpath, as the client loads them from its resource packs.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class Language {
    private static Language instance;
    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            Map<String, String> translations = new HashMap<>();
            ClassLoader loader = Language.class.getClassLoader();
            for (String namespace : namespaces(loader)) {
                URL file = loader.getResource("assets/" + namespace + "/lang/en_us.json");
                if (file != null) {
                    try (InputStreamReader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        // Values are kept as written, while the game rewrites placeholders such as
                        // %d or %.1f to %s while loading, so here those stay unfilled.
                        json.entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
            instance = new Language(translations);
        }
        return instance;
    }

    /** The key itself when no translation exists, as the game shows it. */
    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    private static List<String> namespaces(ClassLoader loader) {
        List<String> namespaces = new ArrayList<>();
        try {
            for (URL root : Collections.list(loader.getResources("assets"))) {
                if (root.getProtocol().equals("file")) {
                    try (Stream<Path> dirs = Files.list(Path.of(root.toURI()))) {
                        dirs.filter(Files::isDirectory).forEach(dir -> namespaces.add(dir.getFileName().toString()));
                    }
                } else if (root.getProtocol().equals("jar")) {
                    ((JarURLConnection) root.openConnection()).getJarFile().stream()
                            .map(entry -> entry.getName().split("/"))
                            .filter(parts -> parts.length > 2 && parts[0].equals("assets"))
                            .map(parts -> parts[1]).distinct().forEach(namespaces::add);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return namespaces;
    }
}
