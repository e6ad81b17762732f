// Stand-in for Minecraft's TagLoader: reads data/<ns>/tags/<registry>/<name>.json from the classpath
// (values are ids or #tag references) into the set of member ids.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class TagLoader {
    private static final Map<TagKey<?>, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();

    public static Set<ResourceLocation> members(TagKey<?> tag) {
        Set<ResourceLocation> known = LOADED.get(tag);
        if (known == null) {
            known = read(tag.registry(), tag.location());
            LOADED.put(tag, known);
        }
        return known;
    }

    private static Set<ResourceLocation> read(ResourceKey<?> registry, ResourceLocation location) {
        Set<ResourceLocation> members = new HashSet<>();
        String path = "data/" + location.getNamespace() + "/tags/" + registry.location().getPath() + "/" + location.getPath() + ".json";
        // Only one classpath file is read, while the game merges this tag from every data pack.
        InputStream in = TagLoader.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return members;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                // Optional object entries are added unchecked, while the game drops those whose id
                // is absent.
                String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                if (id.startsWith("#")) {
                    members.addAll(read(registry, ResourceLocation.parse(id.substring(1))));
                } else {
                    members.add(ResourceLocation.parse(id));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return members;
    }
}
