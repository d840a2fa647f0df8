// Stand-in for brigadier's CommandDispatcher: literals with at most one argument word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, ArgumentBuilder<S>> literals = new HashMap<>();

    /**
     * A second literal with the same name replaces the first here; brigadier merges them.
     */
    public void register(ArgumentBuilder<S> command) { literals.put(command.name, command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split("\\s+");
        ArgumentBuilder<S> node = literals.get(words[0]);
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 1; node != null && i < words.length; i++) {
            node = node.argument;
            if (node != null) arguments.put(node.name, words[i]);
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.applyAsInt(new CommandContext<>(source, arguments));
    }
}
