// Stand-in for Minecraft started by Fabric Loader: loads the client entrypoints, then plays the game's part from input lines.
package net.fabricmc.loader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_7157;

public final class Launcher {
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
    };
    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                run(line.trim()).forEach(System.out::println);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        // The mod's scheduler thread never ends by itself.
        System.exit(0);
    }

    // Loads every client entrypoint that fabric.mod.json names, once per JVM, then registers commands.
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        String json;
        try (InputStream modJson = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            json = new String(modJson.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only plain string entries of the client list are read; Fabric Loader also accepts
        // entrypoint objects with an adapter and runs main entrypoints before client ones.
        Matcher client = Pattern.compile("\"client\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
        if (client.find()) {
            Matcher name = Pattern.compile("\"([^\"]+)\"").matcher(client.group(1));
            while (name.find()) {
                ((ClientModInitializer) Class.forName(name.group(1)).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
        }
        // Commands are registered once here, right after the entrypoints; in Fabric API this event
        // fires when the client joins a world.
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157());
    }

    // Runs one line of input and gives back what it prints.
    public static List<String> run(String line) throws InterruptedException {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        String[] words = line.split("\\s+");
        List<String> out = new ArrayList<>();
        if (line.startsWith("/")) {
            try {
                DISPATCHER.execute(line.substring(1), SOURCE);
            } catch (CommandSyntaxException e) {
                out.add("error: " + e.getMessage());
            }
            // The chat screen the command was typed in closes.
            client.method_1507(null);
        } else if (words[0].equals("tick")) {
            for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                client.tick();
            }
        } else if (screen == null && !words[0].equals("screen")) {
            if (!line.isEmpty()) {
                out.add("no screen is open");
            }
        } else if (words[0].equals("click")) {
            screen.method_25402(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    words.length > 3 ? Integer.parseInt(words[3]) : 0);
        } else if (words[0].equals("key")) {
            int key = Integer.parseInt(words[1]);
            class_1041 window = client.method_22683();
            window.keysDown.add(key);
            // The scan code and modifiers are always 0 here, unlike key events from a real window.
            screen.method_25404(key, 0, 0);
            window.keysDown.remove(key);
        } else if (words[0].equals("type")) {
            for (char c : line.substring(Math.min(5, line.length())).toCharArray()) {
                screen.method_25400(c, 0);
            }
        } else if (words[0].equals("screen")) {
            if (screen == null) {
                out.add("no screen");
            } else {
                out.add(screen.getClass().getSimpleName() + " " + screen.field_22789 + "x" + screen.field_22790);
                out.addAll(client.render());
            }
        } else {
            out.add("unknown input: " + line);
        }
        return out;
    }
}
