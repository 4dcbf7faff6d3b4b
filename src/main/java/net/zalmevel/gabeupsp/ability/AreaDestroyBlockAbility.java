package net.zalmevel.gabeupsp.ability;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.threetag.palladium.power.IPowerHolder;
import net.threetag.palladium.power.ability.AbilityInstance;

public class AreaDestroyBlockAbility extends DestroyBlockAbility {

    public AreaDestroyBlockAbility() {
        this.withProperty(AREA_OF_EFFECT, true);
    }

    @Override
    public void tick(LivingEntity entity, AbilityInstance entry, IPowerHolder holder, boolean enabled) {
        if (!enabled || !(entity instanceof ServerPlayer player)) {
            return;
        }

        int interval = Math.max(1, entry.getProperty(INTERVAL_TICKS));
        if (player.f_19797_ % interval != 0) {
            return;
        }

        float range = entry.getProperty(RANGE);
        range = Float.isFinite(range) ? Math.max(1.0f, Math.min(range, 64.0f)) : 6.0f;
        HitResult hitResult = player.m_19907_(range, 0.0f, false);
        if (!(hitResult instanceof BlockHitResult blockHitResult) || hitResult.m_6662_() != HitResult.Type.BLOCK) {
            return;
        }

        boolean dropItems = entry.getProperty(DROP_ITEMS);
        boolean silkTouchDrops = dropItems && entry.getProperty(SILK_TOUCH_DROPS);
        int radius = entry.getProperty(AREA_OF_EFFECT) ? Math.max(0, Math.min(entry.getProperty(AREA_RADIUS), 8)) : 0;
        BlockPos center = blockHitResult.m_82425_();

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    breakBlock(player, center.m_7918_(x, y, z), dropItems, silkTouchDrops);
                }
            }
        }
    }

    private static void breakBlock(ServerPlayer player, BlockPos pos, boolean dropItems, boolean silkTouchDrops) {
        ServerLevel level = player.m_284548_();
        if (!level.m_46805_(pos) || !level.m_7966_(player, pos)) {
            return;
        }

        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || state.m_60800_(level, pos) < 0.0f) {
            return;
        }

        if (!silkTouchDrops) {
            level.m_46953_(pos, dropItems, player);
            return;
        }

        ItemStack silkTool = new ItemStack(Items.f_42390_);
        silkTool.m_41663_(Enchantments.f_44985_, 1);
        LootParams.Builder builder = new LootParams.Builder(level)
            .m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
            .m_287286_(LootContextParams.f_81463_, silkTool)
            .m_287289_(LootContextParams.f_81455_, player)
            .m_287289_(LootContextParams.f_81462_, level.m_7702_(pos));
        List<ItemStack> drops = state.m_287290_(builder);

        if (level.m_7471_(pos, false)) {
            level.m_5898_(null, 2001, pos, Block.m_49956_(state));
            for (ItemStack stack : drops) {
                Block.m_49840_(level, pos, stack);
            }
        }
    }

    @Override
    public String getDocumentationDescription() {
        return "While enabled, breaks a cube of blocks (area_radius, 1 = 3x3x3) around the looked-at block within range. Can optionally use Silk Touch drops.";
    }
}
