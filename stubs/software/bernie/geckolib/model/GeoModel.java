// Stand-in for GeckoLib 4's GeoModel (only what gabeupsp uses).
package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private final Map<ResourceLocation, List<GeoBone>> bakedModels = new HashMap<>();
    private ResourceLocation activeModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    /**
     * Reads the model JSON straight from the classpath on first use and keeps only bone names, so
     * a missing file gives an empty bone list. GeckoLib bakes its models into a cache when
     * resources reload.
     */
    private List<GeoBone> getBakedModel(ResourceLocation location) {
        return bakedModels.computeIfAbsent(location, GeoModel::loadBones);
    }

    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        ResourceLocation model = getModelResource(animatable);
        if (!model.equals(activeModel)) {
            processor.setActiveModel(getBakedModel(model));
            activeModel = model;
        }
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        // Each controller is only asked for its state. No animation time, keyframes or bone
        // transforms are computed, as GeckoLib would do.
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(animationState);
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    private static List<GeoBone> loadBones(ResourceLocation location) {
        List<GeoBone> bones = new ArrayList<>();
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return bones;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement geometry : json.getAsJsonArray("minecraft:geometry")) {
                JsonElement boneList = geometry.getAsJsonObject().get("bones");
                if (boneList == null) continue;
                for (JsonElement bone : boneList.getAsJsonArray()) {
                    bones.add(new GeoBone(bone.getAsJsonObject().get("name").getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Unable to read GeckoLib model " + location, e);
        }
        return bones;
    }
}
