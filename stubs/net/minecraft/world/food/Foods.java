// Stand-in for Minecraft 1.20.1's Foods (only what gabeupsp uses).
package net.minecraft.world.food;

public class Foods {
    public static final FoodProperties f_38810_ = new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F).m_38767_();
    public static final FoodProperties f_38815_ = new FoodProperties.Builder().m_38760_(5).m_38758_(0.6F).m_38767_();
    public static final FoodProperties f_38823_ = new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38757_().m_38767_();
}
