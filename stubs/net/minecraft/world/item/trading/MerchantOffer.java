// Stand-in for Minecraft 1.20.1's MerchantOffer (only what gabeupsp uses).
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
    }

    public ItemStack m_45352_() {
        ItemStack cost = baseCostA.m_41777_();
        if (!cost.m_41619_()) {
            cost.m_41764_(Math.max(1, Math.min(baseCostA.m_41613_() + specialPriceDiff, cost.m_41741_())));
        }
        return cost;
    }

    public ItemStack m_45368_() {
        return result;
    }

    public int m_45375_() {
        return specialPriceDiff;
    }

    public void m_45353_(int add) {
        specialPriceDiff += add;
    }

    public void m_45376_() {
        specialPriceDiff = 0;
    }
}
