package net.prilelor.clientgames;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.Launcher;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Drives the launcher, which loads the mod through fabric.mod.json, with the lines a player types.
 */
final class Play {

    static List<String> run(String... lines) throws Exception {
        Launcher.start();
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(Launcher.run(line));
        }
        return out;
    }

    // Closes whatever game is open, as a player would before typing a command, then opens one.
    static List<String> open(String game) throws Exception {
        // Escape is only sent to an open screen; with none the launcher prints "no screen is
        // open".
        if (class_310.method_1551().field_1755 != null) {
            run("key 256");
        }
        // Two ticks run queued tasks and the screen's tick before the frame is taken.
        return run("/clientgames " + game, "tick 2", "screen");
    }

    // A window resize, which runs the open screen's init again at the same GUI size.
    static void resize() {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        screen.method_25423(client, screen.field_22789, screen.field_22790);
    }

    static List<String> having(List<String> frame, String part) {
        return frame.stream().filter(line -> line.contains(part)).toList();
    }

    // The x and y of a recorded texture or text line.
    static int[] position(String line) {
        String[] words = line.split(" ");
        // Text may hold spaces, so a text line's x and y are read from its end.
        int at = line.startsWith("texture") ? 2 : words.length - 2;
        return new int[] {Integer.parseInt(words[at]), Integer.parseInt(words[at + 1])};
    }
}
