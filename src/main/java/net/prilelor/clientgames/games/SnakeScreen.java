/*
 * Runs a Snake game on a screen whose board size and apple count are fixed at construction. The
 * snake is a list of grid points with the head first. clientTick moves it one cell on every fifth
 * call, ends the game when it hits a wall or its body, and grows it by skipping the tail removal
 * when an apple is eaten. Key presses only set nextDirection, which clientTick copies into
 * currentDirection before moving. The render method draws a tiled background, the apples, then
 * each segment with a head, tail, straight or corner texture picked from its neighbours'
 * positions.
 */
package net.prilelor.clientgames.games;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

public class SnakeScreen extends class_437 {
	private static final int TILE_SIZE = 16;

	private static final class_2960 BOARD_TEXTURE = id("bg");
	private static final class_2960 APPLE_TEXTURE = id("apple");

	private static class_2960 id(String name) {
		return class_2960.method_60655("clientgames", "textures/snake/" + name + ".png");
	}

	private static final class_2960 HEAD_UP = id("head_up");
	private static final class_2960 HEAD_DOWN = id("head_down");
	private static final class_2960 HEAD_LEFT = id("head_left");
	private static final class_2960 HEAD_RIGHT = id("head_right");
	private static final class_2960 BODY_HORIZONTAL = id("body_horizontal");
	private static final class_2960 BODY_VERTICAL = id("body_vertical");
	private static final class_2960 BODY_TURN_TOPLEFT = id("body_topleft");
	private static final class_2960 BODY_TURN_TOPRIGHT = id("body_topright");
	private static final class_2960 BODY_TURN_BOTTOMLEFT = id("body_bottomleft");
	private static final class_2960 BODY_TURN_BOTTOMRIGHT = id("body_bottomright");
	private static final class_2960 TAIL_UP = id("tail_up");
	private static final class_2960 TAIL_DOWN = id("tail_down");
	private static final class_2960 TAIL_LEFT = id("tail_left");
	private static final class_2960 TAIL_RIGHT = id("tail_right");

	private final int boardWidth;
	private final int boardHeight;
	private final int appleCount;

	private final List<Point> apples = new ArrayList<>();
	private final List<Point> snake = new ArrayList<>();

	/**
	 * Directions in use: field_11043 moves y-1, field_11035 y+1, field_11039 x-1 and field_11034
	 * x+1. Keys write nextDirection and only clientTick applies it, so with several presses
	 * between moves the last accepted one wins.
	 */
	private class_2350 currentDirection = class_2350.field_11034;
	private class_2350 nextDirection = class_2350.field_11034;

	private int tickCounter = 0;
	private boolean gameOver = false;
	private int score = 0;

	public SnakeScreen(class_2561 title, int boardWidth, int boardHeight, int appleCount) {
		super(title);
		this.boardWidth = boardWidth;
		this.boardHeight = boardHeight;
		this.appleCount = appleCount;
	}

	@Override
	protected void method_25426() {
		super.method_25426();
		// A resize runs this again; only a new screen starts a game.
		if (snake.isEmpty())
			resetGame();
	}

	/**
	 * Places a three-cell snake in the middle heading toward larger x, with its body trailing to
	 * the left; on a 20x20 board the head is at (10,10) and the body at (9,10) and (8,10). The
	 * snake is built before the apples so random placement avoids its cells, and old apples are
	 * cleared so they do not block new ones.
	 */
	private void resetGame() {
		snake.clear();
		int startX = boardWidth / 2;
		int startY = boardHeight / 2;
		for (int i = 0; i < 3; i++) {
			snake.add(new Point(startX - i, startY));
		}

		apples.clear();
		for (int i = 0; i < appleCount; i++) {
			apples.add(randomApplePosition());
		}

		currentDirection = class_2350.field_11034;
		nextDirection = class_2350.field_11034;
		tickCounter = 0;
		gameOver = false;
		score = 0;
	}

	/**
	 * Draws random cells until one lies on neither the snake nor an existing apple, so it returns
	 * only if such a cell exists.
	 */
	private Point randomApplePosition() {
		Point p;
		boolean collision;
		do {
			int x = (int) (Math.random() * boardWidth);
			int y = (int) (Math.random() * boardHeight);
			p = new Point(x, y);
			collision = false;
			for (Point s : snake) {
				if (p.equals(s)) {
					collision = true;
					break;
				}
			}
			for (Point apple : apples) {
				if (p.equals(apple)) {
					collision = true;
					break;
				}
			}
		} while (collision);
		return p;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		// The board is centred on the screen; grid cell (x, y) is drawn at the offset plus 16 px
		// per cell.
		int boardPixelWidth = boardWidth * TILE_SIZE;
		int boardPixelHeight = boardHeight * TILE_SIZE;
		int offsetX = field_22789 / 2 - boardPixelWidth / 2;
		int offsetY = field_22790 / 2 - boardPixelHeight / 2;

		// Draw board background
		drawTiledTexture(context, BOARD_TEXTURE, offsetX, offsetY, boardPixelWidth, boardPixelHeight, 32, 32);

		// Draw apples
		for (Point apple : apples) {
			int px = offsetX + apple.x * TILE_SIZE;
			int py = offsetY + apple.y * TILE_SIZE;
			context.method_25290(class_10799.field_56883, APPLE_TEXTURE, px, py, 0, 0, TILE_SIZE, TILE_SIZE, TILE_SIZE,
					TILE_SIZE);
		}

		// Draw snake
		for (int i = 0; i < snake.size(); i++) {
			Point seg = snake.get(i);
			int px = offsetX + seg.x * TILE_SIZE;
			int py = offsetY + seg.y * TILE_SIZE;

			class_2960 tex;
			if (snake.size() == 1) {
				// Single-segment snake, just use the head texture based on direction
				if (currentDirection == class_2350.field_11034) {
					tex = HEAD_RIGHT;
				} else if (currentDirection == class_2350.field_11039) {
					tex = HEAD_LEFT;
				} else if (currentDirection == class_2350.field_11035) {
					tex = HEAD_DOWN;
				} else if (currentDirection == class_2350.field_11043) {
					tex = HEAD_UP;
				} else {
					tex = HEAD_RIGHT; // default fallback
				}
			} else if (i == 0) {
				// Head: based on next segment
				Point next = snake.get(1);
				tex = getHeadTexture(seg, next);
			} else if (i == snake.size() - 1) {
				// Tail: based on previous segment
				Point prev = snake.get(i - 1);
				tex = getTailTexture(seg, prev);
			} else {
				// Body: based on neighbors
				Point prev = snake.get(i - 1);
				Point next = snake.get(i + 1);
				tex = getBodyTexture(prev, seg, next);
			}

			context.method_25290(class_10799.field_56883, tex, px, py, 0, 0, TILE_SIZE, TILE_SIZE, TILE_SIZE, TILE_SIZE);
		}

		// Draw score
		context.method_25300(field_22793, "Score: " + score, offsetX / 2, field_22790 / 2, 0xFFFFFFFF);

		if (gameOver) {
			String msg = "Game Over - Press R to Restart";
			context.method_25300(field_22793, msg, field_22789 / 2, offsetY + TILE_SIZE * boardHeight + 10, 0xFFFF5555);
		}

		// Called after the board is drawn, so whatever the superclass draws appears over it.
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (field_22787 == null) return false;
		// Checks each key code against the window handle rather than reading keyCode, so with
		// several arrow keys down the later checks below override the earlier ones.
		long handle = field_22787.method_22683().method_4490();

		// GLFW key codes: 82 = R, 263 = left, 262 = right, 265 = up, 264 = down
		if (gameOver && class_3675.method_15987(handle, 82)) {
			resetGame();
			return true;
		}

		// Comparing with oldDir reports the event as handled only when the direction actually
		// changed; anything else goes to the superclass.
		class_2350 oldDir = nextDirection;

		// The reversal guard tests currentDirection, the direction of the last move, so the head
		// cannot turn straight back into the segment behind it.
		if (class_3675.method_15987(handle, 263) && currentDirection != class_2350.field_11034) {
			nextDirection = class_2350.field_11039;
		}
		if (class_3675.method_15987(handle, 262) && currentDirection != class_2350.field_11039) {
			nextDirection = class_2350.field_11034;
		}
		if (class_3675.method_15987(handle, 265) && currentDirection != class_2350.field_11035) {
			nextDirection = class_2350.field_11043;
		}
		if (class_3675.method_15987(handle, 264) && currentDirection != class_2350.field_11043) {
			nextDirection = class_2350.field_11035;
		}

		return nextDirection != oldDir || super.method_25404(keyCode, scanCode, modifiers);
	}

	public void clientTick(class_310 client) {
		if (gameOver) return;

		// The counter starts at 0, so the snake moves on calls 5, 10, 15 and so on.
		tickCounter++;
		if (tickCounter % 5 != 0) return;

		currentDirection = nextDirection;

		Point head = snake.getFirst();
		Point newHead = switch (currentDirection) {
			case field_11043 -> new Point(head.x, head.y - 1);
			case field_11035 -> new Point(head.x, head.y + 1);
			case field_11039 -> new Point(head.x - 1, head.y);
			case field_11034 -> new Point(head.x + 1, head.y);
			// An unmatched direction leaves the head in place; the collision loop below then finds
			// it in the snake and ends the game.
			default -> head;
		};

		if (newHead.x < 0 || newHead.x >= boardWidth || newHead.y < 0 || newHead.y >= boardHeight) {
			gameOver = true;
			return;
		}

		// The whole snake is checked, the current tail included, so moving into the cell the tail
		// is about to leave also ends the game.
		for (Point seg : snake) {
			if (seg.equals(newHead)) {
				gameOver = true;
				return;
			}
		}

		// The new head is added before the apple check so a replacement apple cannot land on it;
		// the tail, still present, is avoided too.
		snake.addFirst(newHead);

		boolean grew = false;
		Iterator<Point> it = apples.iterator();
		while (it.hasNext()) {
			Point apple = it.next();
			if (apple.equals(newHead)) {
				it.remove();
				apples.add(randomApplePosition());
				grew = true;
				score++;
				break;
			}
		}

		// Without an apple the tail is dropped and the length stays the same; eating skips this,
		// so the snake grows by one.
		if (!grew) snake.removeLast();
	}

	/**
	 * The head faces away from the next segment: if the body lies at a larger x, the head points
	 * left.
	 */
	private class_2960 getHeadTexture(Point head, Point next) {
		if (head.x < next.x) return HEAD_LEFT;
		if (head.x > next.x) return HEAD_RIGHT;
		if (head.y < next.y) return HEAD_UP;
		if (head.y > next.y) return HEAD_DOWN;
		return HEAD_RIGHT; // fallback
	}

	/**
	 * The tail texture follows which side the previous segment is on: a tail at a smaller x than
	 * its neighbour gets TAIL_LEFT, and likewise for the other sides.
	 */
	private class_2960 getTailTexture(Point tail, Point prev) {
		if (tail.x < prev.x) return TAIL_LEFT;
		if (tail.x > prev.x) return TAIL_RIGHT;
		if (tail.y < prev.y) return TAIL_UP;
		if (tail.y > prev.y) return TAIL_DOWN;
		return TAIL_RIGHT; // fallback
	}

	/**
	 * Uses the offsets from this segment to its two neighbours. Zero dy on both gives a horizontal
	 * piece and zero dx on both a vertical one; otherwise it is a corner named for the two sides
	 * the neighbours lie on. For example, around (5,5) with prev at (5,4) and next at (4,5), dy1 =
	 * -1 and dx2 = -1 give BODY_TURN_TOPLEFT.
	 */
	private class_2960 getBodyTexture(Point prev, Point cur, Point next) {
		int dx1 = prev.x - cur.x;
		int dy1 = prev.y - cur.y;
		int dx2 = next.x - cur.x;
		int dy2 = next.y - cur.y;

		// Horizontal
		if (dy1 == 0 && dy2 == 0) return BODY_HORIZONTAL;
		// Vertical
		if (dx1 == 0 && dx2 == 0) return BODY_VERTICAL;

		// Corners
		if ((isUp(dy1) && isLeft(dx2)) || (isUp(dy2) && isLeft(dx1))) return BODY_TURN_TOPLEFT;
		if ((isUp(dy1) && isRight(dx2)) || (isUp(dy2) && isRight(dx1))) return BODY_TURN_TOPRIGHT;
		if ((isDown(dy1) && isLeft(dx2)) || (isDown(dy2) && isLeft(dx1))) return BODY_TURN_BOTTOMLEFT;
		if ((isDown(dy1) && isRight(dx2)) || (isDown(dy2) && isRight(dx1))) return BODY_TURN_BOTTOMRIGHT;

		return BODY_HORIZONTAL; // fallback
	}

	private boolean isUp(int dy) {
		return dy == -1;
	}

	private boolean isDown(int dy) {
		return dy == 1;
	}

	private boolean isLeft(int dx) {
		return dx == -1;
	}

	private boolean isRight(int dx) {
		return dx == 1;
	}

	/**
	 * Covers the rectangle with copies of a tileWidth x tileHeight texture, starting at its
	 * top-left corner. The last row or column of copies can extend past width or height: a 240 px
	 * wide board with 32 px tiles draws its last copy at 224, reaching 256. The rectangle call
	 * before the loop gets exactly the board's bounds, and the matrix push and pop are paired
	 * around all of it.
	 */
	public static void drawTiledTexture(class_332 context, class_2960 texture, int x, int y, int width, int height,
	                                    int tileWidth, int tileHeight) {
		context.method_51448().pushMatrix();
		context.method_44379(x, y, x + width, y + height);

		for (int ty = 0; ty < height; ty += tileHeight) {
			for (int tx = 0; tx < width; tx += tileWidth) {
				context.method_25290(class_10799.field_56883, texture, x + tx, y + ty, 0, 0, tileWidth, tileHeight, tileWidth,
						tileHeight);
			}
		}

		context.method_44380();
		context.method_51448().popMatrix();
	}
}
