// Stand-in for Minecraft's FormattedCharSequence: text laid out for drawing; here its plain string.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String getString();
}
