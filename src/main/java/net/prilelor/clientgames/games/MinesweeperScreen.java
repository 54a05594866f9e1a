/*
 * Runs a Minesweeper game on a screen: a grid of Tile objects holds mine, reveal and flag state.
 * The click handler maps a mouse position to a cell and calls reveal or toggleFlag, and the render
 * method draws each tile's texture plus the timer and result text. Board size and mine count come
 * from three text fields but are applied only when Reset is pressed. Static fields outlive any one
 * screen: the close hook copies the board and flags into them, and the init hook restores them,
 * moving the start time forward by the time the screen was closed so a running timer skips that
 * gap.
 */
package net.prilelor.clientgames.games;

import java.time.Duration;
import java.time.Instant;
import java.util.Random;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class MinesweeperScreen extends class_437 {
	private int boardWidth = 8, boardHeight = 8, mines = 10; // starting values
	/**
	 * Indexed board[x][y]: the first index runs over boardWidth, the second over boardHeight.
	 */
	private Tile[][] board;
	private boolean gameOver = false;
	private boolean win = false;

	private class_342 widthInput, heightInput, minesInput;
	private final int cellSize = 16;

	/**
	 * A revealed cell with n adjacent mines uses NUMBERS[n - 1], so index 0 holds the image for 1
	 * and index 7 the one for 8.
	 */
	private static final class_2960[] NUMBERS = new class_2960[8];
	private static final class_2960 EMPTY = id("frostc/empty");
	private static final class_2960 BOMB = id("frostc/bomb");
	private static final class_2960 FLAG = id("frostc/flag");
	private static final class_2960 UNKNOWN = id("frostc/unknown");

	static {
		for (int i = 0; i < 8; i++) {
			NUMBERS[i] = id("frostc/" + (i + 1));
		}
	}

	private static class_2960 id(String name) {
		return class_2960.method_60655("clientgames", "textures/minesweeper/" + name + ".png");
	}

	/**
	 * Timer state is static like the saved board. startTimeSet turns true on the first click of a
	 * game, and endTime stays null until a mine is hit or the board is cleared.
	 */
	private static Instant timeClosed = null;
	private static Instant startTime = null, endTime = null;
	private static boolean startTimeSet = false;

	// Saved state
	private static Tile[][] savedBoard = null;
	/**
	 * These mirror the instance fields at the moment of closing. savedBoard refers to the very
	 * array the closed screen played on, not a copy.
	 */
	private static int savedWidth = 8;
	private static int savedHeight = 8;
	private static int savedMines = 10;
	private static boolean savedGameOver = false;
	private static boolean savedWin = false;

	public MinesweeperScreen() {
		super(class_2561.method_30163("Minesweeper"));
	}

	@Override
	protected void method_25426() {
		super.method_25426();

		// A resize runs this again on the same screen, whose board stays as it is.
		if (board == null && savedBoard != null) {
			// Restore saved state
			// checking for below statements to see if the game was over, won, or the timer was just reset
			if (!savedWin && !savedGameOver && startTimeSet) {
				// Example: the game started at 0 s, the screen closed at 5 s and reopened at 65 s,
				// so startTime moves 60 s later and the timer resumes at 5 s. Finished or
				// unstarted games are not shifted, because their shown time does not depend on
				// now.
				long closedTime = Duration.between(timeClosed, Instant.now()).toMillis();
				startTime = startTime.plusMillis(closedTime);
			}

			boardWidth = savedWidth;
			boardHeight = savedHeight;
			mines = savedMines;
			board = savedBoard;
			gameOver = savedGameOver;
			win = savedWin;
		} else if (board == null) {
			// Fresh game
			initBoard();
			startTime = null;
			endTime = null;
			startTimeSet = false;
		}

		// Inputs sit in a column an eighth of the way across, 40 px apart, starting 80 px above
		// centre; the labels drawn in render sit 9 px above each field.
		int x = this.field_22789 / 8;
		int y = this.field_22790 / 2 - 80;

		// Width input
		widthInput = new class_342(this.field_22793, x, y, 45, 20, class_2561.method_30163(""));
		widthInput.method_1852(String.valueOf(boardWidth));
		method_37063(widthInput);

		// Height input
		heightInput = new class_342(this.field_22793, x, y + 40, 45, 20, class_2561.method_30163(""));
		heightInput.method_1852(String.valueOf(boardHeight));
		method_37063(heightInput);

		// Mines input
		minesInput = new class_342(this.field_22793, x, y + 80, 45, 20, class_2561.method_30163(""));
		minesInput.method_1852(String.valueOf(mines));
		method_37063(minesInput);

		// Reset button
		method_37063(class_4185.method_46430(class_2561.method_30163("Reset"), btn -> {
			// Clearing startTimeSet means the next click again gets the first-click mine
			// protection and restarts the timer.
			startTimeSet = false;
			startTime = null;
			endTime = null;
			applyInputs();
			initBoard();
		}).method_46434(x, y + 120, 45, 20).method_46431());
	}

	/**
	 * Clamps width and height to 2..40 and mines to 1..width*height-1, so at least one cell stays
	 * free; for example, a 5x5 board asked for 30 mines gets 24. If any of the three fields fails
	 * to parse, all three fall back to 8x8 with 10 mines.
	 */
	private void applyInputs() {
		try {
			boardWidth = Math.max(2, Math.min(40, Integer.parseInt(widthInput.method_1882())));
			boardHeight = Math.max(2, Math.min(40, Integer.parseInt(heightInput.method_1882())));
			int maxMines = boardWidth * boardHeight - 1;
			mines = Math.max(1, Math.min(maxMines, Integer.parseInt(minesInput.method_1882())));
		} catch (NumberFormatException e) {
			boardWidth = 8;
			boardHeight = 8;
			mines = 10;
		}
	}

	/**
	 * Builds a board from the current boardWidth, boardHeight and mines in three steps. It creates
	 * the tiles, marks random cells as mines until enough distinct ones are marked, then sets
	 * neighbour counts for the non-mine cells. The mine loop needs mines below the cell count,
	 * which applyInputs and the starting values keep.
	 */
	private void initBoard() {
		board = new Tile[boardWidth][boardHeight];
		Random random = new Random();

		for (int i = 0; i < boardWidth; i++) {
			for (int j = 0; j < boardHeight; j++) {
				board[i][j] = new Tile();
			}
		}

		int placed = 0;
		while (placed < mines) {
			int x = random.nextInt(boardWidth);
			int y = random.nextInt(boardHeight);
			if (!board[x][y].isMine) {
				board[x][y].isMine = true;
				placed++;
			}
		}

		for (int i = 0; i < boardWidth; i++) {
			for (int j = 0; j < boardHeight; j++) {
				if (!board[i][j].isMine)
					board[i][j].neighbors = countNeighbors(i, j);
			}
		}

		gameOver = false;
		win = false;
	}

	/**
	 * Counts mines among the up to eight surrounding cells, skipping the cell itself and any cell
	 * outside the board, so a corner cell counts at most 3.
	 */
	private int countNeighbors(int i, int j) {
		int count = 0;
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				if (dx == 0 && dy == 0)
					continue;
				int nx = i + dx, ny = j + dy;
				if (nx < 0 || ny < 0 || nx >= boardWidth || ny >= boardHeight)
					continue;
				if (board[nx][ny].isMine)
					count++;
			}
		}
		return count;
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (super.method_25402(mouseX, mouseY, button))
			return true;
		if (gameOver || win)
			return true;

		// Uses the same centring as render so the hit test lines up with the drawn tiles; each
		// cell covers a half-open 16 px square.
		int startX = (this.field_22789 - boardWidth * cellSize) / 2;
		int startY = this.field_22790 / 2 - boardHeight * cellSize / 2;

		for (int i = 0; i < boardWidth; i++) {
			for (int j = 0; j < boardHeight; j++) {
				int x = startX + i * cellSize;
				int y = startY + j * cellSize;
				if (mouseX >= x && mouseX < x + cellSize && mouseY >= y && mouseY < y + cellSize) {
					// The first click never hits a mine: regenerate and handle the click on the new board
					if (board[i][j].isMine && !startTimeSet) {
						initBoard();
						// Rebuilding draws a fresh random layout, and the recursive call repeats
						// the hit test on it. This can repeat until the clicked cell is free, and
						// it applies to any mouse button, not only a reveal.
						return method_25402(mouseX, mouseY, button);
					}

					if (button == 0)
						reveal(i, j);
					else if (button == 1)
						toggleFlag(i, j);

					// Any click on a cell, a flag included, starts the timer, which also ends the
					// first-click protection above.
					if (!startTimeSet) {
						startTimeSet = true;
						startTime = Instant.now();
					}

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Flags only hidden cells; reveal refuses flagged cells, so a flag guards a cell until it is
	 * toggled off.
	 */
	private void toggleFlag(int i, int j) {
		Tile tile = board[i][j];
		if (!tile.revealed)
			tile.flagged = !tile.flagged;
	}

	/**
	 * Reveals a cell and, when it has no adjacent mines, recursively reveals all eight neighbours,
	 * spreading over the connected zero region and its numbered border. Out-of-board, already
	 * revealed and flagged cells stop the recursion. A mine ends the game and stops the timer, and
	 * checkWin runs after every non-mine reveal, including each recursive one.
	 */
	private void reveal(int i, int j) {
		if (i < 0 || j < 0 || i >= boardWidth || j >= boardHeight)
			return;
		Tile tile = board[i][j];
		if (tile.revealed || tile.flagged)
			return;
		tile.revealed = true;

		if (tile.isMine) {
			gameOver = true;
			endTime = Instant.now();
			return;
		}

		if (tile.neighbors == 0) {
			for (int dx = -1; dx <= 1; dx++)
				for (int dy = -1; dy <= 1; dy++)
					if (dx != 0 || dy != 0)
						reveal(i + dx, j + dy);
		}

		checkWin();
	}

	/**
	 * A win means every non-mine cell is revealed; flags play no part.
	 */
	private void checkWin() {
		for (Tile[] row : board)
			for (Tile t : row)
				if (!t.revealed && !t.isMine)
					return;
		win = true;
		endTime = Instant.now();
	}

	@Override
	public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
		super.method_25394(ctx, mouseX, mouseY, delta);

		int boardPixelWidth = boardWidth * cellSize;
		int boardPixelHeight = boardHeight * cellSize;
		int startX = (this.field_22789 - boardPixelWidth) / 2;
		int startY = this.field_22790 / 2 - boardPixelHeight / 2;

		// Draw board tiles
		for (int i = 0; i < boardWidth; i++) {
			for (int j = 0; j < boardHeight; j++) {
				Tile tile = board[i][j];
				int x = startX + i * cellSize;
				int y = startY + j * cellSize;

				// Texture choice: a flag for a hidden flagged cell, a number for a revealed cell
				// with adjacent mines, a bomb for a revealed mine, a blank for a revealed zero
				// cell, and the covered image otherwise.
				if (tile.flagged && !tile.revealed) {
					ctx.method_25290(class_10799.field_56883, FLAG, x, y, 0, 0, cellSize, cellSize, cellSize, cellSize);
				} else if (tile.revealed && !tile.isMine && tile.neighbors > 0) {
					ctx.method_25290(class_10799.field_56883, NUMBERS[tile.neighbors - 1], x, y, 0, 0, cellSize,
							cellSize, cellSize, cellSize);
				} else if (tile.revealed && tile.isMine) {
					ctx.method_25290(class_10799.field_56883, BOMB, x, y, 0, 0, cellSize, cellSize, cellSize, cellSize);
				} else if (tile.revealed) {
					ctx.method_25290(class_10799.field_56883, EMPTY, x, y, 0, 0, cellSize, cellSize, cellSize, cellSize);
				} else {
					ctx.method_25290(class_10799.field_56883, UNKNOWN, x, y, 0, 0, cellSize, cellSize, cellSize,
							cellSize);
				}
			}
		}

		// Game over / win display
		if (gameOver) {
			ctx.method_25300(this.field_22793, "💥 Game Over 💥", this.field_22789 / 5 * 4, this.field_22790 / 2 - 15,
					0xFFFF4444);

			// Each frame after a loss marks every tile revealed, so the board shows all mines and
			// numbers from then on. Flags disappear because the flag branch needs an unrevealed
			// tile.
			for (Tile[] row : board)
				for (Tile t : row)
					t.revealed = true;
		} else if (win) {
			ctx.method_25300(this.field_22793, "🎉 You Win! 🎉", this.field_22789 / 5 * 4, this.field_22790 / 2 - 15,
					0xFF66FF66);
		}

		// A running timer measures to now and a finished one to endTime; before the first click a
		// fixed 0.00s is shown. For example, 3456 ms elapsed prints as 3.46s.
		if (endTime == null && startTimeSet && !gameOver) {
			ctx.method_25300(this.field_22793,
					String.format("%.2fs", Duration.between(startTime, Instant.now()).toMillis() / 1000.0),
					this.field_22789 / 5 * 4, this.field_22790 / 2, 0xFF66FF66);
		}  else if (endTime != null && startTimeSet) {
			ctx.method_25300(this.field_22793,
					String.format("%.2fs", Duration.between(startTime, endTime).toMillis() / 1000.0),
					this.field_22789 / 5 * 4, this.field_22790 / 2, 0xFF66FF66);
		}else if (!startTimeSet && endTime == null && !gameOver) {
			ctx.method_25300(this.field_22793, "0.00s", this.field_22789 / 5 * 4, this.field_22790 / 2, 0xFF66FF66);
		}

		// Labels
		ctx.method_25303(this.field_22793, "Width", this.field_22789 / 8, this.field_22790 / 2 - 89, -1);
		ctx.method_25303(this.field_22793, "Height", this.field_22789 / 8, this.field_22790 / 2 - 49, -1);
		ctx.method_25303(this.field_22793, "Mines", this.field_22789 / 8, this.field_22790 / 2 - 9, -1);
	}

	@Override
	public void method_25419() {
		// Stores this screen's state in the static fields and stamps timeClosed, which the init
		// hook uses to shift a running timer.
		savedBoard = board;
		savedWidth = boardWidth;
		savedHeight = boardHeight;
		savedMines = mines;
		savedGameOver = gameOver;
		savedWin = win;
		timeClosed = Instant.now();
		super.method_25419();

	}

	/**
	 * Per-cell state; neighbors is filled only for non-mine cells and stays 0 on mines.
	 */
	private static class Tile {
		boolean isMine;
		boolean revealed;
		boolean flagged;
		int neighbors;
	}

	public boolean method_25421() {
		return false;
	}
}
