/*
 * Checks how the mod's mobs look to the client, using Minecraft's entity renderer. One test asks
 * each mob's GeckoLib renderer for its model, texture and animation paths, and records which
 * textures a strontian warrior asks for. The other places mobs in the shared level and reads which
 * animation each one's main controller holds after a set number of ticks or an interaction. Both
 * go through render, which draws into a throwaway buffer whose only effect is to add each render
 * type's texture to DRAWN. animation always renders before it reads the controller.
 */
package net.zalmevel.gabeupsp.mobs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.zalmevel.gabeupsp.TestGame;
import net.zalmevel.gabeupsp.forge.registry.ModEntities;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

class MobClientTest {
    /**
     * Every render appends here and nothing removes entries between calls, so a test must clear it
     * before the render whose textures it checks.
     */
    private static final List<String> DRAWN = new ArrayList<>();

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void eachMobHasItsRendererAskedForItsResources() {
        for (EntityType<? extends Mob> type : List.of(ModEntities.LIZARD.get(), ModEntities.BLOB.get(),
                ModEntities.GLADIATOR.get(), ModEntities.THUNDERBIRD.get(), ModEntities.WARPATH.get())) {
            // The mob is only created, not added to the level, since the renderer and model are
            // asked about it directly.
            Mob mob = type.m_20615_(Mobs.LEVEL);
            // Cuts the leading "entity.gabeupsp." (16 characters) from the description id, so
            // "entity.gabeupsp.lizard" gives "lizard" for the expected paths.
            String name = type.m_20675_().substring(16);
            // assertInstanceOf both checks the renderer type and returns it cast, which gives
            // access to its GeoModel.
            GeoModel model = assertInstanceOf(GeoEntityRenderer.class, Minecraft.getInstance().m_91290_().m_114382_(mob)).getGeoModel();
            assertEquals(List.of("gabeupsp:geo/" + name + "_model.geo.json", "gabeupsp:textures/entity/" + name + "_model_skin.png",
                    "gabeupsp:animations/" + name + "_model.animation.json"), List.of(model.getModelResource((GeoEntity) mob).toString(),
                    model.getTextureResource((GeoEntity) mob).toString(), model.getAnimationResource((GeoEntity) mob).toString()));
        }
        var warrior = ModEntities.STRONTIAN_WARRIOR.get().m_20615_(Mobs.LEVEL);
        // Variant 4 must draw strontian_warrior_5.png, so the texture number is one above the
        // variant, and the ears texture must come second.
        warrior.setVariant(4);
        DRAWN.clear();
        render(warrior);
        assertEquals(List.of("gabeupsp:textures/entity/strontian_warrior_5.png", "gabeupsp:textures/models/strontian_ears.png"), DRAWN);
    }

    @Test
    void controllersPickTheAnimationTheMobsStateCallsFor() {
        ServerPlayer owner = Mobs.player("Animator", 8600, 0);
        var lizard = Mobs.spawn(ModEntities.LIZARD.get(), 8600, 4, 0.0F);
        TestGame.tick(2);
        assertEquals("lizard.idle", animation(lizard));
        // Holding the item the breeding test feeds must switch the lizard to its walk animation
        // within 6 ticks.
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42591_));
        assertTrue(Mobs.tickUntil(6, () -> "lizard.walk".equals(animation(lizard))));
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42398_));
        // The sit animation is read with no tick in between, because animation renders the mob
        // before it reads the controller.
        owner.m_36157_(lizard, InteractionHand.MAIN_HAND);
        assertEquals("lizard.sit", animation(lizard));
        // A roll of 0.5 rather than 0.0 is used for the gladiator that must show the flight idle.
        var gladiator = Mobs.spawn(ModEntities.GLADIATOR.get(), 8600, 300, 0.5F);
        TestGame.tick(3);
        assertEquals("gladiator.idle.flight", animation(gladiator));

        var blob = Mobs.spawn(ModEntities.BLOB.get(), 8600, 600, 0.0F);
        ServerPlayer blobFoe = Mobs.player("AnimBlob", 8600, 602.5);
        // The three blob specials must appear in this order, each within its own 40-tick budget.
        // The player standing 2.5 blocks away is what the blob acts on, and the name in the
        // failure message says which step was missed.
        for (String special : List.of("blob.slam.windup", "blob.slam.activate", "blob.punch1")) {
            assertTrue(Mobs.tickUntil(40, () -> special.equals(animation(blob))), special);
        }
        ServerPlayer birdFoe = Mobs.player("AnimBird", 8700, 602.5);
        // The thunderbird and warpath are hit by their foes at spawn, so their opening attack
        // animation must show within 4 ticks.
        var thunderbird = Mobs.provoked(ModEntities.THUNDERBIRD.get(), 8700, 600, 0.0F, birdFoe);
        assertTrue(Mobs.tickUntil(4, () -> "thunderbird.charge.windup".equals(animation(thunderbird))));
        ServerPlayer warpathFoe = Mobs.player("AnimWarpath", 8800, 602.5);
        var warpath = Mobs.provoked(ModEntities.WARPATH.get(), 8800, 600, 0.0F, warpathFoe);
        assertTrue(Mobs.tickUntil(4, () -> "warpath.chop".equals(animation(warpath))));
        Mobs.clear(lizard, gladiator, blob, thunderbird, warpath, owner, blobFoe, birdFoe, warpathFoe);
    }

    private static void render(Mob mob) {
        Minecraft.getInstance().m_91290_().m_114384_(mob, 0, 0, 0, 0.0F, 1.0F, new PoseStack(), type -> {
            DRAWN.add(type.texture().toString());
            return new VertexConsumer() {
            };
        }, 0xF000F0);
    }

    private static String animation(Mob mob) {
        render(mob);
        // Reads the first stage of the main controller's current animation and drops the leading
        // "animation." (10 characters), so "animation.lizard.idle" becomes "lizard.idle".
        return ((GeoEntity) mob).getAnimatableInstanceCache().getManagerForId(mob.m_19879_()).getAnimationControllers()
                .get("main_controller").getCurrentRawAnimation().getAnimationStages().get(0).animationName().substring(10);
    }
}
