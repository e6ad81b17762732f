/*
 * Carries a picnic table position with its ready count, total count and countdown value, encoded
 * by a composite codec under wtmi:update_picnic_gui_state.
 */
package de.elsaria.wtmi.net;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Packet sent from server to client(s) to update the picnic state
 * shown in the SandwichScreen GUI.
 */
public record UpdatePicnicGuiStatePacket(BlockPos pos, int readyCount, int totalCount, int countdownValue) implements CustomPacketPayload {

    public static final Type<UpdatePicnicGuiStatePacket> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath("wtmi", "update_picnic_gui_state"));

    /**
     * Fields are written and read in this order and passed to the canonical constructor, so the
     * codec order must match the record components; counts are variable-length ints, so 3 takes
     * one byte and 300 takes two.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdatePicnicGuiStatePacket> CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, UpdatePicnicGuiStatePacket::pos,
                    ByteBufCodecs.VAR_INT, UpdatePicnicGuiStatePacket::readyCount,
                    ByteBufCodecs.VAR_INT, UpdatePicnicGuiStatePacket::totalCount,
                    ByteBufCodecs.VAR_INT, UpdatePicnicGuiStatePacket::countdownValue,
                    UpdatePicnicGuiStatePacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
