// Stand-in for Brigadier's CommandContext, handed to a command when it runs.
package com.mojang.brigadier.context;

public class CommandContext<S> {
}
