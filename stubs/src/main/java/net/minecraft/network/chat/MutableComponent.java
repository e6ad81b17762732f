// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String literalText;
    private final String translationKey;
    private final Object[] arguments;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literalText, String translationKey, Object[] arguments) {
        this.literalText = literalText;
        this.translationKey = translationKey;
        this.arguments = arguments;
    }

    String literalText() {
        return literalText;
    }

    String translationKey() {
        return translationKey;
    }

    Object[] arguments() {
        return arguments;
    }

    @Override
    public String getContentsString() {
        if (translationKey == null) {
            return literalText;
        }
        Matcher matcher = ARGUMENT.matcher(Language.getInstance().getOrDefault(translationKey));
        StringBuilder text = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            if (matcher.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // An index past the arguments gives empty text here, while the game then shows the
                // whole pattern unfilled.
                Object arg = index < arguments.length ? arguments[index] : "";
                replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(text, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(text);
        return text.toString();
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }

    /**
     * Replaces the whole style here, while the game merges, keeping current values that the new
     * style leaves unset.
     */
    public MutableComponent withStyle(Style newStyle) {
        return setStyle(newStyle);
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return setStyle(change.apply(style));
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(literalText, translationKey, arguments);
        copy.style = style;
        // Copies siblings deeply, while the game's copy puts the same sibling objects in a new
        // list.
        siblings.forEach(sibling -> copy.siblings.add(sibling.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && Objects.equals(literalText, other.literalText)
                && Objects.equals(translationKey, other.translationKey) && Arrays.equals(arguments, other.arguments)
                && style.equals(other.style) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literalText, translationKey, style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
