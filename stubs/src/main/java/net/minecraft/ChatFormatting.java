// Stand-in for Minecraft's ChatFormatting: text colours (RGB) and format codes.
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA),
    RED(0xFF5555),
    BLUE(0x5555FF),
    BOLD(null),
    ITALIC(null),
    UNDERLINE(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }
}
