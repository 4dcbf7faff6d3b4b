/*
 * Plays a custom player animation on the client while the local player has an enabled glide
 * ability instance that belongs to one specific power. registerLayerFactory adds a ModifierLayer
 * to each player's animation stack as it is built and stores it under LAYER_ID. The handler that
 * runs at the end of each client tick reads that layer back and compares this tick's enabled state
 * with the previous one. When gliding starts it plays a start animation, or fades straight into
 * the loop. While waiting, it hands off to the loop near the start animation's end, and when
 * gliding stops it fades the layer out. Players whose stack is built before registerLayerFactory
 * has run get no layer, and their ticks are skipped.
 */
package net.zalmevel.gabeupsp.forge.event;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.List;

import net.zalmevel.gabeupsp.GabeUpSPMod;
import net.zalmevel.gabeupsp.ability.ModAbilities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.threetag.palladium.power.ability.AbilityInstance;
import net.threetag.palladium.power.ability.AbilityUtil;

@Mod.EventBusSubscriber(modid = "gabeupsp", value = Dist.CLIENT)
public final class RayGlideAnimationClientEvents {
    /**
     * Position of this layer among the other layers on the player's animation stack.
     */
    private static final int LAYER_PRIORITY = 950;
    /**
     * Length in ticks of the fade into the loop animation, used both after the start animation and
     * when there is no start animation.
     */
    private static final int START_TO_LOOP_FADE_TICKS = 4;
    /**
     * Length in ticks of the fade from the current animation to nothing when gliding stops.
     */
    private static final int EXIT_FADE_TICKS = 4;
    private static final ResourceLocation LAYER_ID = new ResourceLocation("gabeupsp", "ray_glide_layer");
    private static final ResourceLocation RAY_POWER_ID = new ResourceLocation("gabeupheroes", "ray_fishman");
    private static final String RAY_GLIDE_ABILITY_ID = "ray_gliding";
    /**
     * Ids are tried in list order and the first registered one wins, so earlier entries take
     * precedence over later ones.
     */
    private static final List<ResourceLocation> LOOP_ANIMATION_CANDIDATES = List.of(
            new ResourceLocation("gabeupsp", "ray_glide"),
            new ResourceLocation("gabeupsp", "animation.ray.glide"),
            new ResourceLocation("gabeupsp", "player/ray_glide"),
            new ResourceLocation("gabeupsp", "player/ray_glide.animation"),
            new ResourceLocation("gabeupsp", "animation.ray_glide"),
            new ResourceLocation("gabeupsp", "animation.ray_glide.ray_glide"),
            new ResourceLocation("gabeupsp", "ray_glide.animation")
    );
    private static final List<ResourceLocation> START_ANIMATION_CANDIDATES = List.of(
            new ResourceLocation("gabeupsp", "animation.ray.glide.start"),
            new ResourceLocation("gabeupsp", "ray_glide.start"),
            new ResourceLocation("gabeupsp", "player/ray_glide.start")
    );

    /**
     * Guards registerLayerFactory so a second call cannot add a second listener, which would stack
     * an extra layer per player and overwrite the stored one.
     */
    private static boolean registered = false;
    /**
     * Enabled state from the previous tick, used to detect when gliding starts and stops.
     */
    private static boolean wasEnabled = false;
    /**
     * True only while a start animation is playing and a loop animation exists to follow it.
     */
    private static boolean waitingForLoopTransition = false;
    /**
     * Static, so the missing-animation warning is logged at most once for as long as the class
     * stays loaded.
     */
    private static boolean missingAnimationLogged = false;

    private RayGlideAnimationClientEvents() {
    }

    public static void registerLayerFactory() {
        if (registered) {
            return;
        }
        registered = true;

        // Runs once for each player whose animation stack is created, giving every player their
        // own layer.
        PlayerAnimationAccess.REGISTER_ANIMATION_EVENT.register((player, animationStack) -> {
            ModifierLayer<IAnimation> layer = new ModifierLayer<>();
            animationStack.addAnimLayer(LAYER_PRIORITY, layer);
            PlayerAnimationAccess.getPlayerAssociatedData(player).set(LAYER_ID, layer);
        });
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases, so filtering on END makes the logic run
        // once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            // Clearing the flags while no player exists means that on the next join an
            // already-enabled glide is treated as a fresh start.
            wasEnabled = false;
            waitingForLoopTransition = false;
            return;
        }

        ModifierLayer<IAnimation> layer = getLayer(player);
        if (layer == null) {
            return;
        }

        // Only glide instances that pass isRayGlidingInstance count, so glide abilities from other
        // powers never trigger this animation.
        boolean enabled = AbilityUtil.getEnabledInstances(player, ModAbilities.GLIDE.get()).stream()
                .anyMatch(RayGlideAnimationClientEvents::isRayGlidingInstance);

        if (enabled && !wasEnabled) {
            KeyframeAnimation startAnim = resolveStartAnimation();
            KeyframeAnimation loopAnim = resolveLoopAnimation();

            if (startAnim != null) {
                layer.setAnimation(new KeyframeAnimationPlayer(startAnim));
                // With no loop animation the start animation simply stays on the layer, and
                // nothing waits to replace it.
                waitingForLoopTransition = loopAnim != null;
            } else if (loopAnim != null) {
                layer.replaceAnimationWithFade(
                        AbstractFadeModifier.standardFadeIn(START_TO_LOOP_FADE_TICKS, Ease.INOUTSINE),
                        new KeyframeAnimationPlayer(loopAnim),
                        true
                );
                waitingForLoopTransition = false;
            } else if (!missingAnimationLogged) {
                missingAnimationLogged = true;
                GabeUpSPMod.LOGGER.warn("Ray glide animation not found. Tried start ids: {}, loop ids: {}", START_ANIMATION_CANDIDATES, LOOP_ANIMATION_CANDIDATES);
            }
        } else if (enabled && waitingForLoopTransition) {
            KeyframeAnimationPlayer current = getCurrentPlayer(layer);
            // A null current player makes shouldTransitionToLoop return true, so the loop takes
            // over at once if the layer holds nothing usable.
            if (shouldTransitionToLoop(current)) {
                KeyframeAnimation loopAnim = resolveLoopAnimation();
                if (loopAnim != null) {
                    layer.replaceAnimationWithFade(
                            AbstractFadeModifier.standardFadeIn(START_TO_LOOP_FADE_TICKS, Ease.INOUTSINE),
                            new KeyframeAnimationPlayer(loopAnim),
                            true
                    );
                }
                // Cleared even when the loop is missing, so the lookup is not retried on every
                // later tick.
                waitingForLoopTransition = false;
            }
        } else if (!enabled && wasEnabled) {
            // Fading to null clears the layer, and the player returns to their normal animation
            // over EXIT_FADE_TICKS.
            layer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(EXIT_FADE_TICKS, Ease.INOUTSINE),
                    null,
                    true
            );
            waitingForLoopTransition = false;
        }

        // Stored after all branches, so each start or stop edge is acted on exactly once.
        wasEnabled = enabled;
    }

    /**
     * An instance counts only when both its ability configuration id and the power it comes from
     * match.
     */
    private static boolean isRayGlidingInstance(AbilityInstance instance) {
        if (!RAY_GLIDE_ABILITY_ID.equals(instance.getConfiguration().getId())) {
            return false;
        }
        ResourceLocation powerId = instance.getReference().powerId();
        return RAY_POWER_ID.equals(powerId);
    }

    /**
     * The cast holds because the factory only ever stores a ModifierLayer<IAnimation>; the method
     * returns null when nothing is stored under LAYER_ID.
     */
    @SuppressWarnings("unchecked")
    private static ModifierLayer<IAnimation> getLayer(LocalPlayer player) {
        IAnimation animation = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER_ID);
        if (animation instanceof ModifierLayer<?> modifierLayer) {
            return (ModifierLayer<IAnimation>) modifierLayer;
        }
        return null;
    }

    /**
     * Returns null when the layer is empty or holds something other than a keyframe player.
     */
    private static KeyframeAnimationPlayer getCurrentPlayer(ModifierLayer<IAnimation> layer) {
        IAnimation current = layer.getAnimation();
        if (current instanceof KeyframeAnimationPlayer player) {
            return player;
        }
        return null;
    }

    private static boolean shouldTransitionToLoop(KeyframeAnimationPlayer current) {
        if (current == null) {
            return true;
        }

        // Hand off to the loop shortly before the start animation ends.
        int handoffTick = Math.max(0, current.getData().endTick - 2);
        // For example, endTick 40 gives a handoff tick of 38; endTick 1 clamps to 0, so the
        // handoff happens on the first check.
        return current.getCurrentTick() >= handoffTick;
    }

    /**
     * Returns the first start animation id that is registered, or null when none of them are.
     */
    private static KeyframeAnimation resolveStartAnimation() {
        for (ResourceLocation id : START_ANIMATION_CANDIDATES) {
            KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(id);
            if (animation != null) {
                return animation;
            }
        }
        return null;
    }

    /**
     * Returns the first loop animation id that is registered, or null when none of them are.
     */
    private static KeyframeAnimation resolveLoopAnimation() {
        for (ResourceLocation id : LOOP_ANIMATION_CANDIDATES) {
            KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(id);
            if (animation != null) {
                return animation;
            }
        }
        return null;
    }
}
