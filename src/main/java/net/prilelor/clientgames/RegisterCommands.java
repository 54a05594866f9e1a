/*
 * Registers a client-side command literal "clientgames" with three subcommands: minesweeper, snake
 * and flappybird. Each subcommand builds a fresh game screen and passes it to OpenScreen.
 * OpenScreen waits 50 ms on a shared single-thread scheduler, then posts the screen back to the
 * client through class_310.method_1551().execute, where method_1507 installs it.
 */
package net.prilelor.clientgames;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.prilelor.clientgames.games.FlappyBirdScreen;
import net.prilelor.clientgames.games.MinesweeperScreen;
import net.prilelor.clientgames.games.SnakeScreen;

public class RegisterCommands {

    /**
     * Every OpenScreen call queues its delayed task on this one background thread. The thread only
     * waits out the delay and never touches the screen itself.
     */
    public static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    public static void init() {
        // The whole tree is registered inside the client command registration callback, so it
        // exists only once that event fires.
        ClientCommandRegistrationCallback.EVENT.register((commandDispatcher, commandRegistryAccess) -> commandDispatcher
                .register(ClientCommandManager.literal("clientgames")
                        .then(ClientCommandManager.literal("minesweeper").executes(ctx -> {
                            OpenScreen(new MinesweeperScreen());
                            // In Brigadier a returned 1 reports one successful execution; every
                            // branch here returns 1 unconditionally.
                            return 1;
                        }))
                        .then(ClientCommandManager.literal("snake").executes(ctx -> {
                            // A 12x12 board with 5 apples.
                            OpenScreen(new SnakeScreen(class_2561.method_30163("Snake"), 12, 12, 5));
                            return 1;
                        }))
                        .then(ClientCommandManager.literal("flappybird").executes(ctx -> {
                            OpenScreen(new FlappyBirdScreen());
                            return 1;
                        }))
                )
        );
    }

    // Opens the screen slightly later on the client thread, after the chat screen has closed
    public static void OpenScreen(class_437 screen) {
        // The scheduler thread is not the client thread, so it only forwards the work through
        // execute instead of opening the screen itself.
        SCHEDULER.schedule(() -> {
            class_310.method_1551().execute(() -> {
                class_310.method_1551().method_1507(screen);
            });
        }, 50, TimeUnit.MILLISECONDS);
    }

}
