// Stand-in for Minecraft's RenderPipelines: the one pipeline the mod draws with.
package net.minecraft;

public class class_10799 {
    public static final Object field_56883 = new Object();
}
