/*
 * Runs a Flappy Bird game as a screen. A click either flaps or, after a crash, resets. Continuous
 * motion lives in method_25394, which moves the pipes, the scroll offset, gravity and the bird by
 * the real milliseconds elapsed per frame. The discrete rules live in method_25393: ground and
 * ceiling limits, a pipe spawn every 60 calls, scoring, culling and collision. Both paths share
 * the started and gameOverFlag state, and every size derives from field_22790, with the ground
 * filling its bottom eighth.
 */
package net.prilelor.clientgames.games;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class FlappyBirdScreen extends class_437 {

    private final class_2960 backgroundDay = class_2960.method_60655("clientgames", "textures/flappybird/background-day.png");
    private final class_2960 backgroundNight = class_2960.method_60655("clientgames", "textures/flappybird/background-night.png");
    private final class_2960 baseTex = class_2960.method_60655("clientgames", "textures/flappybird/base.png");
    private final class_2960 pipeGreen = class_2960.method_60655("clientgames", "textures/flappybird/pipe-green.png");
    private final class_2960 pipeRed = class_2960.method_60655("clientgames", "textures/flappybird/pipe-red.png");
    private final class_2960 birdUp = class_2960.method_60655("clientgames", "textures/flappybird/bluebird-upflap.png");
    private final class_2960 birdMid = class_2960.method_60655("clientgames", "textures/flappybird/bluebird-midflap.png");
    private final class_2960 birdDown = class_2960.method_60655("clientgames", "textures/flappybird/bluebird-downflap.png");
    private final class_2960 gameOverTex = class_2960.method_60655("clientgames", "textures/flappybird/gameover.png");
    private final class_2960 message = class_2960.method_60655("clientgames", "textures/flappybird/message.png");

    /**
     * birdX and birdY are the bird's center, because both the hitbox and the sprite are offset by
     * half their size. velY is in pixels per 50 ms unit, with positive values pointing down.
     */
    private float birdX, birdY, velY;
    private int flapTick;
    /**
     * started and gameOverFlag both false means the waiting state, where the message texture is
     * shown and the bird does not fall.
     */
    private boolean started = false;
    private boolean gameOverFlag = false;
    private int score = 0;

    private final List<Pipe> pipes = new ArrayList<>();
    private final Random rand = new Random();

    /**
     * Counted in method_25393 calls, not in frames.
     */
    private int pipeInterval = 60;
    private int pipeTimer = 0;

    /**
     * The 20 is replaced with 0 by reset when method_25426 runs.
     */
    private float scrollX = 20f;
    /**
     * Holds the previous frame's time; while it is null, the first frame moves nothing.
     */
    private Instant last = null;

    public FlappyBirdScreen() {
        super(class_2561.method_43470("Flappy"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // reset reads field_22789 and field_22790, so the bird is placed from the size the screen
        // has at this point.
        reset();
    }

    private void reset() {
        birdX = this.field_22789 / 3f;
        birdY = this.field_22790 / 2f;
        velY = 0;
        flapTick = 0;
        started = false;
        gameOverFlag = false;
        score = 0;
        pipes.clear();
        pipeTimer = 0;
        scrollX = 0;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Once the game is over, the first click only restarts; flapping needs a further click.
        if (!gameOverFlag) {
            flap();
        } else {
            reset();
        }
        return true;
    }

    private void flap() {
        float gravity = this.field_22790 / 400f;
        float H = this.field_22790 / 8f;
        // The initial speed sqrt(2*g*H) makes the bird rise at most H before gravity stops it. For
        // example, at height 400, g is 1 and H is 50, so velY becomes -10 and the climb peaks
        // about 50 pixels up.
        float flapImpulse = (float) -Math.sqrt(2f * gravity * H);
        if (!started) started = true;
        velY = flapImpulse;
        flapTick = 6;
    }

    public void method_25393() {
        if (!started || gameOverFlag) return;
        // The test compares the bird's center plus its sprite height against the ground top. At
        // height 400 that is 26 against 350, so the crash triggers at birdY >= 324, and the bird
        // is pinned at 350 - 13 = 337.
        if (birdY + (this.field_22790/15) >= this.field_22790 - (this.field_22790 / 8)) {
            birdY = this.field_22790 - (this.field_22790 / 8) - (this.field_22790 / 30);
            gameOver();
        }
        // At the ceiling the bird is clamped rather than ended, and its upward speed is dropped.
        if (birdY < 0) { birdY = 0; velY = 0; }
        pipeTimer++;
        if (pipeTimer >= pipeInterval) {
            pipeTimer = 0;
            spawnPipe();
        }

        // An explicit iterator is used so off-screen pipes can be removed during the same pass
        // that scores and tests them.
        var it = pipes.iterator();
        while (it.hasNext()) {
            var p = it.next();
            // passed makes each pipe score once, when its right edge moves left of the bird's
            // center.
            if (!p.passed && (p.x + p.width) < birdX) {
                p.passed = true;
                score++;
            }
            // The 50-pixel margin keeps a pipe until it is fully past the left edge.
            if ((p.x + p.width) < -50) it.remove();
            if (collidesWithPipe(p)) gameOver();
        }

    }

    private void spawnPipe() {
        class_310 client = class_310.method_1551();
        int guiScaleSetting = client.field_1690.method_42474().method_41753();
        boolean unicode = client.method_1573();
        int scale = client.method_22683().method_4476(guiScaleSetting, unicode);

        // The gap is between h/4 - h/18 + 6 and h/4 + 5. At height 400 that is 84 to 105. nextInt
        // needs field_22790 >= 18 to get a positive bound.
        int gap = (this.field_22790/4) - rand.nextInt(this.field_22790/18) + 5;
        // The width is the larger of 15 times the client-derived scale and the bird's drawn width.
        int w = (int)Math.max(30 * (scale / 2f), (this.field_22790 / 15.0f) * 1.4166666f);
        // The gap center lies between 80 and ground top minus 80 (80 to 269 at height 400). max(1,
        // ...) keeps the nextInt bound positive on small screens.
        int gapY = 80 + rand.nextInt(Math.max(1, this.field_22790 - (this.field_22790 / 8) - 160));

        // New pipes start 10 pixels past the right edge, so they scroll in from off screen.
        pipes.add(new Pipe(this.field_22789 + 10, gapY, w, gap));
    }

    private boolean collidesWithPipe(Pipe p) {
        // The hitbox is centered like the sprite but uses the smaller 1.3166667 factor, so it is
        // narrower than the drawn bird.
        int bw = (int)((this.field_22790 / 15.0f) * 1.3166667f);
        int bh = this.field_22790 / 15;
        float bx = birdX - bw / 2f;
        float by = birdY - bh / 2f;
        // The top pipe spans from y 0 down to the gap's upper edge, and the bottom pipe from the
        // gap's lower edge to the ground top.
        float tx = p.x, ty = 0, tw = p.width, th = p.gapY - p.gapHeight / 2f;
        float bx2 = p.x, by2 = p.gapY + p.gapHeight / 2f, bh2 = this.field_22790 - (this.field_22790 / 8) - by2;
        if (rectIntersect(bx, by, bw, bh, tx, ty, tw, th)) return true;
        if (rectIntersect(bx, by, bw, bh, bx2, by2, tw, bh2)) return true;
        return false;
    }

    private boolean rectIntersect(float ax, float ay, float aw, float ah, float bx, float by, float bw, float bh) {
        // The comparisons are strict, so boxes that only share an edge do not count as touching.
        return ax < bx + bw && ax + aw > bx && ay < by + bh && ay + ah > by;
    }

    private void gameOver() {
        gameOverFlag = true;
        // Clearing started also freezes bird physics in method_25394 and makes method_25393 return
        // early.
        started = false;
    }

    @Override
    public void method_25394(class_332 drawContext, int mouseX, int mouseY, float delta) {
        // Both are per 50 ms unit. At height 400 pipes move 4 pixels per unit, so a 16 ms frame
        // shifts them 1.28 pixels.
        float scrollSpeed = this.field_22790/100.0f;
        float gravity = this.field_22790 / 400f;

        Instant now = Instant.now();

        // Movement is scaled by elapsed real time, in units of one 50 ms tick
        if (last != null && !gameOverFlag) {
            long deltaTime = Duration.between(last, now).toMillis();
            // Pipes keep scrolling while waiting to start, but they freeze once the game is over.
            for (var p : pipes) { p.x -= scrollSpeed * (deltaTime / 50f); }
            if (started && !gameOverFlag) {
                scrollX += scrollSpeed * (deltaTime/50f);
                velY += gravity * (deltaTime / 50f);
                birdY += velY * (deltaTime / 50f);
            }
        }
        // last is refreshed on every frame, even after a crash, so a restart does not jump by the
        // time spent on the game-over screen.
        last = Instant.now();


        var matrix = drawContext.method_51448();

        int bgW = 288, bgH = 512;
        class_2960 bg = backgroundDay;
        // Tiles start at -(scrollX % width) so the seam moves smoothly. For example, scrollX 300
        // with width 288 places tiles at -12, 276 and so on.
        for (float x = -(scrollX % bgW); x < this.field_22789; x += bgW) {
            matrix.pushMatrix();
            matrix.translate(x, 0);
            drawContext.method_25290(class_10799.field_56883, bg, 0, 0, 0f, 0f, bgW, Math.min(bgH, this.field_22790), bgW, Math.min(bgH, this.field_22790));
            matrix.translate(-x, 0);
            matrix.popMatrix();
        }

        for (var p : pipes) {
            int pipeW = p.width;
            int topHeight = p.gapY - p.gapHeight / 2;
            // Top pipe is drawn rotated by 180 degrees
            matrix.pushMatrix();
            // The texture is drawn from topHeight-320 to topHeight, so rotating about its center
            // at topHeight-160 flips it in place while keeping that span.
            matrix.translate(p.x + pipeW / 2f, topHeight - 160);
            matrix.rotate((float)Math.toRadians(180));
            matrix.translate(-(p.x + pipeW / 2f), -(topHeight - 160));
            matrix.translate(p.x, 0);
            drawContext.method_25290(class_10799.field_56883, pipeGreen, 0, topHeight - 320, 0f, 0f, pipeW, 320, pipeW, 320);
            matrix.translate(-p.x, 0);
            matrix.popMatrix();
            int bottomY = p.gapY + p.gapHeight / 2;
            matrix.pushMatrix();
            matrix.translate(p.x, 0);
            drawContext.method_25290(class_10799.field_56883, pipeGreen, 0, bottomY, 0f, 0f, pipeW, 320, pipeW, 320);
            matrix.popMatrix();
        }

        // The base tiles the same way as the background, using width 3*(h/8). It sits on the same
        // ground line that method_25393 and collidesWithPipe use.
        int baseW = (this.field_22790 / 8) * 3;
        for (float x = -(scrollX % baseW); x < this.field_22789; x += baseW) {
            matrix.pushMatrix();
            matrix.translate(x, 0);
            drawContext.method_25290(class_10799.field_56883, baseTex, 0, this.field_22790 - (this.field_22790 / 8), 0f, 0f, baseW, (this.field_22790 / 8), baseW, (this.field_22790 / 8));
            matrix.translate(-x, 0);
            matrix.popMatrix();
        }

        class_2960 birdTex = birdMid;
        if (flapTick > 20) birdTex = birdUp;
        else if (flapTick > 0) birdTex = birdDown;

        matrix.pushMatrix();
        // The sprite is shifted by half its width and height so that birdX and birdY stay its
        // center.
        matrix.translate(birdX - ((this.field_22790 / 15.0f) * 1.4166666f) / 2f, birdY - (this.field_22790 / 15) / 2);

        drawContext.method_25290(class_10799.field_56883, birdTex, 0, 0, 0f, 0f, (int)((this.field_22790 / 15.0f) * 1.4166666f), this.field_22790 / 15, (int)((this.field_22790 / 15.0f) * 1.4166666f), this.field_22790 / 15);
        matrix.translate(-(birdX - ((this.field_22790 / 15.0f) * 1.4166666f) / 2f), -(birdY - (this.field_22790 / 15) / 2));
        matrix.popMatrix();

        // flapTick counts down once per rendered frame, so a flap shows the down-flap texture for
        // six frames.
        if (flapTick > 0) flapTick--;

        if (!started && !gameOverFlag) {
            // The message is h/2 wide, so subtracting h/4 from the half-width centers it
            // horizontally.
            drawContext.method_25290(class_10799.field_56883, message, this.field_22789 / 2 - (this.field_22790 / 4), this.field_22790 / 2 - (int)((this.field_22790 / 2f * 1.45f)) / 2, 0f, 0f, this.field_22790 / 2, (int)(this.field_22790 / 2f * 1.45f), this.field_22790 / 2, (int)(this.field_22790 / 2f * 1.45f));
        }

        if (gameOverFlag) {
            // Subtracting 102, half of the 204-pixel texture width, centers it horizontally.
            drawContext.method_25290(class_10799.field_56883, gameOverTex, this.field_22789 / 2 - 102, this.field_22790 / 2 - 64, 0f, 0f, 204, 45, 204, 45);
            drawContext.method_27534(this.field_22793, class_2561.method_43470("Score: " + score), this.field_22789 / 2, this.field_22790 / 2 + 80, 0xFFFFFF00);
            drawContext.method_27534(this.field_22793, class_2561.method_43470("Click to restart"), this.field_22789 / 2, this.field_22790 / 2 + 100, 0xFFAAAAAA);
        }

        drawContext.method_27534(this.field_22793, class_2561.method_43470(String.valueOf(score)), this.field_22789 / 2, 20, 0xFFFFFFFF);

        super.method_25394(drawContext, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() { return false; }

    /**
     * x is a float so that fractional per-frame scrolling accumulates; the gap and size fields
     * stay fixed after spawning.
     */
    private static class Pipe {
        float x;
        int gapY, width, gapHeight;
        boolean passed;
        Pipe(float x, int gapY, int width, int gapHeight) {
            this.x = x; this.gapY = gapY; this.width = width; this.gapHeight = gapHeight;
            this.passed = false;
        }
    }
}
