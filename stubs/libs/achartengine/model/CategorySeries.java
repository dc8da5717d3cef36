package achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for achartengine's category series (see achartengine.ChartFactory): values in order, the i-th at x = i + 1. */
public class CategorySeries {

    private final String title;
    private final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public void add(double value) {
        values.add(value);
    }

    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title);
        for (int i = 0; i < values.size(); i++) {
            series.add(i + 1, values.get(i));
        }
        return series;
    }
}
