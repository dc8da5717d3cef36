package achartengine.chart;

/** Stand-in for achartengine's point styles (see achartengine.ChartFactory): the ones the app names. */
public enum PointStyle {
    POINT, TRIANGLE
}
