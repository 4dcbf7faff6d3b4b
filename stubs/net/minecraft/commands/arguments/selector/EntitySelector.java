// Stand-in for Minecraft 1.20.1's EntitySelector (only what gabeupsp uses).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntitySelector {
    private static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.invalid"));
    private static final SimpleCommandExceptionType ERROR_MISSING_SELECTOR_TYPE = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.selector.missing"));
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE = new DynamicCommandExceptionType(
            type -> Component.m_237110_("argument.entity.selector.unknown", type));
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_OPTION = new DynamicCommandExceptionType(
            option -> Component.m_237110_("argument.entity.options.unknown", option));

    private enum Kind { SELF, NEAREST, RANDOM, ALL_PLAYERS, ALL_ENTITIES, NAME, UUID }

    private final Kind kind;
    private final String playerName;
    private final UUID entityUUID;

    private EntitySelector(Kind kind, String playerName, UUID entityUUID) {
        this.kind = kind;
        this.playerName = playerName;
        this.entityUUID = entityUUID;
    }

    /**
     * Only bare selector letters, player names and UUIDs are understood, whereas Minecraft's
     * parser also supports options such as limit, distance and type.
     */
    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw ERROR_MISSING_SELECTOR_TYPE.createWithContext(reader);
            int start = reader.getCursor();
            char c = reader.read();
            Kind kind = switch (c) {
                case 'p' -> Kind.NEAREST;
                case 'a' -> Kind.ALL_PLAYERS;
                case 'r' -> Kind.RANDOM;
                case 's' -> Kind.SELF;
                case 'e' -> Kind.ALL_ENTITIES;
                default -> null;
            };
            if (kind == null) {
                reader.setCursor(start);
                throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@" + c);
            }
            // Any option list fails with the unknown-option error naming its first word, where
            // Minecraft would parse the options.
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                int optionStart = reader.getCursor();
                String option = reader.readUnquotedString();
                reader.setCursor(optionStart);
                throw ERROR_UNKNOWN_OPTION.createWithContext(reader, option);
            }
            return new EntitySelector(kind, null, null);
        }
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        try {
            return new EntitySelector(Kind.UUID, null, UUID.fromString(text));
        } catch (IllegalArgumentException e) {
            if (text.isEmpty() || text.length() > 16) {
                reader.setCursor(start);
                throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
            }
            return new EntitySelector(Kind.NAME, text, null);
        }
    }

    public int m_121138_() {
        return kind == Kind.ALL_PLAYERS || kind == Kind.ALL_ENTITIES ? Integer.MAX_VALUE : 1;
    }

    public boolean m_121159_() {
        return kind == Kind.ALL_ENTITIES || kind == Kind.UUID || kind == Kind.SELF;
    }

    public boolean m_121162_() {
        return kind == Kind.SELF;
    }

    public boolean m_121168_() {
        return kind != Kind.NAME && kind != Kind.UUID;
    }

    private void checkPermissions(CommandSourceStack source) throws CommandSyntaxException {
        if (m_121168_() && !source.m_6761_(2)) throw EntityArgument.f_91441_.create();
    }

    public Entity m_121139_(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        List<? extends Entity> entities = m_121160_(source);
        if (entities.isEmpty()) throw EntityArgument.f_91439_.create();
        if (entities.size() > 1) throw EntityArgument.f_91436_.create();
        return entities.get(0);
    }

    public List<? extends Entity> m_121160_(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        switch (kind) {
            case SELF:
                return source.m_81373_() == null ? List.of() : List.of(source.m_81373_());
            case UUID:
                for (ServerLevel level : source.m_81377_().m_129785_()) {
                    for (Entity entity : level.m_8583_()) {
                        if (entity.m_20148_().equals(entityUUID)) return List.of(entity);
                    }
                }
                return List.of();
            case ALL_ENTITIES: {
                List<Entity> result = new ArrayList<>();
                for (ServerLevel level : source.m_81377_().m_129785_()) {
                    for (Entity entity : level.m_8583_()) {
                        if (entity.m_6084_()) result.add(entity);
                    }
                }
                return result;
            }
            default:
                return m_121166_(source);
        }
    }

    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        List<ServerPlayer> players = m_121166_(source);
        if (players.size() != 1) throw EntityArgument.f_91440_.create();
        return players.get(0);
    }

    public List<ServerPlayer> m_121166_(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        List<ServerPlayer> all = source.m_81377_().m_6846_().m_11314_();
        switch (kind) {
            case NAME: {
                ServerPlayer player = source.m_81377_().m_6846_().m_11255_(playerName);
                return player == null ? List.of() : List.of(player);
            }
            case UUID: {
                ServerPlayer player = source.m_81377_().m_6846_().m_11259_(entityUUID);
                return player == null ? List.of() : List.of(player);
            }
            case SELF:
                return source.m_81373_() instanceof ServerPlayer player ? List.of(player) : List.of();
            case NEAREST: {
                List<ServerPlayer> alive = alive(all);
                alive.sort(Comparator.comparingDouble(p -> p.m_20182_().m_82557_(source.m_81371_())));
                return alive.isEmpty() ? List.of() : List.of(alive.get(0));
            }
            case RANDOM: {
                List<ServerPlayer> alive = alive(all);
                Collections.shuffle(alive);
                return alive.isEmpty() ? List.of() : List.of(alive.get(0));
            }
            default:
                return new ArrayList<>(all);
        }
    }

    private static List<ServerPlayer> alive(List<ServerPlayer> players) {
        List<ServerPlayer> result = new ArrayList<>();
        for (ServerPlayer player : players) {
            if (player.m_6084_()) result.add(player);
        }
        return result;
    }
}
