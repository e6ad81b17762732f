// Stand-in for Minecraft's Style: colour and format flags of a text component (null = inherited).
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;

    private Style(Integer color, Boolean bold, Boolean italic, Boolean underlined) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
    }

    public Integer getColor() {
        return color;
    }

    public Style withColor(int rgb) {
        return new Style(rgb, bold, italic, underlined);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic, underlined);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic, underlined);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(color, bold, italic, underlined);
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> withUnderlined(true);
            default -> withColor(format.getColor());
        };
    }

    Boolean boldFlag() {
        return bold;
    }

    Boolean italicFlag() {
        return italic;
    }

    Boolean underlinedFlag() {
        return underlined;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style other && Objects.equals(color, other.color) && Objects.equals(bold, other.bold)
                && Objects.equals(italic, other.italic) && Objects.equals(underlined, other.underlined);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined);
    }
}
