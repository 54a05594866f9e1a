/*
 * Drives the Flappy Bird screen through Play with clicks and ticks, reading the bird's place from
 * the bluebird texture in each frame. One test walks the waiting, falling, game-over and restart
 * states; the other steers with a flap rule until the top score text reads 1.
 */
package net.prilelor.clientgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class FlappyBirdTest {

    private static int birdY(List<String> frame) {
        return Play.position(Play.having(frame, "bluebird").getFirst())[1];
    }

    @Test
    void waitsForAClickThenFallsToTheGroundAndAClickRestarts() throws Exception {
        List<String> frame = Play.open("flappybird");
        assertEquals(1, Play.having(frame, "message.png").size());
        assertEquals(131, Play.position(Play.having(frame, "bluebird").getFirst())[0]);
        // Ten ticks with no click leave the bird at its start y of 112.
        assertEquals(112, birdY(Play.run("tick 10", "screen")));

        frame = Play.run("click 200 100", "tick 3", "screen");
        assertTrue(birdY(frame) < 112);
        assertTrue(Play.having(frame, "message.png").isEmpty());

        frame = Play.run("tick 40", "screen");
        // Forty ticks with no further flap end the game; the frame then closes with the score, the
        // restart hint and the top score.
        assertEquals(List.of("text \"Score: 0\" 213 200", "text \"Click to restart\" 213 220", "text \"0\" 213 20"),
                frame.subList(frame.size() - 3, frame.size()));
        assertEquals(1, Play.having(frame, "gameover.png").size());
        int fallen = birdY(frame);
        assertEquals(fallen, birdY(Play.run("tick 5", "screen")));

        frame = Play.run("click 200 100", "screen");
        assertEquals(112, birdY(frame));
        assertEquals(1, Play.having(frame, "message.png").size());
    }

    @Test
    void flyingThroughAGapScores() throws Exception {
        for (int attempt = 0; attempt < 3; attempt++) {
            Play.open("flappybird");
            List<String> frame = Play.run("click 200 100", "screen");
            for (int tick = 1; tick < 260 && Play.having(frame, "gameover.png").isEmpty(); tick++) {
                List<String> pipes = Play.having(frame, "pipe-green");
                // No pipe is drawn within the first 60 ticks; after that at least two are.
                assertEquals(tick <= 60 ? 0 : 2, Math.min(pipes.size(), 2), "tick " + tick);
                if (frame.contains("text \"1\" 213 20")) {
                    return;
                }
                // Flaps when the bird's bottom nears the lower pipe of the first pipe not yet passed.
                int gapBottom = 180;
                for (int i = 0; i < pipes.size(); i += 2) {
                    // Pipes come in pairs with the lower pipe second; a pair counts as ahead while
                    // its x plus 30 is at least the bird's x of 131.
                    if (Play.position(pipes.get(i + 1))[0] + 30 >= 131) {
                        gapBottom = Play.position(pipes.get(i + 1))[1];
                        break;
                    }
                }
                // With no pair ahead gapBottom stays 180, so a flap comes once the bird's y
                // reaches 157 (157 + 16 = 180 - 7).
                if (birdY(frame) + 16 >= gapBottom - 7) {
                    Play.run("click 200 100");
                }
                frame = Play.run("tick 1", "screen");
            }
        }
        throw new AssertionError("no flight through a gap in three attempts");
    }
}
