// Stand-in for the unavailable shape-view library's CutCornerView: a FrameLayout clipped to a rectangle with bevelled top corners.
package com.github.florent37.shapeofview.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Background, children and foreground are all drawn inside the clip. The cut is 16 dp on each top
 * corner.
 */
public class CutCornerView extends FrameLayout {
  private static final float CUT_DP = 16f;

  private final Path clipPath = new Path();
  private final float cutSize;

  public CutCornerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    cutSize = CUT_DP * context.getResources().getDisplayMetrics().density;
    // draw() must run even without a background, so the clip applies to the children too.
    setWillNotDraw(false);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    float cut = Math.min(cutSize, Math.min(w, h) / 2f);
    clipPath.reset();
    clipPath.moveTo(cut, 0);
    clipPath.lineTo(w - cut, 0);
    clipPath.lineTo(w, cut);
    clipPath.lineTo(w, h);
    clipPath.lineTo(0, h);
    clipPath.lineTo(0, cut);
    clipPath.close();
  }

  @Override
  public void draw(Canvas canvas) {
    int saved = canvas.save();
    canvas.clipPath(clipPath);
    super.draw(canvas);
    canvas.restoreToCount(saved);
  }
}
