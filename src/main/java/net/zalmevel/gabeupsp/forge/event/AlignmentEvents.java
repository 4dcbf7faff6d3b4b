/*
 * Turns a player's kills into alignment points stored in PlayerProgressionData, and lets that
 * alignment steer villager offers and the targeting of illagers and iron golems. onLivingDeath
 * scores each kill through getAlignmentDelta, announces any tier change, then saves and syncs the
 * data; the other handlers only read the stored alignment. At or below -350, nearby golems are
 * pushed onto the player and illagers may not pick them. At or above 350, golems defend the
 * player, and in between golems are kept off the player. Villager offers change once alignment
 * reaches -125 or 125.
 */
package net.zalmevel.gabeupsp.forge.event;


import net.zalmevel.gabeupsp.forge.entity.custom.BlobEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.StrontianWarriorEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.ThunderbirdEntity;
import net.zalmevel.gabeupsp.forge.entity.custom.WarpathEntity;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionData;
import net.zalmevel.gabeupsp.forge.progression.PlayerProgressionManager;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class AlignmentEvents {
    /**
     * Kill deltas: negative values push alignment toward evil and positive ones toward good;
     * getAlignmentDelta picks exactly one per kill.
     */
    private static final int VILLAGER_KILL_EVIL = -15;
    private static final int IRON_GOLEM_KILL_EVIL = -10;
    private static final int PASSIVE_ANIMAL_KILL_EVIL = -2;
    private static final int STRONTIAN_WARRIOR_KILL_EVIL = -12;
    private static final int THUNDERBIRD_KILL_EVIL = -100;
    private static final int WARPATH_KILL_EVIL = -100;
    private static final int BLOB_KILL_GOOD = 100;
    private static final int HOSTILE_KILL_GOOD = 1;
    private static final int HOSTILE_ELITE_KILL_GOOD = 3;
    /**
     * Compared with the victim's m_21233_() to tell an elite Enemy (3 points) from an ordinary one
     * (1 point).
     */
    private static final double ELITE_HEALTH_THRESHOLD = 60.0D;
    /**
     * -125 and 125 bound the neutral range for villager offers; -350 and 350 bound the range that
     * the tick and targeting handlers treat as neutral.
     */
    private static final int EVIL_THRESHOLD = -125;
    private static final int HIGH_EVIL_THRESHOLD = -350;
    private static final int GOOD_THRESHOLD = 125;
    private static final int HIGH_GOOD_THRESHOLD = 350;
    /**
     * Passed to m_45353_ on each villager offer: +4 at or below -125, -2 from 125 to 349, -4 from
     * 350 up.
     */
    private static final int VILLAGER_EVIL_TRADE_SURCHARGE = 4;
    private static final int VILLAGER_GOOD_TRADE_DISCOUNT = -2;
    private static final int VILLAGER_HIGH_GOOD_TRADE_DISCOUNT = -4;
    /**
     * Golems are gathered in the player's bounding box inflated by 16; an attacker must also be
     * within 16 blocks of a golem (squared distance 256) to become its target.
     */
    private static final double IRON_GOLEM_HOSTILE_RANGE = 16.0D;
    /**
     * Golems farther than 24 blocks from the player lose the player as their target.
     */
    private static final double IRON_GOLEM_DISENGAGE_RANGE = 24.0D;

    private AlignmentEvents() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }

        // Only kills credited to a ServerPlayer through the damage source's m_7639_() count, and
        // players for whom m_7500_() is true earn nothing.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_7500_()) {
            return;
        }

        LivingEntity target = event.getEntity();
        // A player dying from their own damage does not score against themselves.
        if (target == player) {
            return;
        }

        // Zero means the victim type carries no alignment weight, so nothing is loaded or saved.
        int delta = getAlignmentDelta(target);
        if (delta == 0) {
            return;
        }

        PlayerProgressionData data = PlayerProgressionManager.get(player);
        // Value and tier are captured before the change so that a tier crossing can be detected
        // afterwards.
        int before = data.getAlignment();
        String beforeTier = data.getAlignmentTier();
        data.addAlignment(delta);

        // If addAlignment left the value where it was, the handler stops before messaging, saving
        // or syncing.
        if (data.getAlignment() == before) {
            return;
        }

        // The message is sent first; set then sync writes the changed data back and pushes it to
        // the player.
        maybeSendAlignmentTierChange(player, beforeTier, data);

        PlayerProgressionManager.set(player, data);
        PlayerProgressionManager.sync(player, data);
    }

    @SubscribeEvent
    public static void onPlayerInteractVillager(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().m_5776_()) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_7500_()) {
            return;
        }

        if (!(event.getTarget() instanceof Villager villager)) {
            return;
        }

        // Alignment strictly between -125 and 125 leaves the offers alone; for example, 100
        // returns here.
        PlayerProgressionData data = PlayerProgressionManager.get(player);
        int alignment = data.getAlignment();
        if (alignment > EVIL_THRESHOLD && alignment < GOOD_THRESHOLD) {
            return;
        }

        // Bands are checked from the most extreme: 400 gets -4, 200 gets -2 and -125 gets +4. The
        // neutral case has already returned, so 0 is never applied.
        int priceDiff = 0;
        if (alignment <= EVIL_THRESHOLD) {
            priceDiff = VILLAGER_EVIL_TRADE_SURCHARGE;
        } else if (alignment >= HIGH_GOOD_THRESHOLD) {
            priceDiff = VILLAGER_HIGH_GOOD_TRADE_DISCOUNT;
        } else if (alignment >= GOOD_THRESHOLD) {
            priceDiff = VILLAGER_GOOD_TRADE_DISCOUNT;
        }

        // The adjustment is redone on every interaction with a villager, using the player's
        // alignment at that moment.
        MerchantOffers offers = villager.m_6616_();
        for (MerchantOffer offer : offers) {
            offer.m_45376_();
            offer.m_45353_(priceDiff);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Runs once per tick in the END phase only, and only for ServerPlayers for whom neither
        // m_7500_() nor m_5833_() is true.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) {
            return;
        }
        if (event.player.m_9236_().m_5776_()) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        // Both extreme bands end by releasing golems that still target the player from beyond 24
        // blocks. The neutral band releases every golem in the 24-block box that targets the
        // player.
        int alignment = PlayerProgressionManager.get(player).getAlignment();
        if (alignment <= HIGH_EVIL_THRESHOLD) {
            applyHighEvilGolemAggro(player);
            clearNearbyGolemTargetsOutsideRange(player, IRON_GOLEM_DISENGAGE_RANGE);
        } else if (alignment >= HIGH_GOOD_THRESHOLD) {
            applyHighGoodGolemProtection(player);
            clearNearbyGolemTargetsOutsideRange(player, IRON_GOLEM_DISENGAGE_RANGE);
        } else {
            clearNearbyGolemTargets(player, IRON_GOLEM_DISENGAGE_RANGE);
        }
    }

    /**
     * Runs every tick, so the aggro is renewed as long as alignment stays at or below -350; golems
     * failing m_6084_() are skipped.
     */
    private static void applyHighEvilGolemAggro(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        var golems = level.m_45976_(IronGolem.class, player.m_20191_().m_82400_(IRON_GOLEM_HOSTILE_RANGE));
        for (IronGolem golem : golems) {
            if (golem.m_6084_()) {
                golem.m_6710_(player);
            }
        }
    }

    /**
     * A golem turns on the player's m_21188_() entity when that entity passes m_6084_() and is
     * within 16 blocks of the golem; otherwise a golem already targeting the player is cleared.
     */
    private static void applyHighGoodGolemProtection(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        var golems = level.m_45976_(IronGolem.class, player.m_20191_().m_82400_(IRON_GOLEM_HOSTILE_RANGE));

        for (IronGolem golem : golems) {
            if (!golem.m_6084_()) {
                continue;
            }

            var attacker = player.m_21188_();
            if (attacker != null && attacker.m_6084_() && golem.m_20280_(attacker) <= IRON_GOLEM_HOSTILE_RANGE * IRON_GOLEM_HOSTILE_RANGE) {
                golem.m_6710_(attacker);
                continue;
            }

            LivingEntity current = golem.m_5448_();
            if (current == player) {
                golem.m_6710_(null);
            }
        }
    }

    /**
     * Illagers are stopped from choosing a player whose alignment is at or below -350; at any
     * other alignment the target change passes unchanged.
     */
    @SubscribeEvent
    public static void onIllagerTargetChange(LivingChangeTargetEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof AbstractIllager)) {
            return;
        }

        if (!(event.getNewTarget() instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        int alignment = PlayerProgressionManager.get(player).getAlignment();
        if (alignment <= HIGH_EVIL_THRESHOLD) {
            event.setNewTarget(null);
        }
    }

    /**
     * Both branches clear the target, so any alignment above -350 (for example -200 or 400) keeps
     * golems from choosing the player; only at -350 and below does the new target stand.
     */
    @SubscribeEvent
    public static void onGolemTargetChange(LivingChangeTargetEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof IronGolem)) {
            return;
        }

        if (!(event.getNewTarget() instanceof ServerPlayer player)) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        int alignment = PlayerProgressionManager.get(player).getAlignment();
        if (alignment >= HIGH_GOOD_THRESHOLD) {
            event.setNewTarget(null);
        } else if (alignment > HIGH_EVIL_THRESHOLD && alignment < HIGH_GOOD_THRESHOLD) {
            event.setNewTarget(null);
        }
    }

    /**
     * Order matters: the mod's own entities, villagers and golems are tested before the general
     * Enemy and Animal checks, so a type matching several gets the first listed value.
     */
    private static int getAlignmentDelta(LivingEntity target) {
        if (target instanceof StrontianWarriorEntity) {
            return STRONTIAN_WARRIOR_KILL_EVIL;
        }
        if (target instanceof ThunderbirdEntity) {
            return THUNDERBIRD_KILL_EVIL;
        }
        if (target instanceof WarpathEntity) {
            return WARPATH_KILL_EVIL;
        }
        if (target instanceof BlobEntity) {
            return BLOB_KILL_GOOD;
        }

        if (target instanceof AbstractVillager) {
            return VILLAGER_KILL_EVIL;
        }
        if (target instanceof IronGolem) {
            return IRON_GOLEM_KILL_EVIL;
        }

        // Example: an Enemy whose m_21233_() is 100 gives +3, and one at 20 gives +1.
        if (target instanceof Enemy) {
            if (target.m_21233_() >= ELITE_HEALTH_THRESHOLD) {
                return HOSTILE_ELITE_KILL_GOOD;
            }
            return HOSTILE_KILL_GOOD;
        }

        if (target instanceof Animal) {
            return PASSIVE_ANIMAL_KILL_EVIL;
        }

        // Any other victim is worth 0, and onLivingDeath then stops early.
        return 0;
    }

    /**
     * Sends a message only when the tier string changed; beforeTier must be non-null because
     * equals is called on it.
     */
    private static void maybeSendAlignmentTierChange(ServerPlayer player, String beforeTier, PlayerProgressionData data) {
        String afterTier = data.getAlignmentTier();
        if (beforeTier.equals(afterTier)) {
            return;
        }

        // Tier names other than Evil and Good fall through to dark purple.
        var color = switch (afterTier) {
            case "Evil" -> net.minecraft.ChatFormatting.RED;
            case "Good" -> net.minecraft.ChatFormatting.BLUE;
            default -> net.minecraft.ChatFormatting.DARK_PURPLE;
        };

        int value = data.getAlignment();
        // Positive values get an explicit plus: 130 reads (+130), -130 reads (-130) and 0 reads
        // (0).
        String signValue = value > 0 ? "+" + value : String.valueOf(value);
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                "Alignment shifted to " + afterTier + " (" + signValue + ")"
        ).m_130940_(color));
    }

    /**
     * Used for the neutral band: any golem in the range box whose m_5448_() is the player is
     * cleared, whatever its exact distance.
     */
    private static void clearNearbyGolemTargets(ServerPlayer player, double range) {
        ServerLevel level = player.m_284548_();
        var golems = level.m_45976_(IronGolem.class, player.m_20191_().m_82400_(range));
        for (IronGolem golem : golems) {
            if (golem.m_5448_() == player) {
                golem.m_6710_(null);
            }
        }
    }

    /**
     * The search box is the disengage range plus 8 (32 for 24) so that golems just past 24 blocks
     * are found. Only golems targeting this player whose squared distance exceeds 576 are cleared.
     */
    private static void clearNearbyGolemTargetsOutsideRange(ServerPlayer player, double disengageRange) {
        ServerLevel level = player.m_284548_();
        double disengageRangeSqr = disengageRange * disengageRange;
        var golems = level.m_45976_(IronGolem.class, player.m_20191_().m_82400_(disengageRange + 8.0D));

        for (IronGolem golem : golems) {
            if (golem.m_5448_() != player) {
                continue;
            }
            if (golem.m_20280_(player) > disengageRangeSqr) {
                golem.m_6710_(null);
            }
        }
    }
}
