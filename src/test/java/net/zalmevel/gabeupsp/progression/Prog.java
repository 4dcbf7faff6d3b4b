/*
 * Shared helpers for the progression tests. The readers step down from the player's
 * PlayerPersisted compound, and profile follows gabeupsp_progression and profiles to the key
 * PlayerProgressionManager reports as active at call time. The spawners place an entity two blocks
 * from a player on the first axis. Foe and Illager are bare Monster and AbstractIllager subclasses
 * that tests can build from a constructor reference.
 */
package net.zalmevel.gabeupsp.progression;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;

final class Prog {
    private Prog() {
    }

    static CompoundTag persisted(Player p) {
        return p.getPersistentData().m_128469_("PlayerPersisted");
    }

    static CompoundTag profile(Player p) {
        return persisted(p).m_128469_("gabeupsp_progression").m_128469_("profiles")
                .m_128469_(PlayerProgressionManager.getActiveProfileKey(p));
    }

    static CompoundTag roll(Player p) {
        return persisted(p).m_128469_("gabeupsp_race_roll");
    }

    /**
     * Builds a throwaway EntityType (MISC category, 1 by 2 dimensions, 8) around the factory so
     * test classes such as Foe can be created from Foe::new, then places the entity through
     * spawnAt.
     */
    static <T extends Entity> T spawn(EntityType.EntityFactory<T> factory, ServerPlayer near) {
        T entity = new EntityType<>(factory, MobCategory.MISC, EntityDimensions.m_20395_(1F, 2F), 8).m_20615_(near.m_284548_());
        spawnAt(entity, near);
        return entity;
    }

    /**
     * Positions the entity at the player's coordinates plus 2 on the first axis, adds it to the
     * player's level, and returns the same instance for chaining.
     */
    static <T extends Entity> T spawnAt(T entity, ServerPlayer near) {
        entity.m_6034_(near.m_20185_() + 2, near.m_20186_(), near.m_20189_());
        near.m_284548_().m_7967_(entity);
        return entity;
    }

    static final class Foe extends Monster {
        Foe(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }

    static final class Illager extends AbstractIllager {
        Illager(EntityType<? extends AbstractIllager> type, Level level) {
            super(type, level);
        }
    }
}
