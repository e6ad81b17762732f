// Stand-in for Architectury's NetworkManager: each payload is written with the codec its receiver
// was registered with, read back from the bytes, and handed to the other side's receiver (a server
// player's connected client, or the server for a client's player).
package dev.architectury.networking;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private static final Map<Side, Map<ResourceLocation, Receiver<?>>> RECEIVERS = new EnumMap<>(Side.class);

    private record Receiver<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        RECEIVERS.computeIfAbsent(side, s -> new HashMap<>()).put(type.id(), new Receiver<>(codec, receiver));
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = Minecraft.getInstance().player.serverPlayer;
        deliver(Side.C2S, payload, sender, sender.server::execute);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = player.client;
        if (client != null) {
            deliver(Side.S2C, payload, client.player, client::execute);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Side side, CustomPacketPayload payload, Player receiverPlayer, Consumer<Runnable> thread) {
        Receiver<T> receiver = (Receiver<T>) RECEIVERS.getOrDefault(side, Map.of()).get(payload.type().id());
        if (receiver == null) {
            throw new IllegalStateException("No " + side + " receiver registered for " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        receiver.codec().encode(buffer, (T) payload);
        T received = receiver.codec().decode(buffer);
        // The receiver runs at once on the sending thread, before the send call returns, whereas a
        // real packet reaches its receiver later on the network thread.
        receiver.receiver().receive(received, new PacketContext() {
            @Override
            public Player getPlayer() {
                return receiverPlayer;
            }

            @Override
            public void queue(Runnable task) {
                thread.accept(task);
            }
        });
    }

    public enum Side {
        S2C, C2S
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable task);
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }
}
