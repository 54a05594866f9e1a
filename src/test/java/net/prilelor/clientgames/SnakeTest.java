/*
 * Drives the snake screen through Play with arrow keys, R and ticks, turning texture positions
 * into cells of a 12x12 board of 16-pixel cells. The tests check stepping and turning, the wall
 * ending the game and R restarting it, and a chase after the nearest apple that must score once.
 */
package net.prilelor.clientgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SnakeTest {
    private static final String GAME_OVER = "text \"Game Over - Press R to Restart\" 213 226";

    // The board cell a snake or apple texture is drawn in; the 12x12 board starts at 117, 24.
    private static int[] cell(String line) {
        int[] at = Play.position(line);
        // A head drawn at 213, 120 lands in cell ((213 - 117) / 16, (120 - 24) / 16) = (6, 6), the
        // start cell.
        return new int[] {(at[0] - 117) / 16, (at[1] - 24) / 16};
    }

    private static int[] head(List<String> frame) {
        return cell(Play.having(frame, "snake/head_").getFirst());
    }

    private static int segments(List<String> frame) {
        return Play.having(frame, "snake/head_").size() + Play.having(frame, "snake/body_").size()
                + Play.having(frame, "snake/tail_").size();
    }

    @Test
    void stepsEveryFiveTicksAndTurnsButNeverBack() throws Exception {
        List<String> frame = Play.open("snake");
        // The start snake lies in row 6 facing right: head in column 6, body in 5, tail in 4,
        // drawn just before the frame's last line.
        assertEquals(List.of("texture clientgames:textures/snake/head_right.png 213 120 16 16",
                "texture clientgames:textures/snake/body_horizontal.png 197 120 16 16",
                "texture clientgames:textures/snake/tail_left.png 181 120 16 16"),
                frame.subList(frame.size() - 4, frame.size() - 1));
        assertEquals(5, Play.having(frame, "apple.png").size());
        assertTrue(frame.contains("text \"Score: 0\" 58 120"));

        // One step per five ticks: column 6 becomes 7, and ten more ticks make it 9.
        assertEquals(7, head(Play.run("tick 5", "screen"))[0]);
        assertEquals(9, head(Play.run("tick 10", "screen"))[0]);
        Play.resize();
        assertEquals(9, head(Play.run("screen"))[0]);
        // Left is the reverse of right, so the snake goes on right; up turns it.
        assertEquals(10, head(Play.run("key 263", "tick 5", "screen"))[0]);
        frame = Play.run("key 265", "tick 5", "screen");
        assertEquals(List.of(10, 5), List.of(head(frame)[0], head(frame)[1]));
        // Only the segment where the snake turned uses a body_top or body_bottom texture.
        assertEquals(1, Play.having(frame, "body_top").size() + Play.having(frame, "body_bottom").size());
    }

    @Test
    void aWallEndsTheGameAndRRestartsIt() throws Exception {
        Play.open("snake");
        // Forty ticks are eight steps, but column 11 is the last, so the sixth step from column 6
        // hits the wall.
        List<String> frame = Play.run("tick 40", "screen");
        assertTrue(frame.contains(GAME_OVER));
        assertEquals(11, head(frame)[0]);
        assertEquals(11, head(Play.run("tick 10", "screen"))[0]);

        // Key 82 (R) restarts at once, with no tick, back in cell (6, 6).
        frame = Play.run("key 82", "screen");
        assertEquals(List.of(6, 6), List.of(head(frame)[0], head(frame)[1]));
        assertTrue(frame.contains("text \"Score: 0\" 58 120"));
        assertTrue(!frame.contains(GAME_OVER));
    }

    @Test
    void eatingAnAppleGrowsAndScores() throws Exception {
        List<String> frame = Play.open("snake");
        String heading = "right";
        for (int step = 0; step < 60 && frame.contains("text \"Score: 0\" 58 120"); step++) {
            int[] head = head(frame);
            int[] apple = Play.having(frame, "apple.png").stream().map(SnakeTest::cell)
                    .min((a, b) -> Math.abs(a[0] - head[0]) + Math.abs(a[1] - head[1])
                            - Math.abs(b[0] - head[0]) - Math.abs(b[1] - head[1])).orElseThrow();
            // Heads for the nearest apple, going round by a turn when it lies straight behind.
            String turn = apple[0] > head[0] && !heading.equals("left") ? "right"
                    : apple[0] < head[0] && !heading.equals("right") ? "left"
                    : apple[1] > head[1] && !heading.equals("up") ? "down"
                    : apple[1] < head[1] && !heading.equals("down") ? "up"
                    : heading.equals("up") || heading.equals("down") ? (head[0] > 0 ? "left" : "right")
                    : head[1] > 0 ? "up" : "down";
            // Key codes: 262 right, 263 left, 264 down, 265 up. With the apple straight behind, a
            // vertical snake turns left unless in column 0, a horizontal one up unless in row 0.
            int key = switch (turn) {
                case "right" -> 262;
                case "left" -> 263;
                case "down" -> 264;
                default -> 265;
            };
            frame = Play.run("key " + key, "tick 5", "screen");
            // Splitting on "head_" and ".png" leaves the direction as the second piece, e.g. "up"
            // from head_up.png.
            heading = Play.having(frame, "snake/head_").getFirst().split("head_|\\.png")[1];
        }
        assertTrue(frame.contains("text \"Score: 1\" 58 120"), frame::toString);
        // Eating grew the three-segment snake to four, and the apple count is back to five.
        assertEquals(4, segments(frame));
        assertEquals(5, Play.having(frame, "apple.png").size());
    }
}
