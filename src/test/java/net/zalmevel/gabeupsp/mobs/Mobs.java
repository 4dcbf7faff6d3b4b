/*
 * Shared helpers for the mob tests, all working on one server level from TestGame. spawn and
 * player place things at y -60 at the given x and z, provoked adds a 1-point hit from a player,
 * and steer swaps an entity's random source for a fixed Roll so random choices repeat on every
 * run. hits and tickUntil advance the server one tick at a time and stop early once their
 * condition is met. field reaches private fields by reflection for steer and bossBar, and clear
 * removes players and mobs in whatever way each needs.
 */
package net.zalmevel.gabeupsp.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.zalmevel.gabeupsp.TestGame;

final class Mobs {
    /**
     * The level shared by every mob test; tests keep apart by using different x and z regions.
     */
    static final ServerLevel LEVEL = TestGame.SERVER.m_129783_();

    private Mobs() {
    }

    static <T extends Mob> T spawn(EntityType<T> type, double x, double z, float roll) {
        T mob = type.m_20615_(LEVEL);
        mob.m_7678_(x, -60.0, z, 0.0F, 0.0F);
        // The roll is set before the mob is added, so random calls from then on return it.
        steer(mob, roll);
        LEVEL.m_7967_(mob);
        return mob;
    }

    static <T extends Mob> T provoked(EntityType<T> type, double x, double z, float roll, ServerPlayer by) {
        T mob = spawn(type, x, z, roll);
        // A 1-point hit from the player gives the mob a reason to target them from the start.
        mob.m_6469_(mob.m_269291_().m_269075_(by), 1.0F);
        return mob;
    }

    static void steer(Mob mob, float roll) {
        // Replaces the private random source declared on Entity.
        field(Entity.class, "f_19796_", mob, new Roll(roll));
    }

    static ServerPlayer player(String name, double x, double z) {
        // Names get a "Mobs" prefix, so "Tamer" joins as "MobsTamer".
        ServerPlayer player = TestGame.join("Mobs" + name);
        player.m_7678_(x, -60.0, z, 180.0F, 0.0F);
        return player;
    }

    /**
     * The condition is checked only after each tick, never before the first; with max 0 the result
     * is false.
     */
    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            TestGame.tick(1);
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    static float[] hits(int maxTicks, LivingEntity... victims) {
        float[] taken = new float[victims.length];
        float[] before = new float[victims.length];
        // Keeps ticking while the printed array still contains "0.0", and stops at maxTicks either
        // way.
        for (int tick = 0; tick < maxTicks && java.util.Arrays.toString(taken).contains("0.0"); tick++) {
            for (int i = 0; i < victims.length; i++) {
                before[i] = victims[i].m_21223_();
            }
            TestGame.tick(1);
            for (int i = 0; i < victims.length; i++) {
                // Keeps each victim's first health drop and ignores later ones; a rise in health
                // counts as 0, so it is retried on the next tick.
                taken[i] = taken[i] == 0.0F ? Math.max(0.0F, before[i] - victims[i].m_21223_()) : taken[i];
            }
        }
        return taken;
    }

    static void assertHit(float expected, float taken) {
        // Allows 1.5% of the expected value, so 4.0 accepts 3.94 to 4.06.
        assertEquals(expected, taken, expected * 0.015F);
    }

    static ServerBossEvent bossBar(Mob mob) {
        // A null value makes field only read; the field must be declared on the mob's own class,
        // not inherited.
        return (ServerBossEvent) field(mob.getClass(), "bossEvent", mob, null);
    }

    static void clear(Entity... entities) {
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player) {
                // Players are removed through the server rather than with the entity call used for
                // everything else.
                TestGame.SERVER.m_6846_().m_11286_(player);
            } else {
                entity.m_146870_();
            }
        }
    }

    private static Object field(Class<?> owner, String name, Object target, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // A value is written only when it is not null, and the field's current value is always
            // returned.
            if (value != null) {
                field.set(target, value);
            }
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the calling test with the cause attached.
            throw new AssertionError(e);
        }
    }

    /**
     * A random source that returns the same roll every time: the float and double methods return
     * it, the long method returns 0, and seeding changes nothing.
     */
    private record Roll(float roll) implements RandomSource {
        public void m_188584_(long seed) {
        }

        public int m_188503_(int bound) {
            // Scales the roll by the bound and cuts off the fraction: roll 0.5 with bound 9 gives
            // 4, and roll 0.0 always gives 0.
            return (int) (roll * bound);
        }

        public long m_188505_() {
            return 0L;
        }

        public float m_188501_() {
            return roll;
        }

        public double m_188500_() {
            return roll;
        }
    }
}
