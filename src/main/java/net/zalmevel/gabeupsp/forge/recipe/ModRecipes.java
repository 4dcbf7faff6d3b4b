/*
 * Registers the microscope and synthesizer recipe serializers under the "gabeupsp" namespace. Each
 * uses its Type.ID as the registry path, so the registry names agree with each Serializer.ID.
 */
package net.zalmevel.gabeupsp.forge.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = 
        DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "gabeupsp");
    
    public static final RegistryObject<RecipeSerializer<MicroscopeRecipe>> MICROSCOPE_SERIALIZER =
        SERIALIZERS.register(MicroscopeRecipe.Type.ID, () -> MicroscopeRecipe.Serializer.INSTANCE);

    public static final RegistryObject<RecipeSerializer<SynthesizerRecipe>> SYNTHESIZER_SERIALIZER =
        SERIALIZERS.register(SynthesizerRecipe.Type.ID, () -> SynthesizerRecipe.Serializer.INSTANCE);
    
    /**
     * Hooks the deferred register onto the given bus; the two RegistryObject fields resolve only
     * after that registration runs.
     */
    public static void register(IEventBus eventBus) {
        SERIALIZERS.register(eventBus);
    }
}
