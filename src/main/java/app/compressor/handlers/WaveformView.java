/*
 * View that draws the samples byte buffer as a connected line graph across its full width in
 * white; it draws nothing while samples is null.
 */
package app.compressor.handlers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.tornetia.compressmp3.R;

public class WaveformView extends View {
    public Paint _paint = new Paint();
    public float[] points;
    public byte[] samples = null;
    public Rect rect = new Rect();


    public WaveformView(Context context) {
        super(context);
        _paint.setStrokeWidth(1f);
        _paint.setAntiAlias(true);
        _paint.setColor(getResources().getColor(R.color.White));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (samples == null) {
            return;
        }
        // points holds four floats per segment (x0, y0, x1, y1) and is reallocated only when it is
        // too small, so the same array is reused across draws.
        if ((points == null) || (points.length < samples.length * 4)) {
            points = new float[samples.length * 4];
        }

        rect.set(0, 0, getWidth(), getHeight());

        for (int i = 0; i < samples.length - 1; i++) {
            points[i * 4] =
                    rect.width() * i / (samples.length - 1);
            // Adding 128 and casting back to byte flips the sign bit, e.g. a byte of -128 lands at
            // mid-height and 0 at the top edge; all of this is integer arithmetic, so coordinates
            // are truncated.
            points[i * 4 + 1] = rect.height() / 2
                    + ((byte) (samples[i] + 128)) * (rect.height() / 2) / 128;
            points[i * 4 + 2] = rect.width() * (i + 1)
                    / (samples.length - 1);
            points[i * 4 + 3] = rect.height() / 2
                    + ((byte) (samples[i + 1] + 128)) * (rect.height() / 2)
                    / 128;
        }

        // n samples give n-1 segments; with one sample the loop is skipped and the count is 0.
        canvas.drawLines(points, 0, Math.max(0, samples.length - 1) * 4, _paint);
    }
}
