package achartengine.renderer;

/** Stand-in for achartengine's line strokes (see achartengine.ChartFactory): the dash intervals of the one the app names. */
public class BasicStroke {

    public static final BasicStroke DASHED = new BasicStroke(new float[]{10, 10});

    public final float[] intervals;

    private BasicStroke(float[] intervals) {
        this.intervals = intervals;
    }
}
