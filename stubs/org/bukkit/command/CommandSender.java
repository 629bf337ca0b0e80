// Stand-in for the Bukkit API's CommandSender, which no registry here serves: only what UltraPlayerFX calls.
package org.bukkit.command;

public interface CommandSender
{
    void sendMessage(String message);
    boolean hasPermission(String name);
}
