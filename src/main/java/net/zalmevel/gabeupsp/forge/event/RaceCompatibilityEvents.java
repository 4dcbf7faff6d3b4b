/*
 * Keeps a player's race-mapped powers within one race, checking on the server once every 20 ticks
 * of the player's counter. Mapped powers are gathered and a winner is chosen, preferring non-Human
 * races and then the registry's preferred anchor. Other-race powers are removed and synced to
 * clients, as are powerless entries when the winner is a real power. A player with no mapped
 * powers is granted the powerless power instead. Two UUID-keyed maps keep the last reported
 * conflict and the tick of the last warning, so the chat warning is not repeated each check.
 */
package net.zalmevel.gabeupsp.forge.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.zalmevel.gabeupsp.forge.progression.RacePowerRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.threetag.palladium.network.UpdatePowersMessage;
import net.threetag.palladium.power.Power;
import net.threetag.palladium.power.PowerManager;
import net.threetag.palladium.power.SuperpowerUtil;

public final class RaceCompatibilityEvents {
	private static final String HUMAN_RACE = "Human";
	/**
	 * Game time of the last chat warning per player, which enforces the 40-tick gap.
	 */
	private static final Map<UUID, Long> LAST_WARN_TICK = new HashMap<>();
	/**
	 * Last reported conflict per player, cleared whenever a check finds no conflict so that a
	 * later recurrence warns again.
	 */
	private static final Map<UUID, String> LAST_CONFLICT_SIGNATURE = new HashMap<>();
	private static final long WARN_COOLDOWN_TICKS = 40L;

	private RaceCompatibilityEvents() {
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		// Client-side players are skipped, so removal and syncing happen only on the server.
		if (event.player.m_9236_().f_46443_) {
			return;
		}

		if (!(event.player instanceof ServerPlayer player)) {
			return;
		}

		// Limits the check to ticks where the counter is divisible by 20.
		if (player.f_19797_ % 20 != 0) {
			return;
		}

		enforceRaceCompatibility(player);
	}

	private static void enforceRaceCompatibility(ServerPlayer player) {
		// Snapshot of the current ids, so later removals do not affect this list.
		List<ResourceLocation> allSuperpowerIds = new ArrayList<>(SuperpowerUtil.getSuperpowerIds(player));
		List<ResourceLocation> mappedRacePowerIds = new ArrayList<>();
		for (ResourceLocation id : allSuperpowerIds) {
			if (RacePowerRegistry.isRaceMappedPower(id)) {
				mappedRacePowerIds.add(id);
			}
		}

		if (mappedRacePowerIds.isEmpty()) {
			LAST_CONFLICT_SIGNATURE.remove(player.m_20148_());
			ensurePowerlessIfNoMappedRacePowers(player);
			return;
		}

		// If there's only one mapped power, genetics are compatible
		if (mappedRacePowerIds.size() == 1) {
			LAST_CONFLICT_SIGNATURE.remove(player.m_20148_());
			return;
		}

		// With no winner or no winner race, nothing is removed and any stored conflict is
		// forgotten.
		ResourceLocation winnerPowerId = selectWinnerPower(mappedRacePowerIds);
		if (winnerPowerId == null) {
			LAST_CONFLICT_SIGNATURE.remove(player.m_20148_());
			return;
		}

		String winnerRace = RacePowerRegistry.getRace(winnerPowerId);
		if (winnerRace == null) {
			LAST_CONFLICT_SIGNATURE.remove(player.m_20148_());
			return;
		}

		List<ResourceLocation> removedIds = new ArrayList<>();
		for (ResourceLocation candidateId : mappedRacePowerIds) {
			if (candidateId.equals(winnerPowerId)) {
				continue;
			}

			String race = RacePowerRegistry.getRace(candidateId);
			// Remove powerless entries when the winner is a real power, or entries of another race
			if (RacePowerRegistry.isPowerless(candidateId) && !RacePowerRegistry.isPowerless(winnerPowerId)) {
				removedIds.add(candidateId);
			} else if (race != null && !winnerRace.equals(race)) {
				removedIds.add(candidateId);
			}
		}

		if (removedIds.isEmpty()) {
			LAST_CONFLICT_SIGNATURE.remove(player.m_20148_());
			return;
		}

		// Removes each loser through SuperpowerUtil, then drops the matching loaded Power objects
		// from the handler and sends the removed ids to the player and trackers.
		for (ResourceLocation powerId : removedIds) {
			SuperpowerUtil.removeSuperpower(player, powerId);
		}

		List<Power> toRemove = new ArrayList<>();
		PowerManager powerManager = PowerManager.getInstance(player.m_9236_());
		for (ResourceLocation powerId : removedIds) {
			Power power = powerManager.getPower(powerId);
			if (power != null) {
				toRemove.add(power);
			}
		}

		// The sync message lists every removed id, including ones with no loaded Power. Nothing is
		// sent if the player has no handler.
		PowerManager.getPowerHandler(player).ifPresent(handler -> {
			handler.removeAndAddPowers(toRemove, List.of());
			new UpdatePowersMessage(player, removedIds, List.of()).sendToTrackingAndSelf(player);
		});

		maybeWarnIncompatible(player, winnerRace, removedIds);
	}

	/**
	 * Example: with powers mapped to Human and to R, only the R power is passed to the anchor
	 * choice. With only Human ones, all are passed.
	 */
	private static ResourceLocation selectWinnerPower(List<ResourceLocation> mappedRacePowerIds) {
		List<ResourceLocation> nonHumanPowers = new ArrayList<>();
		for (ResourceLocation id : mappedRacePowerIds) {
			String race = RacePowerRegistry.getRace(id);
			if (race != null && !HUMAN_RACE.equals(race)) {
				nonHumanPowers.add(id);
			}
		}

		if (!nonHumanPowers.isEmpty()) {
			return RacePowerRegistry.getPreferredRaceAnchor(nonHumanPowers);
		}

		return RacePowerRegistry.getPreferredRaceAnchor(mappedRacePowerIds);
	}

	/**
	 * Grants the powerless state when the player has no race-mapped powers.
	 */
	private static void ensurePowerlessIfNoMappedRacePowers(ServerPlayer player) {
		// Already powerless, or the add is refused, means there is nothing to sync.
		if (SuperpowerUtil.hasSuperpower(player, RacePowerRegistry.POWERLESS_ID)) {
			return;
		}

		if (!SuperpowerUtil.addSuperpower(player, RacePowerRegistry.POWERLESS_ID)) {
			return;
		}

		PowerManager powerManager = PowerManager.getInstance(player.m_9236_());
		Power powerless = powerManager.getPower(RacePowerRegistry.POWERLESS_ID);
		if (powerless == null) {
			return;
		}

		PowerManager.getPowerHandler(player).ifPresent(handler -> {
			handler.removeAndAddPowers(List.of(), List.of(powerless));
			new UpdatePowersMessage(player, List.of(), List.of(RacePowerRegistry.POWERLESS_ID)).sendToTrackingAndSelf(player);
		});
	}

	private static void maybeWarnIncompatible(ServerPlayer player, String winnerRace, List<ResourceLocation> removedIds) {
		// Example: winner R with removed b:y and a:x gives "R|a:x,b:y". Sorting makes the
		// signature independent of removal order.
		String signature = winnerRace + "|" + removedIds.stream().map(ResourceLocation::toString).sorted(Comparator.naturalOrder()).reduce((a, b) -> a + "," + b).orElse("");
		String previousSignature = LAST_CONFLICT_SIGNATURE.get(player.m_20148_());
		if (signature.equals(previousSignature)) {
			return;
		}

		// The signature is stored before the tick gap is checked, so a warning skipped by the gap
		// is not retried for the same conflict.
		LAST_CONFLICT_SIGNATURE.put(player.m_20148_(), signature);

		long gameTime = player.m_9236_().m_46467_();
		// The default of Long.MIN_VALUE / 2 keeps gameTime minus the default from overflowing.
		// With Long.MIN_VALUE, the subtraction would wrap negative and wrongly suppress the first
		// warning.
		long lastWarn = LAST_WARN_TICK.getOrDefault(player.m_20148_(), Long.MIN_VALUE / 2L);
		if (gameTime - lastWarn < WARN_COOLDOWN_TICKS) {
			return;
		}
		LAST_WARN_TICK.put(player.m_20148_(), gameTime);
		player.m_213846_(Component.m_237113_("Genetics Not Compatible!"));
	}
}
