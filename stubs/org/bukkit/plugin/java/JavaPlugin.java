// Stand-in for the Bukkit API's JavaPlugin, which no registry here serves: only what UltraPlayerFX calls,
// and the logger and commands that the stand-in server hands it.
package org.bukkit.plugin.java;

import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin
{
    Logger logger;
    Map<String, PluginCommand> commands;

    public Logger getLogger() { return logger; }

    /** The command that plugin.yml declares under this name, or null where it declares none. */
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public void onEnable() {}

    public void onDisable() {}
}
