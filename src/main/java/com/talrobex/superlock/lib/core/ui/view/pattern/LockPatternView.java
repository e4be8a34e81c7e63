/*
 * Draws a 3x3 grid of dots and turns touches into an ordered list of cells. A touch-down resets
 * the pattern and starts drawing, and each move adds any unselected dot the finger enters. Lifting
 * the finger reports the whole list, or a clear when no dot was hit, and the listener always gets
 * copies. selected mirrors pattern so that no dot is taken twice, while displayMode and the
 * invisible flag decide what onDraw shows. The pattern stays on screen after release until
 * reset(), a new touch or a cancel.
 */
package com.talrobex.superlock.lib.core.ui.view.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.SkinResources;
import com.talrobex.superlock.lib.skin.keys.SkinKeys;
import com.talrobex.superlock.lib.usage.PasswordChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 unlock pattern: a finger draws through the dots, and the listener gets the cells in the order
 * they were reached. A dot jumped over on a straight or diagonal line is taken in between.
 */
public class LockPatternView extends View {

    /**
     * Wrong paints the path and chosen dots in the wrong colour and shows them even in invisible
     * mode.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * All nine cells are created once in the constructor and reused, so every list the listener
     * gets holds the same cell objects.
     */
    public static class PatternCell {
        private final int row;
        private final int column;

        PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public interface PatternListener {
        void onPatternStart();

        void onPatternProgress(List<PatternCell> pattern);

        void onPatternCleared();

        void onPatternComplete(List<PatternCell> pattern);
    }

    private final PatternCell[][] cells = new PatternCell[3][3];
    /**
     * True for each cell already in pattern; it stops a dot from being added twice and marks which
     * dots to highlight.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final List<PatternCell> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedback;
    private boolean invisible;
    /**
     * Last touch point, the end of the line drawn from the last dot to the finger while drawing.
     */
    private float touchX;
    private float touchY;
    /**
     * True from touch-down until the finger lifts or the gesture is cancelled.
     */
    private boolean drawing;
    private int colorNormal = Color.argb(0x80, 0xFF, 0xFF, 0xFF);
    private int colorDrawing = Color.WHITE;
    private int colorWrong = Color.rgb(0xF4, 0x43, 0x36);

    /**
     * @param useSkin take the line colours from the skin when it styles the pattern
     */
    public LockPatternView(Context context, boolean useSkin) {
        super(context);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                cells[r][c] = new PatternCell(r, c);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        // Skin colours replace the defaults only when they are requested and PasswordChecker
        // accepts the skin suffix for patterns.
        if (useSkin && PasswordChecker.supportsPattern(SkinManager.getInstance().getSuffix())) {
            SkinResources skin = SkinManager.getInstance().getSkinResources();
            colorDrawing = skin.getColor(SkinKeys.COLOR_PATTERN_LINE_DRAWING);
            colorNormal = skin.getColor(SkinKeys.COLOR_PATTERN_LINE_OK);
            colorWrong = skin.getColor(SkinKeys.COLOR_PATTERN_LINE_ERROR);
        }
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /**
     * Dots and lines are not shown while drawing; a wrong pattern is still shown in red.
     */
    public void setInvisiblePatterns(boolean invisible) {
        this.invisible = invisible;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void reset() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        drawing = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * At most as tall as wide: what sits below the pattern (the lock screen's ad) keeps the rest.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured 1080 wide by 1600 tall becomes 1080 by 1080. A height limit of 900
        // gives 1080 by 900, and the cells are then wider than they are tall.
        setMeasuredDimension(getMeasuredWidth(), Math.min(getMeasuredWidth(), getMeasuredHeight()));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // Example: with no padding and a width of 900, cells are 300 wide and column 2 is centred
        // at 750.
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /**
     * The cell whose inner circle (a third of the cell) holds the point, or null.
     */
    private PatternCell hitCell(float x, float y) {
        // Points near a cell's edges, between the dots, hit nothing. Example: 300 by 300 cells
        // give a radius of 100 around each centre.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (Math.hypot(x - centerX(c), y - centerY(r)) <= radius) {
                    return cells[r][c];
                }
            }
        }
        return null;
    }

    private void addCell(PatternCell cell) {
        if (!pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            // Both offsets being even means the move jumped exactly one dot along a row, column or
            // diagonal. Java's remainder of -2 is 0, so reverse moves count as well. Example:
            // (0,0) to (2,2) gives offsets 2 and 2 and the middle (1,1), while (0,0) to (1,2) has
            // an odd offset and adds nothing. Two zero offsets cannot occur, because a selected
            // cell is never added again.
            if ((dr % 2 == 0) && (dc % 2 == 0)) {
                PatternCell middle = cells[last.row + dr / 2][last.column + dc / 2];
                // A middle dot already in the pattern is not repeated; the line simply passes over
                // it.
                if (!selected[middle.row][middle.column]) {
                    selected[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            // The listener gets a copy, so later changes to the pattern do not alter the list it
            // holds.
            listener.onPatternProgress(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view leaves touches unconsumed.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        PatternCell cell = hitCell(touchX, touchY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts a fresh pattern, which also clears a wrong display left
                // from the last try.
                reset();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                if (cell != null) {
                    addCell(cell);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move adds a dot only while drawing, and only the first time the finger enters
                // that dot.
                if (drawing && cell != null && !selected[cell.row][cell.column]) {
                    addCell(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The pattern and selected dots are kept, so the finished pattern stays drawn
                // until reset.
                drawing = false;
                if (listener != null) {
                    if (pattern.isEmpty()) {
                        listener.onPatternCleared();
                    } else {
                        listener.onPatternComplete(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the pattern and is reported as a clear, never as a
                // completion.
                reset();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean wrong = displayMode == DisplayMode.Wrong;
        // Example: in invisible mode with a Correct display only plain dots are drawn; after
        // setDisplayMode(Wrong), the path and chosen dots appear in the wrong colour.
        boolean show = wrong || !invisible;
        int pathColor = wrong ? colorWrong : colorDrawing;
        // Dots have a radius of a tenth of the smaller cell side; chosen dots are drawn at one and
        // a half times that.
        float dotRadius = Math.min(cellWidth(), cellHeight()) / 10f;
        if (show && !pattern.isEmpty()) {
            linePaint.setColor(pathColor);
            PatternCell previous = null;
            for (PatternCell cell : pattern) {
                if (previous != null) {
                    canvas.drawLine(centerX(previous.column), centerY(previous.row),
                            centerX(cell.column), centerY(cell.row), linePaint);
                }
                previous = cell;
            }
            // While drawing, a trailing line runs from the last dot to the finger; previous is not
            // null here because the pattern is not empty.
            if (drawing) {
                canvas.drawLine(centerX(previous.column), centerY(previous.row), touchX, touchY, linePaint);
            }
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // Chosen dots take the path colour only when they are shown; otherwise every dot
                // is drawn in the normal colour.
                boolean on = show && selected[r][c];
                dotPaint.setColor(on ? pathColor : colorNormal);
                canvas.drawCircle(centerX(c), centerY(r), on ? dotRadius * 1.5f : dotRadius, dotPaint);
            }
        }
    }
}
