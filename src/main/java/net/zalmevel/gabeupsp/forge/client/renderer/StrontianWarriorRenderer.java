/*
 * Renders the Strontian warrior as a humanoid with a player-shaped body, picks one of nine skins
 * from the entity's variant number, and draws an extra ears layer on top. The constructor builds
 * the body model and the ears model from baked layers supplied by the renderer context. The
 * texture lookup runs for each entity as it is drawn.
 */
package net.zalmevel.gabeupsp.forge.client.renderer;

import net.zalmevel.gabeupsp.forge.client.model.StrontianWarriorEarsModel;
import net.zalmevel.gabeupsp.forge.client.renderer.layer.StrontianWarriorEarsLayer;
import net.zalmevel.gabeupsp.forge.entity.custom.StrontianWarriorEntity;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class StrontianWarriorRenderer extends HumanoidMobRenderer<StrontianWarriorEntity, PlayerModel<StrontianWarriorEntity>> {
    /**
     * Index n holds strontian_warrior_(n+1), so variant 0 maps to the first file. Adding a skin
     * only needs a new entry here, because the lookup below reads the array length.
     */
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[]{
            new ResourceLocation("gabeupsp", "textures/entity/strontian_warrior_1.png"),
            new ResourceLocation("gabeupsp", "textures/entity/strontian_warrior_2.png"),
            new ResourceLocation("gabeupsp", "textures/entity/strontian_warrior_3.png"),
            new ResourceLocation("gabeupsp", "textures/entity/strontian_warrior_4.png"),
            new ResourceLocation("gabeupsp", "textures/entity/strontian_warrior_5.png"),
            new ResourceLocation("gabeupsp", "textures/entity/strontian_warrior_6.png"),
            new ResourceLocation("gabeupsp", "textures/entity/strontian_warrior_7.png"),
            new ResourceLocation("gabeupsp", "textures/entity/strontian_warrior_8.png"),
            new ResourceLocation("gabeupsp", "textures/entity/strontian_warrior_9.png")
    };

    public StrontianWarriorRenderer(EntityRendererProvider.Context pContext) {
        // The false passed to PlayerModel selects the wide-arm body, and 0.5f is the shadow radius
        // handed to the humanoid base renderer.
        super(pContext, new PlayerModel<>(pContext.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        this.m_115326_(new StrontianWarriorEarsLayer(this, new StrontianWarriorEarsModel(pContext.m_174023_(StrontianWarriorEarsModel.LAYER_LOCATION))));
    }

    @Override
    public ResourceLocation m_5478_(StrontianWarriorEntity pEntity) {
        int variant = pEntity.getVariant();
        // Out-of-range variants are clamped, not rejected: with nine entries, variant -3 gives
        // index 0 and variant 12 gives index 8, so the array lookup cannot throw.
        int safeIndex = Mth.m_14045_(variant, 0, TEXTURES.length - 1);
        return TEXTURES[safeIndex];
    }
}
