package de.elsaria.wtmi;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

/**
 * Starts the mod once per test run, as the stand-in host's launcher does on a client, and lets
 * players join the server with a client of their own.
 */
public final class TestHost {
    private static MinecraftServer server;

    public static synchronized MinecraftServer server() throws Exception {
        if (server == null) {
            server = StandInLauncher.start(Dist.CLIENT);
        }
        return server;
    }

    public static ServerPlayer join(String name) throws Exception {
        ServerPlayer player = new ServerPlayer(server(), server().overworld(), new GameProfile(UUID.randomUUID(), name));
        server().getPlayerList().placeNewPlayer(player);
        new Minecraft(player);
        return player;
    }
}
