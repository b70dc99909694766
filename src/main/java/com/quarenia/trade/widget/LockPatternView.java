/*
 * Turns a finger stroke over a 3x3 grid of dots into an ordered list of cells and draws it.
 * onTouchEvent passes every touch point, batched ones included, to track. track hit-tests the
 * point with hitCell and appends any new cell through addCell. pattern and drawn hold the same
 * cells, one as an order and one as a lookup. onDraw reads those two, the last touch point and the
 * wrong flag, so every change to them is followed by invalidate. A new stroke clears both; the
 * listener hears onPatternStart first, then onPatternDetected with a copy when the finger lifts.
 */
package com.quarenia.trade.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quarenia.trade.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The gesture lock: a 3x3 grid of dots joined by a finger stroke. The stroke's cells, in order,
 * are the pattern (GestureUtils turns it into the stored key); a cell joins once, and a stroke
 * across a cell it passes straight over (0 to 2 over 1) takes that cell too. When the finger
 * lifts, OnPatternListener gets the pattern.
 */
public class LockPatternView extends View {

    /**
     * Grid side; the drawn array, the Cell table and all the cell geometry use it.
     */
    private static final int SIZE = 3;

    /**
     * Cells in the order they joined; never holds a cell twice, because track and addCell check
     * drawn first.
     */
    private final List<Cell> pattern = new ArrayList<>();
    /**
     * drawn[row][column] is true exactly when that cell is in pattern, so clearPattern must reset
     * both together.
     */
    private final boolean[][] drawn = new boolean[SIZE][SIZE];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Last finger position in view pixels, or -1 while no finger is down; onDraw extends the path
     * to it only when touchX is not negative.
     */
    private float touchX = -1;
    private float touchY = -1;
    private boolean wrong;
    private OnPatternListener onPatternListener;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 4dp to pixels: at density 3 the stroke is 12px wide.
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setColor(ContextCompat.getColor(context, R.color.widget_line));
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4 * density);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.onPatternListener = listener;
    }

    public List<Cell> getPattern() {
        // A copy, so the next stroke, which clears pattern, does not change a list a listener
        // keeps.
        return Collections.unmodifiableList(new ArrayList<>(pattern));
    }

    /**
     * Shows the last pattern in the error colour (a wrong gesture) until the next stroke.
     */
    public void setWrong(boolean wrong) {
        this.wrong = wrong;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            Arrays.fill(row, false);
        }
        wrong = false;
        invalidate();
    }

    private float cellWidth() {
        // Each cell is a third of the padded content width: with width 330 and 15px padding on
        // each side, a cell is 100px.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        // Centre of the column's cell: column 1 with 15px left padding and 100px cells is 15 + 150
        // = 165.
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /**
     * The cell whose inner area (70% of its box around the dot) holds the point, or null.
     */
    private Cell hitCell(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        // The cast truncates toward zero, so a point just left of the padding still maps to column
        // 0; the centre test below then rejects it.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
            return null;
        }
        // Only the middle 70% of a cell counts, so a stroke can pass between dots without catching
        // them: with 100px cells and no padding, x = 140 hits column 1 (10px from its centre at
        // 150), but x = 110 is 40px off and misses.
        if (Math.abs(x - centerX(column)) > w * 0.35f || Math.abs(y - centerY(row)) > h * 0.35f) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void addCell(Cell cell) {
        if (!pattern.isEmpty()) {
            // A stroke straight over the middle cell between two cells takes it too.
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Both deltas must be 0 or ±2, and they can't both be 0 because cell differs from
            // last: (0,0) to (2,2) gives middle (1,1), (0,2) to (0,0) gives (0,1), and (0,0) to
            // (1,2) adds nothing.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                // A middle cell that joined earlier is passed over, not added again.
                if (!drawn[middle.row][middle.column]) {
                    drawn[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing here also drops the wrong colour and the old path before onPatternStart
                // runs.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                // fall through: the first point may already be on a cell
            case MotionEvent.ACTION_MOVE:
                // Points batched since the last event are replayed in order, so a fast swipe still
                // catches every cell it crossed.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    track(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                track(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                track(event.getX(), event.getY());
                // Resetting the touch point stops onDraw from drawing the tail from the last cell
                // to the finger.
                touchX = -1;
                touchY = -1;
                invalidate();
                // A stroke that touched no cell reports nothing; a reported pattern stays on
                // screen until the next down or clearPattern.
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(getPattern());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without telling the listener.
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    private void track(float x, float y) {
        touchX = x;
        touchY = y;
        Cell cell = hitCell(x, y);
        if (cell != null && !drawn[cell.row][cell.column]) {
            addCell(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dot radius is 10% of the smaller cell side: cells of 100 by 120px give a 10px radius.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.1f;
        int pathColor = ContextCompat.getColor(getContext(), wrong ? R.color.widget_pattern_error : R.color.widget_pattern_path);
        pathPaint.setColor(pathColor);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                // Joined dots take the line's colour, which is the error colour while wrong is
                // set.
                dotPaint.setColor(drawn[row][column] ? pathColor : ContextCompat.getColor(getContext(), R.color.widget_line));
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
        if (pattern.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(cell.column), centerY(cell.row));
            } else {
                path.lineTo(centerX(cell.column), centerY(cell.row));
            }
        }
        // While a finger is down, the line runs on from the last cell to it.
        if (touchX >= 0) {
            path.lineTo(touchX, touchY);
        }
        canvas.drawPath(path, pathPaint);
    }

    /**
     * One dot of the grid; index = row * 3 + column, 0 to 8.
     */
    public static final class Cell {
        /**
         * One instance per position, made once, so Cell.of always returns the same object for a
         * row and column, and cells can be compared with ==.
         */
        private static final Cell[][] CELLS = new Cell[SIZE][SIZE];

        static {
            for (int row = 0; row < SIZE; row++) {
                for (int column = 0; column < SIZE; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * The shared cell at row and column, each 0 to 2.
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
                throw new IllegalArgumentException("row and column must be 0 to 2: " + row + ", " + column);
            }
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getIndex() {
            // Row-major: (2,1) gives 2 * 3 + 1 = 7.
            return row * SIZE + column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public interface OnPatternListener {
        /**
         * Called on each ACTION_DOWN, after the previous pattern has been cleared.
         */
        void onPatternStart();

        /**
         * Receives a read-only, non-empty copy of the cells in stroke order.
         */
        void onPatternDetected(List<Cell> pattern);
    }
}
