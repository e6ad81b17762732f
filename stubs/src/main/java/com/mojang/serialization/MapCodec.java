// Stand-in for DataFixerUpper's MapCodec: only the type a block's codec() returns.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
