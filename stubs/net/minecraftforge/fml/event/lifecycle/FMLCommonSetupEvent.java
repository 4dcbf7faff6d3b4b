// Stand-in for Forge 47's FMLCommonSetupEvent (only what gabeupsp uses).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
