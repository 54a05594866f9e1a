// Stand-in for Minecraft's CommandRegistryAccess, handed to command registration.
package net.minecraft;

/**
 * Empty; offers no registry lookups.
 */
public class class_7157 {
}
