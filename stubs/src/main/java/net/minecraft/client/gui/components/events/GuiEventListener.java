// Stand-in for Minecraft's GuiEventListener: a screen element that takes input and focus.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    void setFocused(boolean focused);

    boolean isFocused();
}
