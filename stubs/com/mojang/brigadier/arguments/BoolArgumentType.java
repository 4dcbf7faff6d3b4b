// Stand-in for Brigadier's BoolArgumentType (only what gabeupsp uses).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public class BoolArgumentType implements ArgumentType<Boolean> {
    private static final DynamicCommandExceptionType INVALID_BOOL = new DynamicCommandExceptionType(
            value -> new LiteralMessage("Invalid boolean, expected 'true' or 'false' but found '" + value + "'"));

    private BoolArgumentType() {
    }

    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        return context.getArgument(name, Boolean.class);
    }

    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads unquoted text only and gives its own invalid-bool error even for empty input;
        // Brigadier's readBoolean also takes quoted text and reports empty input as expected-bool.
        String value = reader.readUnquotedString();
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        reader.setCursor(start);
        throw INVALID_BOOL.createWithContext(reader, value);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if ("true".startsWith(builder.getRemainingLowerCase())) builder.suggest("true");
        if ("false".startsWith(builder.getRemainingLowerCase())) builder.suggest("false");
        return builder.buildFuture();
    }
}
