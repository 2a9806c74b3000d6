/*
 * Holds a shared static ServiceHandle and a raw static HashMap cache.
 */
package app.registry;

import java.util.HashMap;

import app.services.ServiceHandle;

public final class ServiceRegistry {
    public static ServiceHandle service;
    public static final HashMap cache = new HashMap<>();
}
