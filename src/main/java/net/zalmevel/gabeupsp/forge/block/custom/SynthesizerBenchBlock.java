/*
 * Block with an attached SynthesizerBenchBlockEntity and a FACING property that defaults to NORTH
 * and is rewritten on placement and rotation. On use, the block entity records the interacting
 * player and then serves as the screen provider. The same entity supplies the ticker and the
 * drops() call on removal.
 */
package net.zalmevel.gabeupsp.forge.block.custom;

import net.zalmevel.gabeupsp.forge.block.entity.ModBlockEntities;
import net.zalmevel.gabeupsp.forge.block.entity.SynthesizerBenchBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class SynthesizerBenchBlock extends BaseEntityBlock {
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

	public SynthesizerBenchBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
	}

	@Override
	public BlockState m_6843_(BlockState state, Rotation rot) {
		return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
	}

	@Override
	public BlockState m_6943_(BlockState state, Mirror mirror) {
		return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(FACING);
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
		// Compares the two states' m_60734_ results, and only when they differ does drops() run;
		// it runs before the super call, so the block entity is still found at pos.
		if (state.m_60734_() != newState.m_60734_()) {
			BlockEntity blockEntity = level.m_7702_(pos);
			if (blockEntity instanceof SynthesizerBenchBlockEntity synthesizer) {
				synthesizer.drops();
			}
		}

		super.m_6810_(state, level, pos, newState, moved);
	}

	@Override
	public InteractionResult m_6227_(BlockState blockState, Level level, BlockPos pos, Player player,
									 InteractionHand interactionHand, BlockHitResult blockHitResult) {
		// The body runs only while f_46443_ is false, and the player is cast to ServerPlayer
		// there; the same flag picks the returned result.
		if (!level.f_46443_) {
			BlockEntity entity = level.m_7702_(pos);
			if (!(entity instanceof SynthesizerBenchBlockEntity synthesizer)) {
				// A bench without its block entity throws instead of quietly opening nothing.
				throw new IllegalStateException("Missing synthesizer bench block entity at " + pos);
			}

			// The player is stored before the screen opens, so the block entity already holds it
			// when NetworkHooks asks it for the menu.
			synthesizer.setLastInteractingPlayer(player);
			// Passing pos makes NetworkHooks write the position into the open-screen data sent to
			// the client.
			NetworkHooks.openScreen((ServerPlayer) player, synthesizer, pos);
		}

		return InteractionResult.m_19078_(level.f_46443_);
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new SynthesizerBenchBlockEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
		// No ticker while f_46443_ is set, which matches the flag that gates use above; otherwise
		// m_152132_ hands back SynthesizerBenchBlockEntity::tick for the SYNTHESIZER_BENCH type.
		if (level.f_46443_) {
			return null;
		}

		return m_152132_(blockEntityType, ModBlockEntities.SYNTHESIZER_BENCH.get(), SynthesizerBenchBlockEntity::tick);
	}
}
