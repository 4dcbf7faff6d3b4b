/*
 * Tests the lizard mob in the shared level from Mobs, giving each test its own z band at x 5400 so
 * the entities stay apart. A test places players and lizards, interacts only through the use
 * helper, advances the server with TestGame.tick, and removes what it made with Mobs.clear. Most
 * checks read the lizard straight after an interaction or after a fixed tick count, so the timings
 * in the mob's code are part of what is pinned down.
 */
package net.zalmevel.gabeupsp.mobs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.threetag.palladium.power.SuperpowerUtil;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.entity.custom.LizardEntity;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import net.zalmevel.gabeupsp.forge.registry.ModItems;
import org.junit.jupiter.api.Test;

class LizardTest {
    @Test
    void stickTamesSitsAndShearedTailRegrows() {
        ServerPlayer owner = Mobs.player("Tamer", 5400, 0);
        LizardEntity lizard = Mobs.spawn(ModEntities.LIZARD.get(), 5400, 3, 0.0F);
        // Two items go into the hand and one must remain afterwards, so taming takes exactly one
        // item from the stack.
        assertEquals(InteractionResult.SUCCESS, use(owner, lizard, new ItemStack(Items.f_42398_, 2)));
        assertEquals(owner.m_20148_(), lizard.m_21805_());
        assertEquals(1, owner.m_21205_().m_41613_());
        // The sit check is made after one tick rather than straight after the use.
        TestGame.tick(1);
        assertTrue(lizard.m_21825_());
        // An empty-hand use is expected to flip the state read on the next line to false.
        use(owner, lizard, ItemStack.f_41583_);
        assertFalse(lizard.m_21827_());

        ItemStack shears = new ItemStack(Items.f_42574_);
        // The shears stack is the one placed in the hand, so its damage of 1 is read from the
        // local variable after the use.
        assertEquals(InteractionResult.SUCCESS, use(owner, lizard, shears));
        assertFalse(lizard.hasTail());
        assertEquals(1, shears.m_41773_());
        // The tail is taken as the first item entity within one block of the lizard; nothing else
        // may drop there for this to hold.
        ItemEntity tail = Mobs.LEVEL.m_6443_(ItemEntity.class, new AABB(lizard.m_20183_()).m_82400_(1.0), e -> true).get(0);
        assertEquals(ModItems.LIZARD_TAIL.get(), tail.m_32055_().m_41720_());
        // With no tail after 5990 ticks and a tail 15 ticks later, the regrow delay counted from
        // shearing must fall between 5991 and 6005 ticks.
        TestGame.tick(5990);
        assertFalse(lizard.hasTail());
        TestGame.tick(15);
        assertTrue(lizard.hasTail());
        Mobs.clear(lizard, tail, owner);
    }

    @Test
    void spiderEyeHealsAgesAndBreedsAnOwnedBaby() {
        ServerPlayer owner = Mobs.player("Breeder", 5400, 300);
        LizardEntity tamed = Mobs.spawn(ModEntities.LIZARD.get(), 5400, 302, 0.0F);
        LizardEntity mate = Mobs.spawn(ModEntities.LIZARD.get(), 5401, 302, 0.0F);
        LizardEntity baby = Mobs.spawn(ModEntities.LIZARD.get(), 5399, 302, 0.0F);
        baby.m_6863_(true);
        // Each parent is tamed by the same owner, and the empty-hand use afterwards flips the same
        // state as in the first test.
        for (LizardEntity parent : List.of(tamed, mate)) {
            use(owner, parent, new ItemStack(Items.f_42398_));
            use(owner, parent, ItemStack.f_41583_);
        }
        // The largest health MobLifeTest accepts for a lizard is 8, so 4 damage leaves 4 and the
        // single eye used next must heal exactly 2 to reach 6.
        mate.m_6469_(mate.m_269291_().m_269264_(), 4.0F);
        ItemStack eyes = new ItemStack(Items.f_42591_, 4);
        use(owner, mate, eyes);
        assertEquals(6.0F, mate.m_21223_(), 1.0E-4);
        // The same stack is shared by every feeding; the baby's value is compared exactly, so the
        // amount one eye changes it is fixed by this check.
        use(owner, baby, eyes);
        assertEquals(-23800, baby.m_146764_());
        // The mate goes back to 8 before the last two eyes. The four uses of the stack (mate,
        // baby, mate, tamed) must use up all four eyes, one per use.
        mate.m_21153_(8.0F);
        use(owner, mate, eyes);
        use(owner, tamed, eyes);
        assertEquals(0, eyes.m_41613_());
        AABB near = new AABB(owner.m_20183_()).m_82400_(8.0);
        // Three lizards already stand within 8 blocks of the owner, so a fourth appearing within
        // 80 ticks is taken as the bred child.
        assertTrue(Mobs.tickUntil(80, () -> Mobs.LEVEL.m_6443_(LizardEntity.class, near, l -> true).size() > 3));
        // The child is the young lizard that is not the baby spawned earlier, and it must carry
        // the owner's UUID-style value like its tamed parents.
        LizardEntity child = Mobs.LEVEL.m_6443_(LizardEntity.class, near, l -> l != baby && l.m_6162_()).get(0);
        assertEquals(owner.m_20148_(), child.m_21805_());
        Mobs.clear(tamed, mate, baby, child, owner);
    }

    @Test
    void neverTurnsOnItsOwnerButRetaliatesAndHealsOverTime() {
        ServerPlayer owner = Mobs.player("Owner", 5400, 600);
        ServerPlayer stranger = Mobs.player("Stranger", 5403, 600);
        LizardEntity lizard = Mobs.spawn(ModEntities.LIZARD.get(), 5400, 602, 0.0F);
        use(owner, lizard, new ItemStack(Items.f_42398_));
        use(owner, lizard, ItemStack.f_41583_);
        // The owner's hit of 3 must not make the lizard target the owner.
        lizard.m_6469_(lizard.m_269291_().m_269075_(owner), 3.0F);
        TestGame.tick(5);
        assertNull(lizard.m_5448_());
        float hurt = lizard.m_21223_();
        TestGame.tick(40);
        // Over 40 ticks the lizard must regain exactly 1 health, give or take 0.0001.
        assertEquals(hurt + 1.0F, lizard.m_21223_(), 1.0E-4);
        lizard.m_6469_(lizard.m_269291_().m_269075_(stranger), 1.0F);
        TestGame.tick(2);
        // A 1-point hit from a different player must make that player the target within 2 ticks.
        assertSame(stranger, lizard.m_5448_());
        Mobs.clear(lizard, owner, stranger);
    }

    @Test
    void followsANearbyPlayerWithTheLizardPower() {
        ServerPlayer plain = Mobs.player("Plain", 5400, 900);
        LizardEntity lizard = Mobs.spawn(ModEntities.LIZARD.get(), 5400, 910, 0.0F);
        TestGame.tick(20);
        // The lizard starts 10 blocks along z from Plain, and 100 is that gap squared; the value
        // must stay within 1 of it, so the lizard does not close in on a player without the power.
        assertEquals(100.0, lizard.m_20280_(plain), 1.0);
        ServerPlayer gifted = Mobs.player("Gifted", 5400, 898);
        // Gifted starts 12 blocks away, so a squared distance below 100 after 30 ticks shows the
        // lizard moved towards them once the power was added.
        SuperpowerUtil.addSuperpower(gifted, new ResourceLocation("gabeupheroes", "lizard"));
        TestGame.tick(30);
        assertTrue(lizard.m_20280_(gifted) < 100.0);
        Mobs.clear(lizard, plain, gifted);
    }

    /**
     * The given stack itself goes into the main hand, so callers read counts and damage from their
     * own variable after the interaction.
     */
    private static InteractionResult use(ServerPlayer player, LizardEntity lizard, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return player.m_36157_(lizard, InteractionHand.MAIN_HAND);
    }
}
