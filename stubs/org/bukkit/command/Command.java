// Stand-in for the Bukkit API's Command, which no registry here serves.
package org.bukkit.command;

public abstract class Command {}
