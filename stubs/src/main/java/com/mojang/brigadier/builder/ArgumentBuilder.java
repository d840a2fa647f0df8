// Stand-in for brigadier's argument builders: a literal or argument node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import java.util.function.ToIntFunction;

public class ArgumentBuilder<S> {
    public final String name;
    public ArgumentBuilder<S> argument;
    public ToIntFunction<CommandContext<S>> command;

    public ArgumentBuilder(String name) { this.name = name; }

    /**
     * Replaces any earlier child; brigadier's then adds another.
     */
    public ArgumentBuilder<S> then(ArgumentBuilder<S> argument) {
        this.argument = argument;
        return this;
    }

    public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
        this.command = command;
        return this;
    }
}
