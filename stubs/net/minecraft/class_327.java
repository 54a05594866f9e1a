// Stand-in for Minecraft's TextRenderer: the screens only hand it on to the drawing calls.
package net.minecraft;

public class class_327 {
}
