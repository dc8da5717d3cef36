package achartengine;

import achartengine.chart.BarChart;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for achartengine's chart view (see ChartFactory): draws its chart over the whole view.
 */
public class GraphicalView extends View {

    private final BarChart chart;

    public GraphicalView(Context context, BarChart chart) {
        super(context);
        this.chart = chart;
    }

    public BarChart getChart() {
        return chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, getWidth(), getHeight());
    }
}
