/*
 * Empty request payload identified only by wtmi:take_sandwich; the unit codec sends zero bytes and
 * every decoded packet is the same instance, so adding fields needs a real codec.
 */
package de.elsaria.wtmi.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// Packet: Client -> Server
public record TakeSandwichPacket() implements CustomPacketPayload {
    public static final Type<TakeSandwichPacket> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("wtmi", "take_sandwich"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TakeSandwichPacket> CODEC = StreamCodec.unit(new TakeSandwichPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
