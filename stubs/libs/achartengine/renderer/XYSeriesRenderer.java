package achartengine.renderer;

import achartengine.chart.PointStyle;

/** Stand-in for achartengine's line series renderer (see achartengine.ChartFactory): keeps what it is given. */
public class XYSeriesRenderer extends SimpleSeriesRenderer {

    public float lineWidth = 1;
    public PointStyle pointStyle = PointStyle.POINT;
    public boolean fillBelowLine, fillPoints;
    public int fillBelowLineColor;

    public void setLineWidth(float width) { lineWidth = width; }

    public void setPointStyle(PointStyle style) { pointStyle = style; }

    public void setFillBelowLine(boolean fill) { fillBelowLine = fill; }

    public void setFillBelowLineColor(int color) { fillBelowLineColor = color; }

    public void setFillPoints(boolean fill) { fillPoints = fill; }
}
