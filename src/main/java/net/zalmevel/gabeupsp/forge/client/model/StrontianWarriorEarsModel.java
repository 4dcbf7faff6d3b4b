/*
 * Builds a layer for StrontianWarriorEntity in which all seven standard humanoid parts are empty
 * and only two ear pieces, added through the head part, carry boxes. createBodyLayer produces the
 * definition from the mesh and the two 64 values, and the constructor receives the root baked for
 * LAYER_LOCATION.
 */
package net.zalmevel.gabeupsp.forge.client.model;

import net.zalmevel.gabeupsp.forge.entity.custom.StrontianWarriorEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

public class StrontianWarriorEarsModel extends HumanoidModel<StrontianWarriorEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("gabeupsp", "strontian_warrior_ears"), "main");

    public StrontianWarriorEarsModel(ModelPart root) {
        // HumanoidModel looks up head, hat, body, both arms and both legs in root, so
        // createBodyLayer must define each of them even though they hold no boxes.
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Only head is kept in a variable because both ears are added through it.
        PartDefinition head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // The three overlapping boxes get distinct CubeDeformation values of 0.001, 0.002 and
        // 0.003, so their faces do not sit at exactly the same positions.
        head.m_171599_("left_ear", CubeListBuilder.m_171558_()
                        .m_171514_(5, 2).m_171488_(-1.0F, -0.4F, -1.0F, 0.0F, 2.4F, 0.5F, new CubeDeformation(0.001F))
                        .m_171514_(7, 2).m_171488_(-1.0F, -0.4F, -0.5F, 0.0F, 2.7F, 0.7F, new CubeDeformation(0.002F))
                        .m_171514_(5, 2).m_171488_(-1.0F, 0.05F, 0.2F, 0.0F, 2.425F, 0.5F, new CubeDeformation(0.003F)),
                PartPose.m_171423_(5.175F, -5.025F, -0.075F, -0.046137F, 0.262227F, 0.046275F));

        // The box list matches left_ear exactly; only the PartPose values differ, with the last
        // two arguments negated and the first and third changed (-3.25 and 0.45 against 5.175 and
        // -0.075).
        head.m_171599_("right_ear", CubeListBuilder.m_171558_()
                        .m_171514_(5, 2).m_171488_(-1.0F, -0.4F, -1.0F, 0.0F, 2.4F, 0.5F, new CubeDeformation(0.001F))
                        .m_171514_(7, 2).m_171488_(-1.0F, -0.4F, -0.5F, 0.0F, 2.7F, 0.7F, new CubeDeformation(0.002F))
                        .m_171514_(5, 2).m_171488_(-1.0F, 0.05F, 0.2F, 0.0F, 2.425F, 0.5F, new CubeDeformation(0.003F)),
                PartPose.m_171423_(-3.25F, -5.025F, 0.45F, -0.046137F, -0.262227F, -0.046274F));

        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }
}
