/*
 * Block with a single boolean "active" state property that starts true. The overridden builder
 * method adds ACTIVE to the state definition, and the constructor then sets ACTIVE in the default
 * state.
 */
package net.zalmevel.gabeupsp.forge.block.custom;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DionesiumMeteorCoreBlock extends Block {
	public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

	public DionesiumMeteorCoreBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(ACTIVE, true));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(ACTIVE);
	}
}
