/*
 * Opens each game through the /clientgames command and checks that the screen named first comes up
 * at the scaled size and draws no missing texture, and that an unknown game only gives an error.
 */
package net.prilelor.clientgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest {

    @Test
    void eachCommandOpensItsScreenWithEveryTexture() throws Exception {
        String[][] games = {{"minesweeper", "MinesweeperScreen"}, {"snake", "SnakeScreen"},
                {"flappybird", "FlappyBirdScreen"}};
        for (String[] game : games) {
            List<String> frame = Play.open(game[0]);
            // 427x240 is the 854x480 window divided, rounding up, by the auto GUI scale of 2.
            assertEquals(game[1] + " 427x240", frame.getFirst());
            assertTrue(Play.having(frame, "missing").isEmpty(), frame::toString);
        }
    }

    @Test
    void unknownGameIsAnErrorAndOpensNothing() throws Exception {
        Play.run("key 256");
        List<String> out = Play.run("/clientgames chess", "tick 2", "screen");
        assertEquals(List.of("error: Unknown or incomplete command: clientgames chess", "no screen"), out);
    }
}
