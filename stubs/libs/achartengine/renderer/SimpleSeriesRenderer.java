package achartengine.renderer;

import android.graphics.Paint;

/** Stand-in for achartengine's series renderer (see achartengine.ChartFactory): keeps what it is given. */
public class SimpleSeriesRenderer {

    public int color = 0xff0000ff;
    public BasicStroke stroke;
    public boolean displayChartValues;
    public float chartValuesTextSize = 10, chartValuesSpacing = 5;
    public Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public void setColor(int color) { this.color = color; }

    public void setStroke(BasicStroke stroke) { this.stroke = stroke; }

    public void setDisplayChartValues(boolean display) { displayChartValues = display; }

    public void setChartValuesTextSize(float size) { chartValuesTextSize = size; }

    public void setChartValuesSpacing(float spacing) { chartValuesSpacing = spacing; }

    public void setChartValuesTextAlign(Paint.Align align) { chartValuesTextAlign = align; }
}
