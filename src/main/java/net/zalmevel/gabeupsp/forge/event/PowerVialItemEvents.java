/*
 * Turns right-clicks with vial and serum items into power changes, on the server only. Each click
 * walks a fixed priority chain: the blood cure compatibility check, the tainted and blood sample
 * swaps, extracting a held power into an empty vial, injecting a bound vial, and finally the
 * direct injection map. The first branch that applies cancels the event and returns. Extraction
 * and both injection paths share a 30 second wall-clock cooldown, which is stored in the player's
 * persistent NBT and switched by a game rule. Injection is refused while the player carries any
 * power whose registry race is not Human.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.zalmevel.gabeupsp.forge.registry.ModGameRules;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.threetag.palladium.power.SuperpowerUtil;

public final class PowerVialItemEvents {
	private static final String HUMAN_RACE = "Human";
	private static final long POWER_SWAP_COOLDOWN_MILLIS = 30_000L;
	private static final String ROOT_KEY = "gabeupsp_power_vials";
	private static final String NEXT_SWAP_AT_MILLIS_KEY = "next_swap_at_millis";
	private static final String EMPTY_VIAL_ID = "gabeupheroes:empty_vial";
	private static final String BLOOD_CURE_VIAL_ID = "gabeupheroes:blood_cure_vial";
	private static final String STRONTIAN_VIAL_ID = "gabeupheroes:strontian_vial";
	private static final String DAXAMITE_VIAL_ID = "gabeupheroes:daxamite_comic_vial";
	/**
	 * Order matters here. Extraction takes the first entry whose power the player holds, and
	 * injection takes the first entry whose vial id matches. Every entry sets consumeOnInject to
	 * false, so injecting through this list hands back an empty vial instead of clearing the hand.
	 * Entries with canExtractToVial false can be injected but never drawn back out.
	 */
	private static final List<PowerVialBinding> POWER_VIAL_BINDINGS = List.of(
		new PowerVialBinding("gabeupheroes:immortality", "gabeupheroes:dionesium_serum", false, true),
		new PowerVialBinding("gabeupheroes:daxamite", "gabeupheroes:daxamite_comic_vial", false, false),
		new PowerVialBinding("gabeupheroes:atom_power", "gabeupheroes:atom_vial", false, true),
		new PowerVialBinding("gabeupheroes:atom_smasher", "gabeupheroes:smasher_vial", false, true),
		new PowerVialBinding("gabeupheroes:immortal_evo", "gabeupheroes:immortal_vial", false, true),
		new PowerVialBinding("gabeupheroes:werewolf", "gabeupheroes:werewolf_vial", false, true),
		new PowerVialBinding("gabeupheroes:metallo", "gabeupheroes:metallo_vial", false, true),
		new PowerVialBinding("gabeupheroes:octopus_fishman", "gabeupheroes:seafolk_octo_vial", false, false),
		new PowerVialBinding("gabeupheroes:ray_fishman", "gabeupheroes:seafolk_ray_vial", false, false),
		new PowerVialBinding("gabeupheroes:pseudo_vampire", "gabeupheroes:pseudo_vial", false, true),
		new PowerVialBinding("gabeupheroes:lizard", "gabeupheroes:lizard_dna", false, true),
		new PowerVialBinding("gabeupheroes:burstein_power", "gabeupheroes:burstein_dna", false, true),
		new PowerVialBinding("gabeupheroes:thunderbird_dna", "gabeupheroes:thunderbird_dna", false, false),
		new PowerVialBinding("gabeupheroes:warpath_dna", "gabeupheroes:warpath_dna", false, false),
		new PowerVialBinding("gabeupheroes:strontian_dna", STRONTIAN_VIAL_ID, false, false),
		new PowerVialBinding("gabeupheroes:blob_dna", "gabeupheroes:blob_dna", false, false)
	);
	/**
	 * None of these item ids appear in the binding list, so extraction never produces them. Every
	 * entry consumes its item.
	 */
	private static final Map<String, DirectPowerInjection> DIRECT_POWER_INJECTIONS = Map.of(
		"gabeupheroes:diy_metallo", new DirectPowerInjection("gabeupheroes:metallo", true),
		"gabeupheroes:lizard_injection", new DirectPowerInjection("gabeupheroes:lizard", true),
		"gabeupheroes:burstein_serum", new DirectPowerInjection("gabeupheroes:burstein_power", true)
	);

	private PowerVialItemEvents() {
	}

	@SubscribeEvent
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		// Only server-side players continue, so power and NBT changes happen on the server.
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		// Clicks reported for the off hand are ignored, and every branch below reads and writes
		// the main hand only.
		if (event.getHand() != InteractionHand.MAIN_HAND) {
			return;
		}

		ItemStack mainHandItem = player.m_21205_();
		ItemStack offhandItem = player.m_21206_();
		String mainHandId = getItemId(mainHandItem);
		if (mainHandId == null) {
			return;
		}

		boolean offhandEmpty = offhandItem.m_41619_();

		// The blood cure vial is in neither table, so this block is its only handling here. When
		// it is not blocked, it falls through every branch and the event stays uncancelled.
		if (BLOOD_CURE_VIAL_ID.equals(mainHandId) && shouldBlockPowerInjection(player, mainHandId)) {
			sendGeneticsNotCompatibleMessage(player);
			event.setCanceled(true);
			return;
		}

		// The branches gated on m_6047_ come before extraction, so with that flag set an empty
		// vial never draws a power. This pseudo vampire case must also come before the plain blood
		// sample branch below, which has the same other conditions.
		if (player.m_6047_() && EMPTY_VIAL_ID.equals(mainHandId) && offhandEmpty && hasPower(player, "gabeupheroes:pseudo_vampire")) {
			ItemStack tainted = resolveItemStack("gabeupheroes:tainted_vial");
			// If the tainted vial is not registered, the click ends here uncancelled rather than
			// reaching the blood sample branch.
			if (!tainted.m_41619_()) {
				player.m_21008_(InteractionHand.MAIN_HAND, tainted);
				event.setCanceled(true);
			}
			return;
		}

		// Reverses the swap above, turning a tainted vial back into an empty vial.
		if (player.m_6047_() && "gabeupheroes:tainted_vial".equals(mainHandId) && offhandEmpty) {
			setMainHand(player, EMPTY_VIAL_ID);
			event.setCanceled(true);
			return;
		}

		if (player.m_6047_() && EMPTY_VIAL_ID.equals(mainHandId) && offhandEmpty) {
			ItemStack blood = resolveItemStack("gabeupheroes:blood_vial");
			if (!blood.m_41619_()) {
				blood.m_41714_(Component.m_237113_("Blood Sample"));
				player.m_21008_(InteractionHand.MAIN_HAND, blood);
				event.setCanceled(true);
			}
			return;
		}

		if (player.m_6047_() && "gabeupheroes:blood_vial".equals(mainHandId) && offhandEmpty) {
			setMainHand(player, EMPTY_VIAL_ID);
			event.setCanceled(true);
			return;
		}

		// The cooldown is only checked once a matching extractable power is found. A player with
		// none gets no message, and the empty vial then matches nothing below, so the event stays
		// uncancelled.
		if (EMPTY_VIAL_ID.equals(mainHandId) && offhandEmpty) {
			for (PowerVialBinding binding : POWER_VIAL_BINDINGS) {
				if (!binding.canExtractToVial() || !hasPower(player, binding.powerId())) {
					continue;
				}

				if (isCooldownEnabled(player) && isOnPowerSwapCooldown(player)) {
					sendCooldownMessage(player);
					event.setCanceled(true);
					return;
				}

				// Only the first matching binding is extracted per click. The vial is placed
				// first, then the power is removed and the cooldown restarted.
				setMainHand(player, binding.vialItemId());
				removePower(player, binding.powerId());
				applyPowerSwapCooldown(player);
				event.setCanceled(true);
				return;
			}
		}

		// Unlike extraction, injection does not require an empty off hand.
		for (PowerVialBinding binding : POWER_VIAL_BINDINGS) {
			if (!binding.vialItemId().equals(mainHandId)) {
				continue;
			}

				// Compatibility is checked before the cooldown, so an incompatible player sees the
				// genetics message even while on cooldown.
				if (shouldBlockPowerInjection(player, mainHandId)) {
					sendGeneticsNotCompatibleMessage(player);
					event.setCanceled(true);
					return;
				}

			if (isCooldownEnabled(player) && isOnPowerSwapCooldown(player)) {
				sendCooldownMessage(player);
				event.setCanceled(true);
				return;
			}

			if (binding.consumeOnInject()) {
				player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
			} else {
				setMainHand(player, EMPTY_VIAL_ID);
			}

			// All current powers are cleared first, so the vial's power replaces rather than
			// stacks. The cooldown is applied even if the power id does not resolve.
			removeAllPowers(player);
			addPower(player, binding.powerId());
			applyPowerSwapCooldown(player);
			event.setCanceled(true);
			return;
		}

		// Same sequence as vial injection: compatibility, then cooldown, then replace all powers.
		DirectPowerInjection directInjection = DIRECT_POWER_INJECTIONS.get(mainHandId);
		if (directInjection != null) {
			if (shouldBlockPowerInjection(player, mainHandId)) {
				sendGeneticsNotCompatibleMessage(player);
				event.setCanceled(true);
				return;
			}

			if (isCooldownEnabled(player) && isOnPowerSwapCooldown(player)) {
				sendCooldownMessage(player);
				event.setCanceled(true);
				return;
			}

			if (directInjection.consumeItem()) {
				player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
			} else {
				setMainHand(player, EMPTY_VIAL_ID);
			}

			removeAllPowers(player);
			addPower(player, directInjection.powerId());
			applyPowerSwapCooldown(player);
			event.setCanceled(true);
		}
	}

	/**
	 * An id that cannot be parsed counts as not held.
	 */
	private static boolean hasPower(ServerPlayer player, String powerId) {
		ResourceLocation id = asId(powerId);
		return id != null && SuperpowerUtil.hasSuperpower(player, id);
	}

	private static void removePower(ServerPlayer player, String powerId) {
		ResourceLocation id = asId(powerId);
		if (id != null) {
			SuperpowerUtil.removeSuperpower(player, id);
		}
	}

	private static void addPower(ServerPlayer player, String powerId) {
		ResourceLocation id = asId(powerId);
		if (id != null) {
			SuperpowerUtil.addSuperpower(player, id);
		}
	}

	private static void removeAllPowers(ServerPlayer player) {
		// Iterates a snapshot, so removals cannot disturb the loop even if the returned collection
		// reflects them.
		List<ResourceLocation> powers = new ArrayList<>(SuperpowerUtil.getSuperpowerIds(player));
		for (ResourceLocation powerId : powers) {
			SuperpowerUtil.removeSuperpower(player, powerId);
		}
	}

	/**
	 * Leaves the hand unchanged when the id does not resolve to a registered item.
	 */
	private static void setMainHand(ServerPlayer player, String itemId) {
		ItemStack stack = resolveItemStack(itemId);
		if (!stack.m_41619_()) {
			player.m_21008_(InteractionHand.MAIN_HAND, stack);
		}
	}

	/**
	 * Returns the shared empty stack for an unparsable or unregistered id, and callers test for
	 * emptiness before using the result.
	 */
	private static ItemStack resolveItemStack(String itemId) {
		ResourceLocation id = asId(itemId);
		if (id == null) {
			return ItemStack.f_41583_;
		}

		Item item = ForgeRegistries.ITEMS.getValue(id);
		return item == null ? ItemStack.f_41583_ : new ItemStack(item);
	}

	private static String getItemId(ItemStack stack) {
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		return id == null ? null : id.toString();
	}

	/**
	 * Yields null only for an IllegalArgumentException from the constructor.
	 */
	private static ResourceLocation asId(String value) {
		try {
			return new ResourceLocation(value);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	/**
	 * Uses wall-clock time, so the cooldown keeps running while the player is offline. A player
	 * with no stored value reads as 0 and is never on cooldown.
	 */
	private static boolean isOnPowerSwapCooldown(ServerPlayer player) {
		long now = System.currentTimeMillis();
		return getRoot(player).m_128454_(NEXT_SWAP_AT_MILLIS_KEY) > now;
	}

		private static boolean isCooldownEnabled(ServerPlayer player) {
			return player.m_284548_().m_46469_().m_46207_(ModGameRules.DO_GABEUP_VIAL_COOLDOWN);
		}

	/**
	 * Example: a swap at time T stores T + 30000 ms, and any later swap before that instant is
	 * refused.
	 */
	private static void applyPowerSwapCooldown(ServerPlayer player) {
		long next = System.currentTimeMillis() + POWER_SWAP_COOLDOWN_MILLIS;
		CompoundTag root = getRoot(player);
		root.m_128356_(NEXT_SWAP_AT_MILLIS_KEY, next);
		setRoot(player, root);
	}

	/**
	 * Example: checked 12,345 ms after a swap, 17,655 ms remain, and rounding up gives "18s". The
	 * Math.max clamp keeps a just-expired value from showing a negative count.
	 */
	private static void sendCooldownMessage(ServerPlayer player) {
		long next = getRoot(player).m_128454_(NEXT_SWAP_AT_MILLIS_KEY);
		long remainingMillis = Math.max(0L, next - System.currentTimeMillis());
		long remainingSeconds = (long) Math.ceil(remainingMillis / 1000.0D);
		player.m_5661_(
			Component.m_237113_(String.format(Locale.ROOT, "Power Vial Cooldown: %ds", remainingSeconds))
				.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
			true
		);
	}

		private static void sendGeneticsNotCompatibleMessage(ServerPlayer player) {
			player.m_5661_(
				Component.m_237113_("Your genetics are not compatible with this.")
					.m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
				true
			);
		}

		/**
		 * Players for whom m_7500_ returns true are never blocked. For everyone else, the result
		 * depends only on the powers currently held.
		 */
		private static boolean shouldBlockPowerInjection(ServerPlayer player, String mainHandItemId) {
			if (player.m_7500_()) {
				return false;
			}
		
			// Strontian and Daxamite vials always bypass the compatibility block.
			if (STRONTIAN_VIAL_ID.equals(mainHandItemId) || DAXAMITE_VIAL_ID.equals(mainHandItemId)) {
				return false;
			}
		
			return hasAnyNonHumanMappedPower(player);
		}

		/**
		 * Powers with no registry race are skipped. Example: Human plus an unmapped power gives
		 * false, while any one power of another race gives true.
		 */
		private static boolean hasAnyNonHumanMappedPower(ServerPlayer player) {
			for (ResourceLocation powerId : SuperpowerUtil.getSuperpowerIds(player)) {
				String race = RacePowerRegistry.getRace(powerId);
				if (race == null) {
					continue;
				}

				if (!HUMAN_RACE.equals(race)) {
					return true;
				}
			}

			return false;
		}

	/**
	 * When the key is absent, the returned tag is new and detached, so changes only persist once
	 * passed to setRoot.
	 */
	private static CompoundTag getRoot(ServerPlayer player) {
		CompoundTag persisted = getPersisted(player, true);
		return persisted.m_128441_(ROOT_KEY) ? persisted.m_128469_(ROOT_KEY) : new CompoundTag();
	}

	private static void setRoot(ServerPlayer player, CompoundTag root) {
		CompoundTag persisted = getPersisted(player, true);
		persisted.m_128365_(ROOT_KEY, root);
		// Writes PlayerPersisted back under the same key, which makes sure the compound is
		// attached even if the structure was just created.
		player.getPersistentData().m_128365_("PlayerPersisted", persisted);
	}

	private static CompoundTag getPersisted(ServerPlayer player, boolean create) {
		CompoundTag persistent = player.getPersistentData();
		if (!persistent.m_128441_("PlayerPersisted")) {
			if (!create) {
				return new CompoundTag();
			}
			persistent.m_128365_("PlayerPersisted", new CompoundTag());
		}

		return persistent.m_128469_("PlayerPersisted");
	}

	private record PowerVialBinding(
		String powerId,
		String vialItemId,
		boolean consumeOnInject,
		boolean canExtractToVial
	) {
	}

	private record DirectPowerInjection(String powerId, boolean consumeItem) {
	}
}
