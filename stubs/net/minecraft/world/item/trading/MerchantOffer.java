// Stand-in for Minecraft 1.20.1's MerchantOffer (only what gabeupsp uses).
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack result;
    private final int xp;
    private int specialPriceDiff;

    /**
     * Costs, maxUses and priceMultiplier are dropped; the game keeps them.
     */
    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.result = result;
        this.xp = xp;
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
