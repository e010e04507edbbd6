package com.lansalix.voicetracer.player.androidwaveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lansalix.voicetracer.R;

import java.util.Collections;
import java.util.List;

/**
 * Draws the frame gains of a CheapSoundFile as vertical lines about the centre, one frame per pixel,
 * the played part in the accent colour and the bookmarks as orange lines.
 */
public class WaveformView extends View {

    private final Paint wavePaint = new Paint();
    private final Paint playedPaint = new Paint();
    private final Paint bookmarkPaint = new Paint();

    private CheapSoundFile soundFile;
    /** One height per pixel (frame), 0..1 of half the view's height. */
    private float[] heights = new float[0];
    private List<Long> bookmarks = Collections.emptyList();
    private int offset;
    private int start;
    private int end;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.LTGRAY);
        playedPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        bookmarkPaint.setColor(ContextCompat.getColor(context, R.color.bookmark_orange));
        bookmarkPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Takes the heights from the file's frame gains, the lowest gain at 0 and the highest at 1. */
    public void setSoundFile(CheapSoundFile soundFile) {
        this.soundFile = soundFile;
        int[] gains = soundFile.getFrameGains();
        int frames = gains == null ? 0 : Math.min(gains.length, soundFile.getNumFrames());
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < frames; i++) {
            min = Math.min(min, gains[i]);
            max = Math.max(max, gains[i]);
        }
        heights = new float[frames];
        for (int i = 0; i < frames; i++) {
            heights[i] = max > min ? (float) (gains[i] - min) / (max - min) : (max > 0 ? 1f : 0f);
        }
        invalidate();
    }

    /** @param bookmarks the bookmark positions in milliseconds */
    public void setBookmarks(List<Long> bookmarks) {
        this.bookmarks = bookmarks;
        invalidate();
    }

    /** The pixel (frame) that holds the given time; 0 before a sound file is set. */
    public int millisecsToPixels(long ms) {
        if (soundFile == null || soundFile.getSampleRate() <= 0 || soundFile.getSamplesPerFrame() <= 0) {
            return 0;
        }
        return (int) (ms * soundFile.getSampleRate() / (1000L * soundFile.getSamplesPerFrame()));
    }

    /**
     * @param offset the pixel drawn at the left edge
     * @param start  one end of the played part, in pixels; it is also the position kept in view
     * @param end    the other end of the played part, in pixels (either order)
     */
    public void setParameters(int offset, int start, int end) {
        this.offset = offset;
        this.start = start;
        this.end = end;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centre = getHeight() / 2f;
        // Once the position passes the middle of the view it stays there, up to the waveform's end.
        int left = offset;
        if (start - left > width / 2) {
            left = Math.max(offset, Math.min(start - width / 2, heights.length - width));
        }
        int playedFrom = Math.min(start, end);
        int playedTo = Math.max(start, end);
        for (int x = 0; x < width && left + x < heights.length; x++) {
            int i = left + x;
            if (i < 0) {
                continue;
            }
            float half = heights[i] * centre;
            canvas.drawLine(x, centre - half, x, centre + half,
                    i >= playedFrom && i < playedTo ? playedPaint : wavePaint);
        }
        for (Long bookmark : bookmarks) {
            int x = millisecsToPixels(bookmark) - left;
            if (x >= 0 && x < width) {
                canvas.drawLine(x, 0, x, getHeight(), bookmarkPaint);
            }
        }
    }
}
