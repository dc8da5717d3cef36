package achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's achartengine chart renderer (see achartengine.ChartFactory): keeps what it
 * is given (the copy's setShowGrid takes the x and y grids together); BarChart draws from it.
 */
public class XYMultipleSeriesRenderer {

    /**
     * BarChart here never reads chartTitleTextSize or xLabelsAngle, so x labels are never rotated
     * as achartengine rotates them.
     */
    public float chartTitleTextSize = 15, labelsTextSize = 10, legendTextSize = 12, xLabelsAngle;
    public int[] margins = {20, 30, 10, 20};
    public boolean showGridX, showGridY, antialiasing = true, applyBackgroundColor, zoomX = true, zoomY = true,
            panX = true, panY = true, fitLegend;
    public double xMin, xMax, yMin, yMax, barSpacing;
    public int xLabels = 5, yLabels = 5;
    public int axesColor = Color.LTGRAY, labelsColor = Color.LTGRAY, xLabelsColor = Color.LTGRAY,
            yLabelsColor = Color.LTGRAY, gridColor = Color.argb(75, 200, 200, 200), marginsColor, backgroundColor;
    public Paint.Align xLabelsAlign = Paint.Align.CENTER, yLabelsAlign = Paint.Align.CENTER;
    public final Map<Double, String> xTextLabels = new LinkedHashMap<>();
    public final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<>();

    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }

    public void setLabelsTextSize(float size) { labelsTextSize = size; }

    public void setLegendTextSize(float size) { legendTextSize = size; }

    public void setMargins(int[] margins) { this.margins = margins; }

    public void setShowGrid(boolean x, boolean y) { showGridX = x; showGridY = y; }

    public void setXAxisMin(double min) { xMin = min; }

    public void setXAxisMax(double max) { xMax = max; }

    public void setYAxisMin(double min) { yMin = min; }

    public void setYAxisMax(double max) { yMax = max; }

    public void setXLabels(int count) { xLabels = count; }

    public void setYLabels(int count) { yLabels = count; }

    public void setAxesColor(int color) { axesColor = color; }

    public void setLabelsColor(int color) { labelsColor = color; }

    public void setXLabelsColor(int color) { xLabelsColor = color; }

    /**
     * The scale argument is ignored here; achartengine keeps a y label colour for each scale.
     */
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }

    public void setBarSpacing(double spacing) { barSpacing = spacing; }

    public void setXLabelsAngle(float angle) { xLabelsAngle = angle; }

    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }

    public void setAntialiasing(boolean antialiasing) { this.antialiasing = antialiasing; }

    public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }

    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }

    public void setMarginsColor(int color) { marginsColor = color; }

    public void setBackgroundColor(int color) { backgroundColor = color; }

    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { seriesRenderers.add(renderer); }

    public void setGridColor(int color) { gridColor = color; }

    /**
     * Zoom and pan flags are only stored: GraphicalView here handles no touches, while
     * achartengine's view zooms and pans by them.
     */
    public void setZoomEnabled(boolean x, boolean y) { zoomX = x; zoomY = y; }

    public void setPanEnabled(boolean x, boolean y) { panX = x; panY = y; }

    public void setFitLegend(boolean fit) { fitLegend = fit; }
}
