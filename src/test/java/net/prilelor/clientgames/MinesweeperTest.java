package net.prilelor.clientgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class MinesweeperTest {

    // Types a board size into the three boxes and deals it with Reset (boxes at x 53, Reset below them).
    private static List<String> deal(String width, String height, String mines) throws Exception {
        Play.open("minesweeper");
        // Four backspaces (GLFW key 259) empty a box before the new value is typed.
        String clear = "key 259\nkey 259\nkey 259\nkey 259\n";
        String script = "click 60 50\n" + clear + "type " + width + "\nclick 60 90\n" + clear + "type " + height
                + "\nclick 60 130\n" + clear + "type " + mines + "\nclick 60 170\nscreen";
        return Play.run(script.split("\n"));
    }

    // Clicks tile (i, j) of a width x height board, centred on the 427x240 screen, and renders.
    private static List<String> click(int width, int height, int i, int j, int button) throws Exception {
        // E.g. width 5: (427 - 80) / 2 = 173 is the board's left edge, so tile 0 is clicked at
        // 181.
        int x = (427 - width * 16) / 2 + i * 16 + 8;
        // Height 4: 120 - 32 = 88 is the top edge; the 8 aims at the middle of a 16-pixel tile.
        int y = 120 - height * 16 / 2 + j * 16 + 8;
        return Play.run("click " + x + " " + y + " " + button, "screen");
    }

    private static String clock(List<String> frame) {
        return Play.having(frame, "s\" 340 120").getFirst();
    }

    @Test
    void playsAndReopensWhereItStood() throws Exception {
        List<String> frame = deal("5", "4", "3");
        assertEquals(20, Play.having(frame, "unknown.png").size());
        assertTrue(frame.contains("text \"0.00s\" 340 120"));

        frame = click(5, 4, 2, 1, 0);
        // A first click that opens the whole board wins and stops the clock at once, so deal again then.
        for (int tries = 0; tries < 30 && frame.contains("text \"🎉 You Win! 🎉\" 340 105"); tries++) {
            deal("5", "4", "3");
            frame = click(5, 4, 2, 1, 0);
        }
        assertTrue(Play.having(frame, "bomb.png").isEmpty());
        frame = Play.run("tick 4", "screen");
        String before = clock(frame);
        assertNotEquals("text \"0.00s\" 340 120", before);
        List<String> tiles = Play.having(frame, "frostc");
        Play.resize();
        assertEquals(tiles, Play.having(Play.run("screen"), "frostc"));

        // Escape closes the game, 20 ticks (1 s) pass with it closed, then the command reopens it.
        frame = Play.run("key 256", "tick 20", "/clientgames minesweeper", "tick 2", "screen");
        assertEquals(tiles, Play.having(frame, "frostc"));
        // Frame entry 0 is the screen header; the three boxes follow, still holding the dealt
        // size.
        assertEquals(List.of("text \"5\" 57 46", "text \"4\" 57 86", "text \"3\" 57 126"), frame.subList(1, 4));
        // A second closed counts for nothing: the clock goes on from where it stood.
        double stood = Double.parseDouble(before.split("\"")[1].replace("s", ""));
        double now = Double.parseDouble(clock(frame).split("\"")[1].replace("s", ""));
        // The 0.6 s slack allows the two ticks after reopening but not the 1 s spent closed.
        assertTrue(now >= stood && now < stood + 0.6, before + " then " + clock(frame));
    }

    @Test
    void firstClickIsSafeAndWinsForGoodThenAMineLoses() throws Exception {
        // Three mines on four tiles leave one safe tile, which the first click must get.
        deal("2", "2", "3");
        List<String> frame = click(2, 2, 0, 0, 0);
        assertEquals(1, Play.having(frame, "frostc/3.png").size());
        assertTrue(frame.contains("text \"🎉 You Win! 🎉\" 340 105"));
        String won = clock(frame);
        assertEquals(won, clock(Play.run("tick 3", "screen")));

        frame = click(2, 2, 1, 1, 0);
        assertTrue(frame.contains("text \"🎉 You Win! 🎉\" 340 105"));
        assertTrue(Play.having(frame, "bomb.png").isEmpty());
        // A click after the win, even on a mine, changes neither the result nor the clock.
        assertEquals(won, clock(frame));

        // Two mines on four tiles: after the safe first click, the next tile is a mine two times in three.
        for (int tries = 0; tries < 30; tries++) {
            deal("2", "2", "2");
            click(2, 2, 0, 0, 0);
            if (click(2, 2, 1, 1, 0).contains("text \"💥 Game Over 💥\" 340 105")) {
                assertEquals(2, Play.having(Play.run("screen"), "bomb.png").size());
                return;
            }
        }
        throw new AssertionError("no second click hit a mine");
    }

    @Test
    void aFlagStopsARevealUntilRemoved() throws Exception {
        deal("2", "2", "3");
        assertEquals(1, Play.having(click(2, 2, 0, 0, 1), "flag.png").size());
        List<String> frame = click(2, 2, 0, 0, 0);
        assertEquals(1, Play.having(frame, "flag.png").size());
        assertEquals(3, Play.having(frame, "unknown.png").size());
        assertEquals(4, Play.having(click(2, 2, 0, 0, 1), "unknown.png").size());
    }

    @Test
    void anEmptyTileOpensItsNeighbours() throws Exception {
        for (int tries = 0; tries < 40; tries++) {
            deal("5", "4", "1");
            List<String> frame = click(5, 4, 0, 0, 0);
            // Tile (0, 0) is drawn at 173, 88; it shows empty only when no mine touches that
            // corner.
            if (!Play.having(frame, "empty.png 173 88").isEmpty()) {
                List<String> tiles = Play.having(frame, "frostc");
                for (String empty : Play.having(tiles, "empty.png")) {
                    int[] at = Play.position(empty);
                    for (String unknown : Play.having(tiles, "unknown.png")) {
                        int[] other = Play.position(unknown);
                        // No closed tile may lie within 16 pixels of an opened empty one,
                        // diagonals included.
                        assertFalse(Math.abs(other[0] - at[0]) <= 16 && Math.abs(other[1] - at[1]) <= 16, unknown);
                    }
                }
                return;
            }
        }
        throw new AssertionError("no first click in a corner landed away from the mine");
    }

    @Test
    void boxesAreClampedAndNonNumbersGiveTheDefault() throws Exception {
        List<String> frame = deal("99", "1", "999");
        // 99 by 1 comes out as 40 by 2, the 80 tiles counted here.
        assertEquals(80, Play.having(frame, "unknown.png").size());
        // 79 mines on 80 tiles: the first click opens the one safe tile and wins.
        assertTrue(click(40, 2, 15, 0, 0).contains("text \"🎉 You Win! 🎉\" 340 105"));

        frame = deal("abc", "5", "5");
        // 64 is no multiple of 5, so a non-number width changes the height too.
        assertEquals(64, Play.having(frame, "unknown.png").size());
        assertFalse(frame.contains("text \"🎉 You Win! 🎉\" 340 105"));
    }
}
