package com.app.photo.suitapp.EraserBG;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One eraser or repair stroke, kept for undo and redo. EraserView reuses its path, paint and
 * inverse matrix after the stroke, so the stroke keeps copies of all three.
 */
public class BrushStroke {

    private final Path path;
    private final Matrix matrix;
    private final Paint paint;

    public BrushStroke(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Path getPath() {
        return path;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }
}
