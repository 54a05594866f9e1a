// Stand-in for Minecraft's MinecraftClient: the one client, its screen, its task queue and its tick.
package net.minecraft;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();

    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    private final class_1041 window = new class_1041();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    /**
     * Always false here; the game takes this from its force-Unicode font option.
     */
    public boolean method_1573() {
        return false;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_1507(class_437 screen) {
        // The old screen's removed callback is not called here, unlike Minecraft's setScreen.
        field_1755 = screen;
        if (screen != null) {
            int scale = window.method_4476(field_1690.method_42474().method_41753(), method_1573());
            screen.method_25423(this, -Math.floorDiv(-class_1041.WIDTH, scale), -Math.floorDiv(-class_1041.HEIGHT, scale));
        }
    }

    // One game tick, 50 ms after the last: queued tasks, the screen's tick, the tick event, then a frame.
    public void tick() throws InterruptedException {
        Thread.sleep(50);
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        render();
    }

    public List<String> render() {
        class_332 context = new class_332();
        if (field_1755 != null) {
            field_1755.method_25394(context, 0, 0, 0f);
        }
        return context.frame;
    }
}
