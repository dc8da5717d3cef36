package achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's achartengine dataset (see achartengine.ChartFactory): its series, and the
 * copy's time type (0 hour, 1 day) and code type (0 AQI … 6 CO) of the values.
 */
public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<>();
    private int timeType, codeType;

    public void addSeries(XYSeries s) {
        series.add(s);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public XYSeries getSeriesAt(int index) {
        return series.get(index);
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }
}
