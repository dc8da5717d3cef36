package achartengine.chart;

import achartengine.model.XYMultipleSeriesDataset;
import achartengine.model.XYSeries;
import achartengine.renderer.SimpleSeriesRenderer;
import achartengine.renderer.XYMultipleSeriesRenderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Stand-in for achartengine's bar chart (see achartengine.ChartFactory): draws the dataset's bars
 * in the renderer's colours (stacked: each series on top of the ones before) inside the margins
 * {top, left, bottom, right}, with grid, axes, y values, the x text labels, the bar values and the
 * series titles as legend at the plot's top left.
 */
public class BarChart {

    public enum Type {
        DEFAULT, STACKED
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public void draw(Canvas canvas, int width, int height) {
        XYMultipleSeriesRenderer r = renderer;
        Paint paint = new Paint();
        paint.setAntiAlias(r.antialiasing);
        if (r.applyBackgroundColor) {
            canvas.drawColor(r.backgroundColor);
        }
        // When xMax is not above xMin, or yMax not above yMin, the range falls back to 1, so the
        // renderer's defaults of 0 give a span of 0 to 1; achartengine instead takes bounds the
        // renderer leaves unset from the series data.
        Rect plot = new Rect(r.margins[1], r.margins[0], width - r.margins[3], height - r.margins[2]);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        paint.setColor(r.marginsColor);
        canvas.drawRect(0, 0, width, plot.top, paint);
        canvas.drawRect(0, plot.bottom, width, height, paint);
        canvas.drawRect(0, plot.top, plot.left, plot.bottom, paint);
        canvas.drawRect(plot.right, plot.top, width, plot.bottom, paint);
        double xRange = r.xMax > r.xMin ? r.xMax - r.xMin : 1, yRange = r.yMax > r.yMin ? r.yMax - r.yMin : 1;
        float xScale = (float) (plot.width() / xRange), yScale = (float) (plot.height() / yRange);
        DecimalFormat format = new DecimalFormat("#.##");
        paint.setTextSize(r.labelsTextSize);
        // About yLabels values on the y axis, a step of 1, 2 or 5 times a power of ten.
        double raw = yRange / Math.max(1, r.yLabels), mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / mag > 5 ? 10 * mag : raw / mag > 2 ? 5 * mag : raw / mag > 1 ? 2 * mag : mag;
        for (double value = Math.ceil(r.yMin / step) * step; value <= r.yMin + yRange + step / 100; value += step) {
            float y = plot.bottom - (float) (value - r.yMin) * yScale;
            if (r.showGridY) {
                paint.setColor(r.gridColor);
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            paint.setColor(r.yLabelsColor);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(format.format(value), plot.left - 4, y + r.labelsTextSize / 3, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (Map.Entry<Double, String> label : r.xTextLabels.entrySet()) {
            float x = plot.left + (float) (label.getKey() - r.xMin) * xScale;
            if (r.showGridX) {
                paint.setColor(r.gridColor);
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
            paint.setColor(r.xLabelsColor);
            canvas.drawText(label.getValue(), x, plot.bottom + r.labelsTextSize, paint);
        }
        paint.setColor(r.axesColor);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        float half = xScale / (float) (1 + r.barSpacing) / 2;
        double[] base = new double[0];
        float legendX = plot.left + 4;
        for (int s = 0; s < dataset.getSeriesCount() && !r.seriesRenderers.isEmpty(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            SimpleSeriesRenderer sr = r.seriesRenderers.get(Math.min(s, r.seriesRenderers.size() - 1));
            if (base.length < series.getItemCount()) {
                base = java.util.Arrays.copyOf(base, series.getItemCount());
            }
            for (int i = 0; i < series.getItemCount(); i++) {
                // In DEFAULT mode every series' bar at an x starts at 0 and has the same position
                // and width, so bars of several series overlap, whereas achartengine sets them
                // side by side within the slot.
                double from = type == Type.STACKED ? base[i] : 0, to = from + series.getY(i);
                float x = plot.left + (float) (series.getX(i) - r.xMin) * xScale;
                float top = plot.bottom - (float) (to - r.yMin) * yScale;
                paint.setColor(sr.color);
                canvas.drawRect(x - half, top, x + half, plot.bottom - (float) (from - r.yMin) * yScale, paint);
                if (sr.displayChartValues) {
                    paint.setTextSize(sr.chartValuesTextSize);
                    paint.setTextAlign(sr.chartValuesTextAlign);
                    canvas.drawText(format.format(series.getY(i)), x, top - sr.chartValuesSpacing, paint);
                }
                base[i] = to;
            }
            paint.setColor(sr.color);
            paint.setTextSize(r.legendTextSize);
            paint.setTextAlign(Paint.Align.LEFT);
            // achartengine draws the legend below the chart, not over the plot.
            canvas.drawText(series.getTitle(), legendX, plot.top + r.legendTextSize, paint);
            legendX += paint.measureText(series.getTitle()) + r.legendTextSize;
        }
    }
}
