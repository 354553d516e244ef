// Stand-in for Minecraft's command source: who runs a command.
package net.minecraft.commands;

public class CommandSourceStack {
}
