/*
 * Client-to-server signal with no data: the unit codec writes no bytes and always decodes to one
 * shared instance, so only the payload type wtmi:make_sandwich carries meaning.
 */
package de.elsaria.wtmi.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record CreateSandwichPacket() implements CustomPacketPayload {
    public static final Type<CreateSandwichPacket> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("wtmi", "make_sandwich"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CreateSandwichPacket> CODEC = StreamCodec.unit(new CreateSandwichPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
