// Stand-in for Minecraft's ByteBufCodecs: the var-int codec.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(ByteBuf buffer) {
            int value = 0;
            int shift = 0;
            byte part;
            // Unlike Minecraft, there is no five-byte limit here, so an overlong var-int is not
            // rejected.
            do {
                part = buffer.readByte();
                value |= (part & 0x7F) << shift;
                shift += 7;
            } while ((part & 0x80) != 0);
            return value;
        }

        @Override
        public void encode(ByteBuf buffer, Integer value) {
            int rest = value;
            while ((rest & ~0x7F) != 0) {
                buffer.writeByte((rest & 0x7F) | 0x80);
                rest >>>= 7;
            }
            buffer.writeByte(rest);
        }
    };
}
