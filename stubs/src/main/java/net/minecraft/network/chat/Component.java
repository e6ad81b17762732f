// Stand-in for Minecraft's Component: text made of literal or translated contents, a style and
// sibling parts. Translations come from the en_us language files on the classpath.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.util.FormattedCharSequence;

public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    /** This part's own text, translated and with its arguments filled in. */
    String getContentsString();

    default String getString() {
        StringBuilder text = new StringBuilder(getContentsString());
        getSiblings().forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    /**
     * Holds plain text only, while the game's sequence also carries each character's style.
     */
    default FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return () -> text;
    }

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** JSON text as the game stores custom names: text or translate/with, extra, and style keys. */
    class Serializer {
        public static String toJson(Component component, HolderLookup.Provider registries) {
            return toJsonTree(component).toString();
        }

        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            JsonElement tree = JsonParser.parseString(json);
            return tree.isJsonNull() ? null : fromJsonTree(tree);
        }

        private static JsonElement toJsonTree(Component component) {
            MutableComponent part = (MutableComponent) component;
            // Always writes an object, even for plain unstyled text, which the game writes as a
            // bare JSON string.
            JsonObject json = new JsonObject();
            if (part.translationKey() == null) {
                json.addProperty("text", part.literalText());
            } else {
                json.addProperty("translate", part.translationKey());
                if (part.arguments().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : part.arguments()) {
                        with.add(arg instanceof Component argument ? toJsonTree(argument) : new JsonPrimitive(String.valueOf(arg)));
                    }
                    json.add("with", with);
                }
            }
            Style style = part.getStyle();
            // Always hex here, while the game writes named formatting colours by name, such as
            // red.
            if (style.getColor() != null) json.addProperty("color", String.format("#%06X", style.getColor()));
            if (style.boldFlag() != null) json.addProperty("bold", style.boldFlag());
            if (style.italicFlag() != null) json.addProperty("italic", style.italicFlag());
            if (style.underlinedFlag() != null) json.addProperty("underlined", style.underlinedFlag());
            if (!part.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                part.getSiblings().forEach(sibling -> extra.add(toJsonTree(sibling)));
                json.add("extra", extra);
            }
            return json;
        }

        private static MutableComponent fromJsonTree(JsonElement tree) {
            if (tree.isJsonPrimitive()) {
                return literal(tree.getAsString());
            }
            // A JSON array throws here, while the game reads it as a first part followed by
            // siblings.
            JsonObject json = tree.getAsJsonObject();
            MutableComponent part;
            if (json.has("translate")) {
                Object[] args = new Object[0];
                if (json.has("with")) {
                    JsonArray with = json.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = with.get(i).isJsonPrimitive() ? with.get(i).getAsString() : fromJsonTree(with.get(i));
                    }
                }
                part = translatable(json.get("translate").getAsString(), args);
            } else {
                part = literal(json.get("text").getAsString());
            }
            Style style = Style.EMPTY;
            // Reads only # with hex digits, while the game also takes colour names.
            if (json.has("color")) style = style.withColor(Integer.parseInt(json.get("color").getAsString().substring(1), 16));
            if (json.has("bold")) style = style.withBold(json.get("bold").getAsBoolean());
            if (json.has("italic")) style = style.withItalic(json.get("italic").getAsBoolean());
            if (json.has("underlined")) style = style.withUnderlined(json.get("underlined").getAsBoolean());
            part.setStyle(style);
            if (json.has("extra")) {
                json.getAsJsonArray("extra").forEach(sibling -> part.append(fromJsonTree(sibling)));
            }
            return part;
        }
    }
}
