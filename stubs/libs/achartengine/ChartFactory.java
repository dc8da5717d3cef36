package achartengine;

import achartengine.chart.BarChart;
import achartengine.model.XYMultipleSeriesDataset;
import achartengine.renderer.XYMultipleSeriesRenderer;

import android.content.Context;

/**
 * Stand-in for the app's modified achartengine copy (package achartengine, not served anywhere):
 * only the members the app calls. Builds the view that draws a bar chart.
 */
public class ChartFactory {

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
                                                XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, new BarChart(dataset, renderer, type));
    }
}
