// Stand-in for Minecraft 1.20.1's DiggerItem (only what gabeupsp uses).
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends Item {
    private final TagKey<Block> blocks;

    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, TagKey<Block> blocks, Properties properties) {
        super(properties);
        this.blocks = blocks;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        // Tests only the block tag and ignores the tier, which Minecraft also checks.
        return state.m_204336_(blocks);
    }
}
