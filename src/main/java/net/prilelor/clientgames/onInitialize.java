/*
 * Sets up the client side by registering the clientgames commands and a hook at the end of every
 * client tick. The hook forwards the tick to SnakeScreen.clientTick only while a SnakeScreen is
 * the open screen.
 */
package net.prilelor.clientgames;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_437;
import net.prilelor.clientgames.games.SnakeScreen;

public class onInitialize implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        RegisterCommands.init();

        ClientTickEvents.END_CLIENT_TICK.register((mc) -> {
            class_437 currentScreen = mc.field_1755;
            if (currentScreen instanceof SnakeScreen) {
                ((SnakeScreen) currentScreen).clientTick(mc);
            }
        });
    }
}
