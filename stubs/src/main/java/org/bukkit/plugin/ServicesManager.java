// Stand-in for Paper's ServicesManager: one plugin registers a service, another loads it.
package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new ConcurrentHashMap<>();

    /**
     * Priority is ignored and a later provider replaces an earlier one.
     */
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) { providers.put(service, provider); }

    public <T> T load(Class<T> service) { return service.cast(providers.get(service)); }
}
