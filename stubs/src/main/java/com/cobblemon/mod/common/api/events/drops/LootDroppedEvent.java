// Stand-in for Cobblemon's LootDroppedEvent: drops rolled from a table for an entity (and the player,
// if any, who caused them). Subscribers may change the drop list in place.
package com.cobblemon.mod.common.api.events.drops;

import com.cobblemon.mod.common.api.drop.DropEntry;
import com.cobblemon.mod.common.api.drop.DropTable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public class LootDroppedEvent {
    private final ServerPlayer player;
    private final LivingEntity entity;
    private final List<DropEntry> drops;

    public LootDroppedEvent(DropTable table, ServerPlayer player, LivingEntity entity, List<DropEntry> drops) {
        this.player = player;
        this.entity = entity;
        this.drops = new ArrayList<>(drops);
    }

    /** Null when no player caused the drops. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    /** The drops, a mutable list. */
    public List<DropEntry> getDrops() {
        return drops;
    }
}
