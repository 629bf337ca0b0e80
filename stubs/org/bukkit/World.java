// Stand-in for the Bukkit API's World, which no registry here serves: only what UltraPlayerFX calls.
package org.bukkit;

public interface World
{
    boolean hasStorm();
    boolean isThundering();
    long getTime();
}
