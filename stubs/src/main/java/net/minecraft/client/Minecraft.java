// Stand-in for Minecraft's client: one connected client per server player, with its screen, font,
// level and player. getInstance() answers the client whose work is running (see execute).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static Minecraft current;

    public final Font font = new Font();
    public final ClientLevel level = new ClientLevel();
    public final LocalPlayer player;
    public Screen screen;
    private final int guiScaledWidth = 427;
    private final int guiScaledHeight = 240;

    /** Joins the server as that player. */
    public Minecraft(ServerPlayer serverPlayer) {
        this.player = new LocalPlayer(this, level, serverPlayer);
        serverPlayer.client = this;
        current = this;
    }

    public static Minecraft getInstance() {
        return current;
    }

    /** Runs a task on this client's thread. */
    public void execute(Runnable task) {
        Minecraft previous = current;
        current = this;
        try {
            task.run();
        } finally {
            current = previous;
        }
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiScaledWidth, guiScaledHeight);
        }
    }
}
