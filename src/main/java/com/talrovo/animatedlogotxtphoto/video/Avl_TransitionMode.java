/*
 * Builds ffmpeg overlay filter text that moves a logo across a video, picked by one of eleven
 * integer mode codes. The single static method first stores its delay and duration in two static
 * fields. Each switch case then joins overlay segments. Their enable windows and x/y expressions
 * use the time t, the frame size W/H and the logo size w/h. In every moving case they are wrapped
 * in mod() so the motion repeats. Loop and zigzag variants chain several overlays through
 * intermediate labels, and each overlay draws only in its own time window. No argument is
 * range-checked.
 */
package com.talrovo.animatedlogotxtphoto.video;

/**
 * Declares only static members, so nothing here depends on an instance.
 */
public class Avl_TransitionMode {
    /**
     * Seconds at the start of each cycle during which the logo is hidden. getTransitionValueByMode
     * overwrites it before any read, so the initial 0 never reaches the output. Being static, it
     * keeps the most recent call's value until the next call.
     */
    private static int delay = 0;
    /**
     * Seconds one pass of motion lasts. Like delay, it is overwritten before any read, so the
     * initial 8 never appears in the filter text.
     */
    private static int complete_time = 8;
    /**
     * DEFAULT places the logo at a fixed point with no timing at all.
     */
    public static final int DEFAULT = 0;
    /**
     * LEFT through BOTTOM move along one axis only and keep the other coordinate at currentY or
     * currentX. LEFT enters at x = -w and leaves at x = W on its first pass.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    /**
     * The four diagonal modes move both coordinates together. They start and end half a video
     * dimension further off-screen than the straight modes.
     */
    public static final int DIAGONALLEFT = 5;
    public static final int DIAGONALRIGHT = 6;
    public static final int DIAGONALBOTTOMLEFT = 7;
    public static final int DIAGONALBOTTOMRIGHT = 8;
    /**
     * ZIGZAG and ZIGZAGREVERSE split the duration into two edge runs and a diagonal, and each run
     * shows a separate logo input.
     */
    public static final int ZIGZAG = 9;
    public static final int ZIGZAGREVERSE = 10;

    /**
     * Returns the filter text for one mode, or null for a mode outside 0..10. animationType == 1
     * gives a single pass that repeats every delay+duration seconds. Any other value gives a
     * there-and-back loop that repeats every 2*(delay+duration) seconds and reads a second logo
     * input [scale2], plus [scale3] to [scale6] for the zigzag modes. duration is a divisor in
     * every moving expression, so zero puts a division by zero into the filter text. videoWidth
     * and videoHeight only lengthen the diagonal paths.
     */
    public static String getTransitionValueByMode(int mode, int animationType, float currentX, float currentY, int delay, int duration, int videoWidth, int videoHeight) {
        // Both fields are set before the switch, so every branch reads this call's values. The
        // zigzag locals below mix the parameter delay with the field complete_time, and these
        // match after these two lines.
        Avl_TransitionMode.delay = delay;
        complete_time = duration;
        // The switch has no default case, so this null is what an unknown mode returns.
        // Concatenating it into a larger string would insert the literal text null.
        String move_overlay = null;
        switch (mode) {
            case DEFAULT:
                // This is the only branch with no enable window or time term. Delay and duration
                // are ignored, and the logo stays at (currentX, currentY) for the whole video. A
                // float such as 120 prints as 120.0.
                move_overlay = "[0][scale]overlay=x=" + currentX + ":y=" + currentY;
                break;
            case LEFT:
                // Only animationType 1 takes the single-pass form; 0, negative numbers and every
                // other value take the looping else-branch.
                if (animationType == 1) {
                    // Single pass with cycle C = duration + delay. The overlay is enabled while
                    // delay < mod(t, C), and x = (W+w)/duration * mod(t-delay, C) - w. For delay 2
                    // and duration 8, C = 10. From t = 2 to 10 the offset runs 0 to 8, so x moves
                    // from -w (just off the left edge) to W (just off the right). It stays hidden
                    // from 10 to 12, then repeats.
                    move_overlay = "[0][scale]overlay=enable = 'lt('" + " " + Avl_TransitionMode.delay + " ',mod(t," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + " ))'" +
                            ": x = '0+((W+w)/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-w'" +
                            ": y = '" + currentY + "' ";
                } else {
                    // Loop with period P = 2*(duration+delay), which is 20 for delay 2 and
                    // duration 8. The first overlay shows for mod(t,P) in [2, 10), slides left to
                    // right and writes [scale1]. The second overlay draws the [scale2] logo over
                    // it. Its lt(mod(t,P),P) factor is always 1, so lte(12.0, mod(t,P)) alone
                    // gives the window [12, 20). There x = W - (W+w)/8.0 * mod(t-12, 20) runs from
                    // W to -w, the return trip. The (float) casts make these numbers print with
                    // .0.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ") * lte(" + Avl_TransitionMode.delay + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0+((W+w)/" + (float) Avl_TransitionMode.complete_time + ")*mod(t-" + Avl_TransitionMode.delay + "," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-w':" +
                            "y='" + currentY + "'[scale1];[scale1][scale2]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")*lte(" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0-((W+w)/" + (float) Avl_TransitionMode.complete_time + ")*mod(t-" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+W':" +
                            "y='" + currentY + "'";
                }
                break;
            case RIGHT:
                if (animationType == 1) {
                    // Mirror of LEFT: x = W - (W+w)/duration * mod(t-delay, C). With duration 8
                    // the logo starts at x = W and exits at -w after 8 seconds, moving right to
                    // left.
                    move_overlay = "[0][scale]overlay=enable = 'lt('" + " " + Avl_TransitionMode.delay + " ',mod(t," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + " ))'" +
                            ": x = '0-((W+w)/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+W'" +
                            ": y = '" + currentY + "' ";
                } else {
                    // Loop mirror of LEFT. The first window [delay, delay+duration) runs right to
                    // left. The second, from 2*delay+duration to the period end, runs back left to
                    // right with x = (W+w)/duration * offset - w.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ") * lte(" + Avl_TransitionMode.delay + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0-((W+w)/" + (float) Avl_TransitionMode.complete_time + ")*mod(t-" + Avl_TransitionMode.delay + "," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+W':" +
                            "y='" + currentY + "'[scale1];[scale1][scale2]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")*lte(" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0+((W+w)/" + (float) Avl_TransitionMode.complete_time + ")*mod(t-" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-w':" +
                            "y='" + currentY + "'";
                }
                break;
            case TOP:
                if (animationType == 1) {
                    // Vertical counterpart of LEFT: x stays at currentX while y = (H+h)/duration *
                    // offset - h falls from -h (above the frame) to H (below it).
                    move_overlay = "[0][scale]overlay=enable = 'lt('" + " " + Avl_TransitionMode.delay + " ',mod(t," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + " ))'" +
                            ": x = '" + currentX + "'" +
                            ": y = '0+((H+h)/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-h' ";
                } else {
                    // Same two windows as the horizontal loops. The first overlay falls from the
                    // top, and the second, [scale2] logo rises from y = H back to -h.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ") * lte(" + Avl_TransitionMode.delay + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='" + currentX + "':" +
                            "y='0+((H+h)/" + (float) Avl_TransitionMode.complete_time + ")*mod(t-" + Avl_TransitionMode.delay + "," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-h'[scale1];[scale1][scale2]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")*lte(" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='" + currentX + "':" +
                            "y='0-((H+h)/" + (float) Avl_TransitionMode.complete_time + ")*mod(t-" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+H'";
                }
                break;
            case BOTTOM:
                if (animationType == 1) {
                    // Mirror of TOP: y = H - (H+h)/duration * offset, so the logo rises from below
                    // the frame to above it over duration seconds.
                    move_overlay = "[0][scale]overlay=enable = 'lt('" + " " + Avl_TransitionMode.delay + " ',mod(t," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + " ))'" +
                            ": x = '" + currentX + "'" +
                            ": y = '0-((H+h)/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+H' ";
                } else {
                    // Loop mirror of TOP: the first overlay rises, then the second logo falls from
                    // -h to H.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ") * lte(" + Avl_TransitionMode.delay + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='" + currentX + "':" +
                            "y='0-((H+h)/" + (float) Avl_TransitionMode.complete_time + ")*mod(t-" + Avl_TransitionMode.delay + "," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+H'[scale1];[scale1][scale2]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")*lte(" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='" + currentX + "':" +
                            "y='0+((H+h)/" + (float) Avl_TransitionMode.complete_time + ")*mod(t-" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-h'";
                }
                break;
            case DIAGONALLEFT:
                if (animationType == 1) {
                    // Diagonal from top-left to bottom-right. The path is widened by the whole
                    // videoWidth, and the start is shifted by videoWidth / 2 using int division.
                    // For videoWidth 1080, x runs from -(w+540) to (W+w+1080) - (w+540) = W+540.
                    // For 1081 the shift is 540 and the end is W+541. y does the same with
                    // videoHeight, and both axes share one offset so they arrive together.
                    move_overlay = "[0][scale]overlay=enable = 'lt('" + " " + Avl_TransitionMode.delay + " ',mod(t," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + " ))':" +
                            "x ='0+((W+w+" + videoWidth + ")/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-(w+" + videoWidth / 2 + ")':" +
                            "y='0+((H+h+" + videoHeight + ")/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-(h+" + videoHeight / 2 + ")' ";
                } else {
                    // Loop variant. The first overlay repeats the top-left to bottom-right sweep
                    // in [delay, delay+duration). The second reverses it, with x falling from
                    // W+videoWidth/2 and y from H+videoHeight/2, in the window starting at
                    // 2*delay+duration.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ") * lte(" + Avl_TransitionMode.delay + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x ='0+((W+w+" + videoWidth + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-(w+" + videoWidth / 2 + ")':" +
                            "y='0+((H+h+" + videoHeight + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-(h+" + videoHeight / 2 + ")'" +
                            "[scale1];[scale1][scale2]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")*lte(" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x ='0-((W+w+" + videoWidth + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + " '," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+(W+" + videoWidth / 2 + ")':" +
                            "y='0-((H+h+" + videoHeight + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + " '," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+(H+" + videoHeight / 2 + ")'";
                }
                break;
            case DIAGONALRIGHT:
                if (animationType == 1) {
                    // Diagonal from top-right to bottom-left: x uses the leftward form,
                    // W+videoWidth/2 minus the offset term, while y uses the downward form.
                    move_overlay = "[0][scale]overlay=enable = 'lt('" + " " + Avl_TransitionMode.delay + " ',mod(t," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + " ))':" +
                            "x ='0-((W+w+" + videoWidth + ")/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+(W+" + videoWidth / 2 + ")':" +
                            "y='0+((H+h+" + videoHeight + ")/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-(h+" + videoHeight / 2 + ")'";
                } else {
                    // Loop variant of DIAGONALRIGHT. The second overlay flips both signs, so it
                    // travels from bottom-left back to top-right.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ") * lte(" + Avl_TransitionMode.delay + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x ='0-((W+w+" + videoWidth + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+(W+" + videoWidth / 2 + ")':" +
                            "y='0+((H+h+" + videoHeight + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-(h+" + videoHeight / 2 + ")'" +
                            "[scale1];[scale1][scale2]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")*lte(" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x ='0+((W+w+" + videoWidth + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + " '," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-(w+" + videoWidth / 2 + ")':" +
                            "y='0-((H+h+" + videoHeight + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + " '," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+(H+" + videoHeight / 2 + ")'";
                }
                break;
            case DIAGONALBOTTOMLEFT:
                if (animationType == 1) {
                    // Diagonal from bottom-left to top-right: x moves rightward as in
                    // DIAGONALLEFT, and y rises from H+videoHeight/2.
                    move_overlay = "[0][scale]overlay=enable = 'lt('" + " " + Avl_TransitionMode.delay + " ',mod(t," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + " ))':" +
                            "x='0+((W+w+" + videoWidth + ")/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-(w+" + videoWidth / 2 + ")':" +
                            "y='0-((H+h+" + videoHeight + ")/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+(H+" + videoHeight / 2 + ")'";
                } else {
                    // Loop variant. The second overlay returns from top-right to bottom-left.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ") * lte(" + Avl_TransitionMode.delay + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x ='0+((W+w+" + videoWidth + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")-(w+" + videoWidth / 2 + ")':" +
                            "y='0-((H+h+" + videoHeight + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+(H+" + videoHeight / 2 + ")'" +
                            "[scale1];[scale1][scale2]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")*lte(" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x ='0-((W+w+" + videoWidth + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + " '," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+(W+" + videoWidth / 2 + ")':" +
                            "y='0+((H+h+" + videoHeight + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + " '," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-(h+" + videoHeight / 2 + ")'";
                }
                break;
            case DIAGONALBOTTOMRIGHT:
                if (animationType == 1) {
                    // Diagonal from bottom-right to top-left: both coordinates start at the far
                    // side plus half the video size and decrease.
                    move_overlay = "[0][scale]overlay=enable = 'lt('" + " " + Avl_TransitionMode.delay + " ',mod(t," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + " ))':" +
                            "x='0-((W+w+" + videoWidth + ")/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+(W+" + videoWidth / 2 + ")':" +
                            "y='0-((H+h+" + videoHeight + ")/'" + Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + (Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+(H+" + videoHeight / 2 + ")'";
                } else {
                    // Loop variant. The second overlay runs back from top-left to bottom-right.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ") * lte(" + Avl_TransitionMode.delay + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x ='0-((W+w+" + videoWidth + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+(W+" + videoWidth / 2 + ")':" +
                            "y='0-((H+h+" + videoHeight + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + Avl_TransitionMode.delay + " '," + ((float) Avl_TransitionMode.complete_time + Avl_TransitionMode.delay) + ")+(H+" + videoHeight / 2 + ")'" +
                            "[scale1];[scale1][scale2]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")*lte(" + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x ='0+((W+w+" + videoWidth + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + " '," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-(w+" + videoWidth / 2 + ")':" +
                            "y='0+((H+h+" + videoHeight + ")/'" + (float) Avl_TransitionMode.complete_time + "')*mod(t-' " + (2 * Avl_TransitionMode.delay + (float) Avl_TransitionMode.complete_time) + " '," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-(h+" + videoHeight / 2 + ")'";
                }
                break;
            case ZIGZAG:
                // Length of one single-pass cycle; the loop branch uses 2*(delay+duration)
                // instead. delay here is the parameter, which equals the field after the
                // assignment above.
                int cycle = (delay + complete_time);
                // Sixty percent of the duration goes to the two vertical edge runs, 0.3*duration
                // each, and the remaining forty percent to the diagonal. Float rounding of 0.6f
                // can add trailing digits to the printed values.
                float complete_part = complete_time * 0.6f;
                float move_part = (complete_time - complete_part);
                // Phase boundaries in seconds within the loop period. With delay 2 and duration 10
                // they come out near 5, 9, 14, 17, 21 and 24. By construction six_lt sums to
                // 2*delay + 2*duration, the loop period, up to rounding. three_lt = 2*delay +
                // duration is where the return half begins after its own delay.
                float first_lt = delay + complete_part * 1f / 2;
                float two_lt = first_lt + move_part;
                float three_lt = two_lt + complete_part * 1f / 2 + delay;
                float four_lt = three_lt + complete_part * 1f / 2;
                float five_lt = four_lt + move_part;
                float six_lt = five_lt + complete_part * 1f / 2;

                if (animationType == 1) {
                    // Three overlays, each showing its own input logo, chained through [scale1]
                    // and [scale4]. [scale] falls down the left edge at x = 0, [scale2] crosses
                    // from bottom-left to top-right, and [scale3] falls down the right edge at x =
                    // W-w. three_lt exceeds the cycle whenever delay > 0, so the last window
                    // simply ends with the cycle. With delay 2 and duration 10 the phases are 2 to
                    // 5, 5 to 9 and 9 to 12.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + cycle + ")," + first_lt + ")*lte(" + Avl_TransitionMode.delay + ",mod(t," + cycle + "))':" +
                            "x='0':" +
                            "y='0+((H+h)/" + complete_part * 1f / 2 + ")*mod(t-" + Avl_TransitionMode.delay + "," + cycle + ")-h'[scale1];" +
                            "[scale1][scale2]overlay=enable='lt(mod(t," + cycle + ")," + two_lt + ")*lte(" + first_lt + ",mod(t," + cycle + "))':" +
                            "x='0+((W+w+" + videoWidth + ")/" + move_part + ")*mod(t-" + first_lt + "," + cycle + ")-(w+" + videoWidth / 2 + ")':" +
                            "y='0-((H+h+" + videoHeight + ")/" + move_part + ")*mod(t-" + first_lt + "," + cycle + ")+(H+" + videoHeight / 2 + ")'[scale4];" +
                            "[scale4][scale3]overlay=enable='lt(mod(t," + cycle + ")," + three_lt + ")*lte(" + two_lt + ",mod(t," + cycle + "))':" +
                            "x='0+(W-w)':" +
                            "y='0+((H+h)/" + complete_part * 1f / 2 + ")*mod(t-" + two_lt + "," + cycle + ")-h'";
                } else {
                    // Six overlays chained through [scale7] to [scale11], each showing one of
                    // [scale] and [scale2] to [scale6] in its own phase of the period. The first
                    // three repeat the single-pass N shape. Then [scale4] rises up the right edge,
                    // [scale5] crosses from top-right to bottom-left, and [scale6] rises up the
                    // left edge until six_lt. The right-edge drop window includes the second
                    // delay, so that logo sits below the frame for delay seconds before the rise
                    // begins.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + first_lt + ")*lte(" + Avl_TransitionMode.delay + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0':" +
                            "y='0+((H+h)/" + complete_part * 1f / 2 + ")*mod(t-" + Avl_TransitionMode.delay + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-h'[scale7];" +
                            "[scale7][scale2]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + two_lt + ")*lte(" + first_lt + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0+((W+w+" + videoWidth + ")/" + move_part + ")*mod(t-" + first_lt + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-(w+" + videoWidth / 2 + ")':" +
                            "y='0-((H+h+" + videoHeight + ")/" + move_part + ")*mod(t-" + first_lt + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+(H+" + videoHeight / 2 + ")'[scale8];" +
                            "[scale8][scale3]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + three_lt + ")*lte(" + two_lt + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0+(W-w)':" +
                            "y='0+((H+h)/" + complete_part * 1f / 2 + ")*mod(t-" + two_lt + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-h'[scale9];" +
                            "[scale9][scale4]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + four_lt + ")*lte(" + three_lt + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0+(W-w)':" +
                            "y='0-((H+h)/" + complete_part * 1f / 2 + ")*mod(t-" + three_lt + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+H'[scale10];" +
                            "[scale10][scale5]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + five_lt + ")*lte(" + four_lt + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0-((W+w+" + videoWidth + ")/" + move_part + ")*mod(t-" + four_lt + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+(W+" + videoWidth / 2 + ")':" +
                            "y='0+((H+h+" + videoHeight + ")/" + move_part + ")*mod(t-" + four_lt + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-(h+" + videoHeight / 2 + ")'[scale11];" +
                            "[scale11][scale6]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + six_lt + ")*lte(" + five_lt + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0':" +
                            "y='0-((H+h)/" + complete_part * 1f / 2 + ")*mod(t-" + five_lt + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+H'";
                }
                break;
            case ZIGZAGREVERSE:
                // Same cycle and phase arithmetic as ZIGZAG, under new names because all case
                // blocks share one switch scope, where redeclaring cycle would not compile.
                int cycle1 = (delay + complete_time);
                float complete_part1 = complete_time * 0.6f;
                float move_part1 = (complete_time - complete_part1);
                float first_lt1 = delay + complete_part1 * 1f / 2;
                float two_lt1 = first_lt1 + move_part1;
                float three_lt1 = two_lt1 + complete_part1 * 1f / 2 + delay;
                float four_lt1 = three_lt1 + complete_part1 * 1f / 2;
                float five_lt1 = four_lt1 + move_part1;
                float six_lt1 = five_lt1 + complete_part1 * 1f / 2;

                if (animationType == 1) {
                    // Vertical mirror of the ZIGZAG single pass with the same windows. [scale]
                    // rises up the left edge, [scale2] crosses from top-left to bottom-right, and
                    // [scale3] rises up the right edge until the cycle ends.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + cycle1 + ")," + first_lt1 + ")*lte(" + Avl_TransitionMode.delay + ",mod(t," + cycle1 + "))':" +
                            "x='0':" +
                            "y='0-((H+h)/" + complete_part1 * 1f / 2 + ")*mod(t-" + Avl_TransitionMode.delay + "," + cycle1 + ")+H'[scale1];" +
                            "[scale1][scale2]overlay=enable='lt(mod(t," + cycle1 + ")," + two_lt1 + ")*lte(" + first_lt1 + ",mod(t," + cycle1 + "))':" +
                            "x='0+((W+w+" + videoWidth + ")/" + move_part1 + ")*mod(t-" + first_lt1 + "," + cycle1 + ")-(w+" + videoWidth / 2 + ")':" +
                            "y='0+((H+h+" + videoHeight + ")/" + move_part1 + ")*mod(t-" + first_lt1 + "," + cycle1 + ")-(h+" + videoHeight / 2 + ")'[scale4];" +
                            "[scale4][scale3]overlay=enable='lt(mod(t," + cycle1 + ")," + three_lt1 + ")*lte(" + two_lt1 + ",mod(t," + cycle1 + "))':" +
                            "x='0+(W-w)':" +
                            "y='0-((H+h)/" + complete_part1 * 1f / 2 + ")*mod(t-" + two_lt1 + "," + cycle1 + ")+H'";
                } else {
                    // Looping mirror of ZIGZAG. After the three single-pass phases, [scale4] drops
                    // down the right edge, [scale5] crosses from bottom-right to top-left, and
                    // [scale6] drops down the left edge, finishing at the period end.
                    move_overlay = "[0][scale]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + first_lt1 + ")*lte(" + Avl_TransitionMode.delay + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0':" +
                            "y='0-((H+h)/" + complete_part1 * 1f / 2 + ")*mod(t-" + Avl_TransitionMode.delay + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+H'[scale7];" +
                            "[scale7][scale2]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + two_lt1 + ")*lte(" + first_lt1 + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0+((W+w+" + videoWidth + ")/" + move_part1 + ")*mod(t-" + first_lt1 + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-(w+" + videoWidth / 2 + ")':" +
                            "y='0+((H+h+" + videoHeight + ")/" + move_part1 + ")*mod(t-" + first_lt1 + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-(h+" + videoHeight / 2 + ")'[scale8];" +
                            "[scale8][scale3]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + three_lt1 + ")*lte(" + two_lt1 + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0+(W-w)':" +
                            "y='0-((H+h)/" + complete_part1 * 1f / 2 + ")*mod(t-" + two_lt1 + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+H'[scale9];" +
                            "[scale9][scale4]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + four_lt1 + ")*lte(" + three_lt1 + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0+(W-w)':" +
                            "y='0+((H+h)/" + complete_part1 * 1f / 2 + ")*mod(t-" + three_lt1 + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-h'[scale10];" +
                            "[scale10][scale5]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + five_lt1 + ")*lte(" + four_lt1 + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0-((W+w+" + videoWidth + ")/" + move_part1 + ")*mod(t-" + four_lt1 + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+(W+" + videoWidth / 2 + ")':" +
                            "y='0-((H+h+" + videoHeight + ")/" + move_part1 + ")*mod(t-" + four_lt1 + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")+(H+" + videoHeight / 2 + ")'[scale11];" +
                            "[scale11][scale6]overlay=enable='lt(mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")," + six_lt1 + ")*lte(" + five_lt1 + ",mod(t," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + "))':" +
                            "x='0':" +
                            "y='0+((H+h)/" + complete_part1 * 1f / 2 + ")*mod(t-" + five_lt1 + "," + (2 * Avl_TransitionMode.complete_time + 2 * Avl_TransitionMode.delay) + ")-h'";
                }
                break;

        }
        // [0] is the first input, while [scale] and, for looping or zigzag modes, [scale2] onward
        // must be defined elsewhere in the same graph. The last overlay in every string has no
        // output label.
        return move_overlay;
    }
}
