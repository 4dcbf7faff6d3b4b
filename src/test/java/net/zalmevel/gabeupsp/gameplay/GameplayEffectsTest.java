/*
 * Server-side tests that join fresh players, give them powers, stats, traits or race powers, tick
 * the game and compare attribute values, damage taken and tracked numbers with expected products
 * of multipliers. A static block runs once per class: it registers the confidence property,
 * creates two scoreboard objectives and a cape item if they are absent, then ticks so the setup
 * settles. Each test records the world's m_46468_ value when the instance is created. After the
 * test, restore puts that value back and hands every player joined by that test to m_11286_.
 */
package net.zalmevel.gabeupsp.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.minecraftforge.common.ForgeMod;
import net.threetag.palladium.entity.PalladiumAttributes;
import net.threetag.palladium.event.PalladiumEvents;
import net.threetag.palladium.power.SuperpowerUtil;
import net.threetag.palladium.util.property.EntityPropertyHandler;
import net.threetag.palladium.util.property.IntegerProperty;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.zalmevel.gabeupsp.forge.progression.ProgressionStat;
import net.zalmevel.gabeupsp.forge.progression.RaceRollManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class GameplayEffectsTest {
    private static final ServerLevel WORLD = TestGame.SERVER.m_129783_();
    private static final Scoreboard BOARD = TestGame.SERVER.m_129896_();
    private static final IntegerProperty CONFIDENCE = new IntegerProperty("gabeupheroes_confidence");
    /**
     * Each join takes the next x, so players stand one block apart from x = 4000 onward.
     */
    private static int nextX = 4000;

    static {
        // The property is registered through PalladiumEvents before any player joins, with a
        // default of 0.
        PalladiumEvents.REGISTER_PROPERTY.register(handler -> handler.register(CONFIDENCE, 0));
        for (String name : new String[]{"gabeupheroes.Daxamite.Solar", "gabeupheroes.Daxamite.SpeedLevel"}) {
            if (BOARD.m_83477_(name) == null) {
                // Objectives are created only when m_83477_ finds none, so repeated class loading
                // does not try to add a duplicate name.
                BOARD.m_83436_(name, ObjectiveCriteria.f_83588_, Component.m_237113_(name), ObjectiveCriteria.RenderType.INTEGER);
            }
        }
        ResourceLocation cape = new ResourceLocation("gabeupheroes", "uv_cape");
        // The cape item is registered only if missing, so the curio test can look it up either
        // way.
        if (!BuiltInRegistries.f_257033_.m_7804_(cape)) {
            Registry.m_122961_(BuiltInRegistries.f_257033_, cape, new Item(new Item.Properties()));
        }
        TestGame.tick(60);
    }

    /**
     * JUnit creates a new instance for each test, so this field holds the value from just before
     * that test.
     */
    private final long dayTime = WORLD.m_46468_();
    private final List<ServerPlayer> joined = new ArrayList<>();

    @AfterEach
    void restore() {
        WORLD.m_8615_(dayTime);
        joined.forEach(TestGame.SERVER.m_6846_()::m_11286_);
    }

    private ServerPlayer join(String name, String... powers) {
        ServerPlayer player = TestGame.join(name);
        joined.add(player);
        // y = -60 puts every player at the same height, and the x from nextX keeps them apart.
        player.m_6034_(nextX++ + 0.5, -60.0, 0.5);
        for (String power : powers) {
            SuperpowerUtil.addSuperpower(player, new ResourceLocation("gabeupheroes", power));
        }
        // The value 10 set here is the baseline that traitEffectsActOnEachTick reads back through
        // m_38702_.
        player.m_36324_().m_38705_(10);
        return player;
    }

    /**
     * Values map to ProgressionStat.values() in declaration order. Stats past the given values
     * keep their current setting, and giving more values than there are stats throws.
     */
    private static void stats(ServerPlayer player, int... values) {
        PlayerProgressionData data = PlayerProgressionManager.get(player);
        for (int i = 0; i < values.length; i++) {
            data.setStat(ProgressionStat.values()[i], values[i]);
        }
        PlayerProgressionManager.set(player, data);
    }

    private static double value(ServerPlayer player, Attribute attribute) {
        // Reads the attribute's current value after all modifiers.
        return player.m_21051_(attribute).m_22135_();
    }

    private static Attribute flight() {
        return PalladiumAttributes.FLIGHT_SPEED.get();
    }

    /**
     * Resets f_19802_ to 0 and sets the value read by m_21223_ to m_21233_ before applying the
     * hit, so each call measures one hit from the same start. The result is the drop across
     * m_6469_.
     */
    private static float hit(ServerPlayer victim, DamageSource source, float amount) {
        victim.f_19802_ = 0;
        victim.m_21153_(victim.m_21233_());
        float before = victim.m_21223_();
        victim.m_6469_(source, amount);
        return before - victim.m_21223_();
    }

    private static DamageSource magic(ServerPlayer by) {
        // The direct entity is null and the causing entity is the given player, so only the
        // attacker side of the source is set.
        return new DamageSource(WORLD.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268515_), null, by);
    }

    @Test
    void statsSetModifiersEachTickScaledByLizardState() {
        ServerPlayer player = join("GpStats", "lizard");
        player.m_21051_(flight()).m_22100_(1.0);
        player.m_21051_(PalladiumAttributes.LEVITATION_SPEED.get()).m_22100_(1.0);
        // With these stats, f_22276_ is 24 and f_22283_ is 4.0, and f_22279_ stays at 0.1.
        stats(player, 1, 20, 10, 30);
        TestGame.tick(1);
        assertEquals(24.0, value(player, Attributes.f_22276_), 1e-6);
        assertEquals(4.0, value(player, Attributes.f_22283_), 1e-6);
        assertEquals(0.1, value(player, Attributes.f_22279_), 1e-6);

        // The Lizard.Control tag scales f_22283_ by 1.03 (4.0 to 4.12) and f_22279_ by 1.18 ×
        // 1.07. It also lifts swim, flight and levitation to 1.21, 1.3 and 1.3.
        player.m_20049_("gabeupheroes.Lizard.Control");
        TestGame.tick(1);
        assertEquals(4.12, value(player, Attributes.f_22283_), 1e-6);
        assertEquals(0.1 * 1.18 * 1.07, value(player, Attributes.f_22279_), 1e-6);
        assertEquals(1.21, value(player, ForgeMod.SWIM_SPEED.get()), 1e-6);
        assertEquals(1.3, value(player, flight()), 1e-6);
        assertEquals(1.3, value(player, PalladiumAttributes.LEVITATION_SPEED.get()), 1e-6);

        player.m_21153_(24.0F);
        // Setting the third stat to 0 brings f_22276_ from 24 to 20, and the 24 set just before is
        // cut down to 20 on the same tick.
        stats(player, 1, 20, 0, 30);
        TestGame.tick(1);
        assertEquals(20.0, value(player, Attributes.f_22276_), 1e-6);
        assertEquals(20.0F, player.m_21223_(), 1e-6);
    }

    @Test
    void raceBonusesFollowTheRacePower() {
        ServerPlayer player = join("GpRace");
        player.m_21051_(flight()).m_22100_(1.0);
        RaceRollManager.setRacePower(player, new ResourceLocation("gabeupheroes", "warpath_dna"));
        TestGame.tick(1);
        // Warpath applies 1.05 and 1.10 to the base 4.006, which gives about 4.627.
        assertEquals(4.006 * 1.05 * 1.10, value(player, Attributes.f_22283_), 1e-6);

        RaceRollManager.setRacePower(player, new ResourceLocation("gabeupheroes", "octopus_fishman"));
        TestGame.tick(1);
        // Switching race power removes warpath's bonus. Octopus leaves 4.006 and gives f_22279_ ×
        // 1.05 instead.
        assertEquals(4.006, value(player, Attributes.f_22283_), 1e-6);
        assertEquals(0.1 * 1.05, value(player, Attributes.f_22279_), 1e-6);

        RaceRollManager.setRacePower(player, new ResourceLocation("gabeupheroes", "strontian_dna"));
        EntityPropertyHandler.getHandler(player).get().set(CONFIDENCE, 125000);
        TestGame.tick(1);
        assertEquals(0.1, value(player, Attributes.f_22279_), 1e-6);
        // Strontian with confidence 125000 gives f_22276_ 20.4 × 1.05 × 1.09 and flight 1.10, with
        // no f_22279_ bonus.
        assertEquals(20.4 * 1.05 * 1.09, value(player, Attributes.f_22276_), 1e-4);
        assertEquals(1.10, value(player, flight()), 1e-6);
    }

    @Test
    void powerEffectsActOnEachTick() {
        ServerPlayer tank = join("GpTank", "thunderbird_dna", "blob_dna");
        ServerPlayer immortal = join("GpImmortal", "immortality");
        ServerPlayer strontian = join("GpStrontianB", "strontian_dna");
        ServerPlayer diver = join("GpDiver", "octopus_fishman");
        ServerPlayer wolf = join("GpWolf");
        wolf.m_20049_("GabeUpHeroes.Stage_1_Wolf");
        ServerPlayer vampire = join("GpVampire", "pseudo_vampire");
        ServerPlayer daxamite = join("GpDaxamite", "daxamite");
        daxamite.m_20049_("gabeupheroes.Lead.Cured");
        Objective solar = BOARD.m_83477_("gabeupheroes.Daxamite.Solar");
        // The day value 6000 set next makes the solar score rise 60 in one tick, from 600000 to
        // 600060.
        BOARD.m_83471_(daxamite.m_6302_(), solar).m_83402_(600000);
        WORLD.m_8615_(6000L);
        TestGame.tick(1);

        // The tank's two powers stack: f_22276_ 20.4 × 1.08 × 1.14 and f_22279_ × 0.75.
        assertEquals(20.4 * 1.08 * 1.14, value(tank, Attributes.f_22276_), 1e-4);
        assertEquals(1.0, value(tank, Attributes.f_22278_), 1e-6);
        assertEquals(0.1 * 0.75, value(tank, Attributes.f_22279_), 1e-6);
        assertTrue(diver.m_21023_(MobEffects.f_19608_));
        assertEquals(1.3, value(diver, ForgeMod.SWIM_SPEED.get()), 1e-6);
        assertEquals(0.1 * 0.92, value(wolf, Attributes.f_22279_), 1e-6);
        assertEquals(0.1 * 0.95, value(vampire, Attributes.f_22279_), 1e-6);
        assertEquals(20.4 * 1.15 * 1.05, value(daxamite, Attributes.f_22276_), 1e-4);
        assertEquals((4.0 + 0.006 * 0.75) * 1.12, value(daxamite, Attributes.f_22283_), 1e-6);
        assertEquals(600060, BOARD.m_83471_(daxamite.m_6302_(), solar).m_83400_());
        // The Lead.Cured tag on the daxamite is mirrored as 1 in the gabeupsp.DaxamiteLeadCured
        // objective.
        assertEquals(1, BOARD.m_83471_(daxamite.m_6302_(), BOARD.m_83477_("gabeupsp.DaxamiteLeadCured")).m_83400_());

        // With the cape equipped, the vampire's day slowdown (× 0.95) is gone and f_22279_ is back
        // to 0.1.
        CuriosApi.getCuriosHelper().setEquippedCurio(vampire, "back", 0,
                new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("gabeupheroes", "uv_cape"))));
        TestGame.tick(1);
        assertEquals(0.1, value(vampire, Attributes.f_22279_), 1e-6);
        // At the value 18000, the wolf gets × 1.12 and the vampire × 1.05.
        WORLD.m_8615_(18000L);
        TestGame.tick(1);
        assertEquals(0.1 * 1.12, value(wolf, Attributes.f_22279_), 1e-6);
        assertEquals(0.1 * 1.05, value(vampire, Attributes.f_22279_), 1e-6);

        immortal.m_21153_(10.0F);
        EntityPropertyHandler.getHandler(strontian).get().set(CONFIDENCE, 100000);
        TestGame.tick(80);
        // Over 80 ticks, the immortal's value rises from 10 to 12.
        assertEquals(12.0F, immortal.m_21223_(), 1e-6);
        assertEquals(22.0F, strontian.m_21223_(), 1e-6);
        // Confidence gains 40 per tick and loses 1200 twice in 80 ticks: 100000 + 3200 - 2400 =
        // 100800.
        assertEquals(100000 + 80 * 40 - 2 * 1200, EntityPropertyHandler.getHandler(strontian).get().get(CONFIDENCE));
    }

    @Test
    void traitEffectsActOnEachTick() {
        ServerPlayer peak = join("GpPeak");
        ServerPlayer hellish = join("GpHellish");
        ServerPlayer frosted = join("GpFrosted");
        ServerPlayer heavy = join("GpHeavy");
        ServerPlayer nocturnal = join("GpNocturnal");
        ServerPlayer burner = join("GpBurner");
        ServerPlayer plant = join("GpPlant");
        ServerPlayer small = join("GpSmall");
        RaceRollManager.setCurrentTraitId(peak, "peak_human");
        RaceRollManager.setCurrentTraitId(hellish, "hellish_boy");
        RaceRollManager.setCurrentTraitId(frosted, "frosted_wanderer");
        ServerLevel nether = TestGame.SERVER.m_129880_(Level.f_46429_);
        // Hellish and frosted are moved to the nether level at their own x values, so their traits
        // react to that dimension (× 1.10 and × 0.90).
        hellish.m_8999_(nether, 4000.5, 80.0, 0.5, 0.0F, 0.0F);
        frosted.m_8999_(nether, 4002.5, 80.0, 0.5, 0.0F, 0.0F);
        RaceRollManager.setCurrentTraitId(heavy, "heavy_handed");
        RaceRollManager.setCurrentTraitId(nocturnal, "nocturnal");
        RaceRollManager.setCurrentTraitId(burner, "energy_burner");
        RaceRollManager.setCurrentTraitId(plant, "photosynthesis");
        RaceRollManager.setCurrentTraitId(small, "stunted_body");
        WORLD.m_8615_(6000L);
        TestGame.tick(1);
        // The burner is set to 8 after the first tick and reads 6 after the next. The plant rises
        // from the joined 10 to 12.
        burner.m_36324_().m_38705_(8);
        TestGame.tick(1);

        assertEquals(0.1 * 1.08, value(peak, Attributes.f_22279_), 1e-6);
        assertEquals(20.4 * 1.08, value(peak, Attributes.f_22276_), 1e-4);
        assertEquals(0.1 * 1.10, value(hellish, Attributes.f_22279_), 1e-6);
        assertEquals(0.1 * 0.90, value(frosted, Attributes.f_22279_), 1e-6);
        assertEquals(4.006 * 0.85, value(heavy, Attributes.f_22283_), 1e-6);
        assertEquals(0.1 * 0.88, value(nocturnal, Attributes.f_22279_), 1e-6);
        assertEquals(6, burner.m_36324_().m_38702_());
        assertEquals(12, plant.m_36324_().m_38702_());
        assertEquals(4.006 * 1.10, value(small, Attributes.f_22283_), 1e-6);
        // The stunted body trait gives f_22283_ × 1.10 without writing the body-scale flag under
        // PlayerPersisted.
        assertFalse(small.getPersistentData().m_128469_("PlayerPersisted").m_128441_("gabeupsp.trait_body_scale_applied"));

        // Swapping heavy_handed for hot_blooded and taking a f_268468_ hit drops the 0.85 damage
        // factor and gives f_22279_ × 1.10.
        RaceRollManager.setCurrentTraitId(heavy, "hot_blooded");
        hit(heavy, WORLD.m_269111_().m_269079_(DamageTypes.f_268468_), 1.0F);
        WORLD.m_8615_(18000L);
        TestGame.tick(1);
        assertEquals(0.1 * 1.10, value(heavy, Attributes.f_22279_), 1e-6);
        assertEquals(4.006, value(heavy, Attributes.f_22283_), 1e-6);
        // At the value 18000, nocturnal turns from × 0.88 to × 1.10.
        assertEquals(0.1 * 1.10, value(nocturnal, Attributes.f_22279_), 1e-6);
    }

    @Test
    void damageChainRunsThroughTheHurtPath() {
        ServerPlayer attacker = join("GpAttacker", "warpath_dna");
        ServerPlayer victim = join("GpVictim");
        stats(attacker, 10, 1, 1, 0, 0, 20);
        stats(victim, 1, 20, 1, 0, 0, 20);
        DamageSource melee = WORLD.m_269111_().m_269075_(attacker);
        // Melee adds a flat 1.5 before the multipliers 1.05 and 1.16, then the victim's 0.9
        // applies: (4 + 1.5) × 1.05 × 1.16 × 0.9 ≈ 6.029.
        assertEquals((4.0F + 1.5F) * 1.05F * 1.16F * 0.9F, hit(victim, melee, 4.0F), 1e-4);
        // The magic source gets only 1.1 from the attacker and the victim's 0.9, giving 3.96.
        assertEquals(4.0F * 1.1F * 0.9F, hit(victim, magic(attacker), 4.0F), 1e-4);
        assertEquals(4.0F * 0.9F, hit(victim, WORLD.m_269111_().m_269079_(DamageTypes.f_268468_), 4.0F), 1e-4);

        RaceRollManager.setCurrentTraitId(attacker, "heavy_handed");
        RaceRollManager.setCurrentTraitId(victim, "sturdy");
        // heavy_handed adds × 1.1 to the attacker and sturdy adds × 0.9 to the victim, on top of
        // the melee chain.
        assertEquals((4.0F + 1.5F) * 1.05F * 1.16F * 0.9F * 1.1F * 0.9F, hit(victim, melee, 4.0F), 1e-4);

        RaceRollManager.setCurrentTraitId(victim, "floating_butterfly");
        // Reseeding the victim's random with the first seed whose first draw falls below 0.08
        // makes the floating_butterfly dodge happen, so no damage gets through.
        victim.m_217043_().m_188584_(seedBelow(0.08F));
        assertEquals(0.0F, hit(victim, melee, 4.0F), 1e-6);

        ServerPlayer strontian = join("GpStrontian", "strontian_dna");
        EntityPropertyHandler.getHandler(strontian).get().set(CONFIDENCE, 200000);
        RaceRollManager.setCurrentTraitId(attacker, "none");
        float dealt = hit(strontian, melee, 10.0F);
        // Confidence 200000 gives a reduction of 1 - 0.4 × 0.8 = 0.68, then × 0.996. The melee hit
        // of 10 becomes about 9.487.
        assertEquals((10.0F + 1.5F) * 1.05F * 1.16F * (1.0F - 0.4F * 0.8F) * 0.996F, dealt, 1e-3);
        // Confidence loses ceil(dealt × 220) plus 5000. With about 9.487 dealt, that is 2088 +
        // 5000, leaving 192912.
        assertEquals(200000 - (int) Math.ceil(dealt * 220.0F) - 5000,
                EntityPropertyHandler.getHandler(strontian).get().get(CONFIDENCE));
    }

    /**
     * Counts up from seed 0 until a fresh RandomSource's first m_188501_ value is below chance. It
     * does not stop if no seed ever qualifies.
     */
    private static long seedBelow(float chance) {
        long seed = 0;
        while (RandomSource.m_216335_(seed).m_188501_() >= chance) {
            seed++;
        }
        return seed;
    }
}
