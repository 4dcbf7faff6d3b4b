/*
 * Runs the destroy_block ability for a server player. For each enabled instance it checks the tick
 * interval, ray-casts from the player up to the clamped range, and breaks the hit block or a cube
 * around it. Properties are read and clamped on every call, so changes take effect on the next
 * pulse. Every removal goes through breakSingle, which applies level and per-position checks, then
 * removes the block with no drops, normal drops, or drops rolled from a Silk Touch tool built in
 * getSilkDrops.
 */
package net.zalmevel.gabeupsp.ability;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

public final class DestroyBlockAbilityLogic {

    public static final ResourceLocation DESTROY_BLOCK_ABILITY_ID = new ResourceLocation("gabeupsp", "destroy_block");

    private DestroyBlockAbilityLogic() {
    }

    /**
     * Uses the mod's own destroy_block id. The other overload lets a different ability id reuse
     * the same logic.
     */
    public static void tick(ServerPlayer player) {
        tick(player, DESTROY_BLOCK_ABILITY_ID);
    }

    public static void tick(ServerPlayer player, ResourceLocation abilityId) {
        for (AbilityInstance instance : AbilityUtil.getEnabledInstances(player, abilityId)) {
            int interval = sanitizeInterval(instance.getProperty(DestroyBlockAbility.INTERVAL_TICKS));
            // With interval 4, an instance acts when f_19797_ is 0, 4, 8 and so on.
            // sanitizeInterval keeps the divisor at 1 or more, so the modulo can never divide by
            // zero.
            if (player.f_19797_ % interval != 0) {
                continue;
            }

            float range = sanitizeRange(instance.getProperty(DestroyBlockAbility.RANGE));
            HitResult hitResult = player.m_19907_(range, 0.0f, false);
            // A miss or a non-block hit skips only this instance, so other enabled instances still
            // get their turn.
            if (!(hitResult instanceof BlockHitResult blockHitResult) || hitResult.m_6662_() != HitResult.Type.BLOCK) {
                continue;
            }

            boolean dropItems = instance.getProperty(DestroyBlockAbility.DROP_ITEMS);
            // Silk Touch is forced off when drops are disabled.
            boolean silkTouchDrops = dropItems && instance.getProperty(DestroyBlockAbility.SILK_TOUCH_DROPS);
            boolean aoe = instance.getProperty(DestroyBlockAbility.AREA_OF_EFFECT);
            int radius = sanitizeRadius(instance.getProperty(DestroyBlockAbility.AREA_RADIUS));

            if (aoe) {
                breakArea(player, blockHitResult.m_82425_(), radius, dropItems, silkTouchDrops);
            } else {
                breakSingle(player, blockHitResult.m_82425_(), dropItems, silkTouchDrops);
            }
        }
    }

    private static float sanitizeRange(float range) {
        if (!Float.isFinite(range)) {
            return 6.0f;
        }
        // Example: 100 becomes 64 and 0.5 becomes 1.
        return Math.max(1.0f, Math.min(range, 64.0f));
    }

    private static int sanitizeInterval(int interval) {
        return Math.max(1, interval);
    }

    private static int sanitizeRadius(int radius) {
        return Math.max(0, Math.min(radius, 8));
    }

    /**
     * Visits every position of the (2*radius+1)^3 cube, at most 4913 at radius 8. Each position is
     * checked separately in breakSingle, so blocks that fail a check are skipped without stopping
     * the rest.
     */
    private static void breakArea(ServerPlayer player, BlockPos center, int radius, boolean dropItems, boolean silkTouchDrops) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    breakSingle(player, pos, dropItems, silkTouchDrops);
                }
            }
        }
    }

    private static void breakSingle(ServerPlayer player, BlockPos pos, boolean dropItems, boolean silkTouchDrops) {
        ServerLevel level = player.m_284548_();
        // Both level checks, one on the position and one on the player and position, must pass
        // before the state is read.
        if (!level.m_46805_(pos) || !level.m_7966_(player, pos)) {
            return;
        }

        BlockState state = level.m_8055_(pos);
        // Skips states matching m_60795_ and any state whose m_60800_ value is negative.
        if (state.m_60795_() || state.m_60800_(level, pos) < 0.0f) {
            return;
        }

        if (!dropItems) {
            level.m_46953_(pos, false, player);
            return;
        }

        if (!silkTouchDrops) {
            level.m_46953_(pos, true, player);
            return;
        }

        // Drops are rolled before the block is removed, while the level still holds what the loot
        // parameters read at pos. The items spawn only if the removal call returns true.
        List<ItemStack> silkDrops = getSilkDrops(player, pos, state);
        if (level.m_7471_(pos, false)) {
            level.m_5898_(null, 2001, pos, Block.m_49956_(state));
            for (ItemStack stack : silkDrops) {
                Block.m_49840_(level, pos, stack);
            }
        }
    }

    /**
     * Rolls the state's loot using a freshly created tool enchanted with Enchantments.f_44985_ at
     * level 1, with the block's centre, the player and the level's m_7702_ value at pos as
     * context. If the player's level is not a ServerLevelAccessor, it returns an empty list and
     * nothing spawns.
     */
    private static List<ItemStack> getSilkDrops(Player player, BlockPos pos, BlockState state) {
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevelAccessor serverLevel)) {
            return new ArrayList<>();
        }

        ItemStack silkTool = new ItemStack(Items.f_42390_);
        silkTool.m_41663_(Enchantments.f_44985_, 1);

        LootParams.Builder builder = new LootParams.Builder(serverLevel.m_6018_())
            .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
            .m_287286_(LootContextParams.f_81463_, silkTool)
            .m_287289_(LootContextParams.f_81455_, player)
            .m_287289_(LootContextParams.f_81462_, serverLevel.m_6018_().m_7702_(pos));

        return state.m_287290_(builder);
    }
}
