// Stand-in for Minecraft 1.20.1's ItemStack (only what gabeupsp uses).
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    private ItemStack(CompoundTag saved) {
        Item found = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(saved.m_128461_("id")));
        this.item = found;
        this.count = saved.m_128445_("Count");
        if (saved.m_128425_("tag", Tag.TAG_COMPOUND)) {
            this.tag = saved.m_128469_("tag").m_6426_();
        }
    }

    public static ItemStack m_41712_(CompoundTag saved) {
        try {
            return new ItemStack(saved);
        } catch (RuntimeException e) {
            return f_41583_;
        }
    }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public boolean m_204117_(TagKey<Item> tagKey) {
        return BuiltInRegistries.f_257033_.m_263177_(m_41720_()).m_203656_(tagKey);
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack split = m_41777_();
        split.m_41764_(taken);
        m_41774_(taken);
        return split;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.m_6426_();
        }
        return copy;
    }

    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    public boolean m_41753_() {
        return m_41741_() > 1 && !m_41763_();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    public boolean m_41763_() {
        // The Unbreakable tag is not read here, so such a stack still counts as damageable; in
        // Minecraft a true Unbreakable flag makes this false.
        return !m_41619_() && item.m_41462_() > 0;
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41776_() {
        return m_41720_().m_41462_();
    }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || !m_41763_()) {
            return;
        }
        if (entity instanceof Player player && player.m_150110_().f_35937_) {
            return;
        }
        // The full amount is applied here; Minecraft's hurt first lets the Unbreaking enchantment
        // skip points of damage, and it also awards the item-broken stat to players.
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    public Component m_41786_() {
        CompoundTag display = tag == null ? null : tag.m_128469_("display");
        if (display != null && display.m_128441_("Name")) {
            // Name is read as plain text here, while Minecraft stores it as a JSON text component,
            // parses it and removes a Name that fails to parse.
            return Component.m_237113_(display.m_128461_("Name"));
        }
        return Component.m_237115_(m_41720_().m_5671_(this));
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        if (name == null) {
            display.m_128473_("Name");
        } else {
            // Only the plain string of the component is kept, so styling is lost; Minecraft writes
            // the component serialized as JSON.
            display.m_128359_("Name", name.getString());
        }
        m_41784_().m_128365_("display", display);
        return this;
    }

    public void m_41663_(Enchantment enchantment, int level) {
        ListTag list = m_41784_().m_128437_("Enchantments", Tag.TAG_COMPOUND);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(BuiltInRegistries.f_256876_.m_7981_(enchantment)));
        entry.m_128376_("lvl", (short) level);
        list.add(entry);
        m_41784_().m_128365_("Enchantments", list);
    }

    public ListTag m_41785_() {
        return tag == null ? new ListTag() : tag.m_128437_("Enchantments", Tag.TAG_COMPOUND);
    }

    public boolean m_41614_() {
        return m_41720_().m_41472_();
    }

    public boolean m_41735_(net.minecraft.world.level.block.state.BlockState state) {
        return m_41720_().m_8096_(state);
    }

    public InteractionResult m_41661_(UseOnContext context) {
        return m_41720_().m_6225_(context);
    }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public ItemStack m_41671_(Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) {
            return false;
        }
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return Objects.equals(a.tag, b.tag);
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return a.m_41619_() && b.m_41619_() || a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
