/*
 * Builds AChartEngine datasets and renderers for history bar and line charts, sized for the
 * current screen. A lazily created shared instance holds the display metrics read when it was
 * first built. The dataset builders turn arrays of doubles into XY series. The renderer methods
 * set text sizes and margins from MainActivity's density value, with an override for a 720x1280
 * screen. They then set axis ranges, x text labels, colors and a single series renderer, and turn
 * off zoom and pan. Callers pair a dataset with a renderer whose label positions match that
 * dataset's x values, and can use getMax to get a y-axis ceiling.
 */
package com.hm.op.HB_TL.Utils;

import achartengine.chart.PointStyle;
import achartengine.model.CategorySeries;
import achartengine.model.XYMultipleSeriesDataset;
import achartengine.renderer.BasicStroke;
import achartengine.renderer.SimpleSeriesRenderer;
import achartengine.renderer.XYMultipleSeriesRenderer;
import achartengine.renderer.XYSeriesRenderer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.util.DisplayMetrics;

import com.hm.op.HB_TL.Activity_UI.MainActivity;
import com.hm.op.HB_TL.Activity_UI.R;

import java.util.List;

public class HistoryDateSimpleChartUtils {

	/**
	 * Shared instance returned by getIntence; it stays null until the first call.
	 */
	private static HistoryDateSimpleChartUtils chartUtil = null;

	/**
	 * Read once, when the shared instance is constructed, so later renderer calls all compare
	 * against the screen size seen at that moment.
	 */
	private DisplayMetrics display = MainActivity.getDisplayMetrics();

	private HistoryDateSimpleChartUtils() {

	}

	/**
	 * Creates the instance on first call and returns the same one after that, so the display
	 * metrics are captured only once.
	 */
	public static HistoryDateSimpleChartUtils getIntence() {
		if (chartUtil == null) {
			chartUtil = new HistoryDateSimpleChartUtils();
		}
		return chartUtil;
	}

	/**
	 * Pairs titles[i] with values.get(i), so values needs at least titles.length arrays or get
	 * throws IndexOutOfBoundsException. Each array becomes one series; timeType and codeType are
	 * not read here.
	 */
	public XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values, int timeType, int codeType) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			double[] v = values.get(i);
			int seriesLength = v.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(v[k]);
			}
			// In AChartEngine, toXYSeries numbers the category values from x = 1, so value k sits
			// at x = k + 1; the bar renderers below place their text labels on the same positions.
			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}

	/**
	 * Single-series form that also records timeType and codeType on the dataset before adding the
	 * series; an empty values array yields a series with no points.
	 */
	public XYMultipleSeriesDataset buildBarDataset_new(String titles, double[] values, int timeType, int codeType) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries(titles);
		dataset.setTimeType(timeType);
		dataset.setCodeType(codeType);
		int seriesLength = values.length;
		for (int k = 0; k < seriesLength; k++) {
			series.add(values[k]);
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	@SuppressLint("ResourceAsColor")
	public XYMultipleSeriesRenderer getMonthBarRenderer(String[] labels, double maxValue, double minValue, int titleColor, int barColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int metrcis = MainActivity.getMetrics();
		// Only the exact XHIGH and HIGH density values get the larger sizes; any other value,
		// higher densities included, takes the small sizes in the else branch.
		if (metrcis == DisplayMetrics.DENSITY_XHIGH) {
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(23);
			renderer.setMargins(new int[] { 20, 41, 28, 5 });
		} else if (metrcis == DisplayMetrics.DENSITY_HIGH) {
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(20);
			renderer.setMargins(new int[] { 20, 41, 28, 5 });
		} else {
			renderer.setLabelsTextSize(11);
			renderer.setLegendTextSize(12);
			renderer.setMargins(new int[] { 11, 41, -2, 5 });
		}
		// Checked after the density branch, so on a 720x1280 screen these sizes and margins
		// replace whatever the density branch set.
		if (display.widthPixels == 720 && display.heightPixels == 1280) {
			renderer.setLabelsTextSize(24);
			renderer.setLegendTextSize(24);
			renderer.setMargins(new int[] { 15, 41, 28, 5 });
		}
		renderer.setShowGrid(true, true);
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(31.5);
		renderer.setYLabels(6);
		renderer.setYAxisMin(minValue);
		renderer.setYAxisMax(maxValue);
		renderer.setAxesColor(Color.GRAY);
		renderer.setLabelsColor(titleColor);
		renderer.setBarSpacing(0.2);
		// Label i is drawn at x = i + 1 under its bar, but only when its number is a multiple of
		// 5. For labels "1" to "31", "5" lands at x = 5, "10" at x = 10 and so on up to "30". A
		// fixed "0" is also placed at x = 0 on the first pass.
		for (int i = 0; i < labels.length; i++) {
			if (i == 0) {
				renderer.addXTextLabel(i, "0");
			}
			if (Integer.parseInt(labels[i]) % 5 == 0) {
				renderer.addXTextLabel(i + 1, labels[i]);
			}
		}
		// Zero asks for no automatic numeric x labels, so only the text labels added above appear.
		renderer.setXLabels(0);
		renderer.setAntialiasing(true);
		renderer.setShowGrid(true, true);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setMarginsColor(Color.WHITE);

		// One series renderer, matching the one series the dataset builders produce per title.
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(barColor);
		r.setStroke(BasicStroke.DASHED);
		renderer.addSeriesRenderer(r);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);// 设置不可滑动
		renderer.setGridColor(ToolsUtils.getColor(R.color.grid_color).getDefaultColor());
		return renderer;

	}
	@SuppressLint("ResourceAsColor")
	public XYMultipleSeriesRenderer getYearBarRenderer(String[] labels, double maxValue, double minValue, int titleColor, int barColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int metrcis = MainActivity.getMetrics();
		if (metrcis == DisplayMetrics.DENSITY_XHIGH) {
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(23);
			renderer.setMargins(new int[] { 20, 41, 28, 25 });
		} else if (metrcis == DisplayMetrics.DENSITY_HIGH) {
			renderer.setLabelsTextSize(19);
			renderer.setLegendTextSize(20);
			renderer.setMargins(new int[] { 20, 41, 28, 25 });
		} else {
			renderer.setLabelsTextSize(11);
			renderer.setLegendTextSize(12);
			renderer.setMargins(new int[] { 11, 31, 0, 25 });
		}
		if (display.widthPixels == 720 && display.heightPixels == 1280) {
			renderer.setLabelsTextSize(24);
			renderer.setLegendTextSize(24);
			renderer.setMargins(new int[] { 11, 31, 28, 25 });
		}
		renderer.setShowGrid(true, true);
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(labels.length + 0.5);
		renderer.setYLabels(8);
		renderer.setYAxisMin(minValue);
		renderer.setYAxisMax(maxValue);
		renderer.setAxesColor(Color.GRAY);
		renderer.setLabelsColor(titleColor);
		renderer.setBarSpacing(0.2);
		int j = 1;
		// Shifts the labels one slot right so that l[i] lines up with the bar at x = i; l[0] is a
		// blank placeholder for x = 0.
		String[] l = new String[labels.length + 1];
		l[0] = "";
		for (int i = 0; i < labels.length; i++) {
			l[j] = labels[i];
			j++;
		}
		// Only even positions get text, so every second bar is labelled. With 12 labels, x = 2, 4
		// ... 12 show labels[1], labels[3] ... labels[11], and the odd positions stay blank.
		for (int i = 0; i < l.length; i++) {
			if (i == 0) {
				renderer.addXTextLabel(i, "");
			} else { 
				if ( i%2 == 0 ) {
					renderer.addXTextLabel(i, l[i]);
				}
			}
		}
		renderer.setXLabels(0);
		renderer.setAntialiasing(true);
		renderer.setShowGrid(true, true);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setMarginsColor(Color.WHITE);
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(barColor);
		r.setStroke(BasicStroke.DASHED);
		renderer.addSeriesRenderer(r);
		renderer.setGridColor(ToolsUtils.getColor(R.color.grid_color).getDefaultColor());
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);// 设置不可滑动
		return renderer;

	}

	@SuppressLint("ResourceAsColor")
	public XYMultipleSeriesRenderer getTotalBarRenderer(String[] labels, double maxValue, double minValue, int titleColor, int barColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int metrcis = MainActivity.getMetrics();
		if (metrcis == DisplayMetrics.DENSITY_XHIGH) {
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(23);
			renderer.setMargins(new int[] { 20, 41, 17, 25 });
		} else if (metrcis == DisplayMetrics.DENSITY_HIGH) {
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(20);
			renderer.setMargins(new int[] { 20, 41, 17, 25 });
		} else {
			renderer.setLabelsTextSize(12);
			renderer.setLegendTextSize(12);
			renderer.setMargins(new int[] { 20, 31, 0, 25 });
		}
		if (display.widthPixels == 720 && display.heightPixels == 1280) {
			renderer.setLabelsTextSize(24);
			renderer.setLegendTextSize(24);
			renderer.setMargins(new int[] { 20, 31, 17, 25 });
		}
		renderer.setShowGrid(true, true);
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(labels.length + 0.5);
		renderer.setYLabels(8);
		renderer.setYAxisMin(minValue);
		renderer.setYAxisMax(maxValue);
		renderer.setAxesColor(Color.GRAY);
		renderer.setLabelsColor(titleColor);
		renderer.setBarSpacing(0.2);
		int j = 1;
		String[] l = new String[labels.length + 1];
		l[0] = "";
		for (int i = 0; i < labels.length; i++) {
			l[j] = labels[i];
			j++;
		}
		// No thinning here, unlike the year renderer: all n + 1 entries of l are added.
		for (int i = 0; i < l.length; i++) {
			renderer.addXTextLabel(i, l[i]);
		}
		renderer.setXLabels(0);
		renderer.setAntialiasing(true);
		renderer.setShowGrid(true, true);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setMarginsColor(Color.WHITE);

		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(barColor);
		r.setStroke(BasicStroke.DASHED);
		renderer.addSeriesRenderer(r);
		renderer.setGridColor(ToolsUtils.getColor(R.color.grid_color).getDefaultColor());
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);// 设置不可滑动
		return renderer;

	}

	/**
	 * Starts from 1, so the result is never below 1.5, and it skips null and empty strings. For
	 * {"3", "", "7.2", null} the maximum becomes 7.2 and 7.7 is returned; for all-empty input 1.5
	 * is returned. A non-numeric entry makes Double.parseDouble throw NumberFormatException.
	 */
	public Double getMax(String[] data) {
		double max = 1;
		for (int i = 0; i < data.length; i++) {
			if (data[i] != null && !"".equals(data[i])) {
				double y = Double.parseDouble(data[i]);
				if (y > max) {
					max = y;
				}
			}
		}
		return max + 0.5;
	}

	@SuppressLint("ResourceAsColor")
	public XYMultipleSeriesRenderer getDayDateRenderer(String[] labels, double maxValue, double minValue, int lineColor, int gridColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int metrcis = MainActivity.getMetrics();
		if (metrcis == DisplayMetrics.DENSITY_XHIGH) {
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(23);
			renderer.setMargins(new int[] { 17, 38, 25, 16 });
		} else if (metrcis == DisplayMetrics.DENSITY_HIGH) {
			renderer.setLabelsTextSize(15);
			renderer.setLegendTextSize(17);
			renderer.setMargins(new int[] { 17, 28, 25, 16 });
		} else {
			renderer.setLabelsTextSize(9);
			renderer.setLegendTextSize(9);
			renderer.setMargins(new int[] { 17, 22, -10, 15 });
		}
		if (display.widthPixels == 720 && display.heightPixels == 1280) {
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(18);
			renderer.setMargins(new int[] { 17, 22, 25, 15 });
		}
		renderer.setShowGrid(true, true);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(lineColor);
		r.setPointStyle(PointStyle.POINT);
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(lineColor);
		r.setFillPoints(true);
		renderer.setXAxisMin(1);
		renderer.setYLabels(8);
		renderer.setYAxisMin(minValue);
		renderer.setYAxisMax(maxValue);
		// labels[0] goes at x = 2, then every eighth label at x = i + 2: index 8 at 10 and index
		// 16 at 18. All other points have no text.
		for (int i = 0; i < labels.length; i++) {
			if (i == 0) {
				renderer.addXTextLabel(2, labels[0]);
			} else {
				if (i % 8 == 0)
					renderer.addXTextLabel(i + 2, labels[i]);
			}
		}
		renderer.setXLabels(0);
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setGridColor(ToolsUtils.getColor(R.color.grid_color).getDefaultColor());
		// The series renderer is added only after its style is complete; the chart draws the
		// single series with it.
		renderer.addSeriesRenderer(r);
		// The gridColor parameter colors the axes and labels, while the grid itself uses the
		// grid_color resource set above.
		renderer.setAxesColor(gridColor);
		renderer.setLabelsColor(gridColor);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);// 设置不可滑动
		return renderer;
	}

	/**
	 * Variant of the day line renderer for a transparent background, with separate label and grid
	 * colors and a thicker line. The margins are identical in every density branch, so only the
	 * text sizes vary.
	 */
	public XYMultipleSeriesRenderer a_getDayDateRenderer(String[] labels, double maxValue, double minValue, int lineColor, int labelColor, int gridColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setFitLegend(false);
		int metrcis = MainActivity.getMetrics();
		if (metrcis == DisplayMetrics.DENSITY_XHIGH) {
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(23);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		} else if (metrcis == DisplayMetrics.DENSITY_HIGH) {
			renderer.setLabelsTextSize(15);
			renderer.setLegendTextSize(17);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		} else {
			renderer.setLabelsTextSize(9);
			renderer.setLegendTextSize(9);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		}
		if (display.widthPixels == 720 && display.heightPixels == 1280) {
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(18);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		}

		// Alpha 0 makes the margin area fully transparent, so the view behind shows through along
		// with the transparent background.
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		// Grid lines are drawn only along one direction here, where the older renderers draw both.
		renderer.setShowGrid(true, false);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(lineColor);
		r.setLineWidth(3);
		r.setPointStyle(PointStyle.POINT);
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(lineColor);
		r.setFillPoints(true);
		renderer.setXAxisMin(1);
		renderer.setYLabels(8);
		renderer.setYAxisMin(minValue);
		renderer.setYAxisMax(maxValue);
		// Thins labels more than the older day renderer: labels[0] at x = 2, then every twentieth
		// label at x = i + 2, so index 20 lands at x = 22.
		for (int i = 0; i < labels.length; i++) {
			if (i == 0) {
				renderer.addXTextLabel(2, labels[0]);
			} else {
				if (i % 20 == 0)
					renderer.addXTextLabel(i + 2, labels[i]);
			}
		}
		// Passes 30 where the bar renderers pass 0, so automatic numeric x labels are requested
		// alongside the text labels.
		renderer.setXLabels(30);
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setGridColor(gridColor);
		renderer.addSeriesRenderer(r);
		renderer.setAxesColor(gridColor);
		renderer.setLabelsColor(labelColor);
		renderer.setXLabelsColor(labelColor);
		// Y label color is set for scale 0 only, the scale used by the single series.
		renderer.setYLabelsColor(0, labelColor);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);
		return renderer;
	}

	/**
	 * Same as a_getDayDateRenderer, but it uses triangle markers, leaves the area under the line
	 * unfilled and labels more often.
	 */
	public XYMultipleSeriesRenderer a_getDayDateRenderer_new(String[] labels, double maxValue, double minValue, int lineColor, int labelColor, int gridColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int metrcis = MainActivity.getMetrics();
		if (metrcis == DisplayMetrics.DENSITY_XHIGH) {
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(23);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		} else if (metrcis == DisplayMetrics.DENSITY_HIGH) {
			renderer.setLabelsTextSize(15);
			renderer.setLegendTextSize(17);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		} else {
			renderer.setLabelsTextSize(9);
			renderer.setLegendTextSize(9);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		}
		if (display.widthPixels == 720 && display.heightPixels == 1280) {
			renderer.setLabelsTextSize(18);
			renderer.setLegendTextSize(18);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		}
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		renderer.setShowGrid(true, false);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(lineColor);
		r.setLineWidth(3);
		r.setPointStyle(PointStyle.TRIANGLE);
		r.setFillBelowLine(false);
		r.setFillBelowLineColor(lineColor);
		r.setFillPoints(true);
		renderer.setXAxisMin(1);
		renderer.setYLabels(8);
		renderer.setYAxisMin(minValue);
		renderer.setYAxisMax(maxValue);
		// labels[0] goes at x = 2, while later labels use an offset of one: index 3 at x = 4,
		// index 6 at x = 7, index 9 at x = 10.
		for (int i = 0; i < labels.length; i++) {
			if (i == 0) {
				renderer.addXTextLabel(2, labels[0]);
			} else {
				if (i % 3 == 0)
					renderer.addXTextLabel(i + 1, labels[i]);
			}
		}
		renderer.setXLabels(30);
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setGridColor(gridColor);
		renderer.addSeriesRenderer(r);
		renderer.setAxesColor(gridColor);
		renderer.setLabelsColor(labelColor);
		renderer.setXLabelsColor(labelColor);
		renderer.setYLabelsColor(0, labelColor);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);
		return renderer;
	}

	/**
	 * Filled-line variant with fixed sizes that ignore density and screen size. Every label is
	 * placed, one per point.
	 */
	public XYMultipleSeriesRenderer a_getDayDateRenderer_new_local_down(String[] labels, double maxValue, double minValue, int lineColor, int labelColor, int gridColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setLabelsTextSize(25);
		renderer.setLegendTextSize(25);
		renderer.setMargins(new int[] { 0, 80, 45, 50 });
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		renderer.setShowGrid(true, false);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(lineColor);
		r.setLineWidth(3);
		r.setPointStyle(PointStyle.POINT);
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(lineColor);
		r.setFillPoints(true);
		renderer.setXAxisMin(1);
		renderer.setYLabels(8);
		renderer.setYAxisMin(minValue);
		renderer.setYAxisMax(maxValue);
		// Label i sits at x = i + 1 for every i, so a long label list is drawn in full with no
		// thinning.
		for (int i = 0; i < labels.length; i++) {
			renderer.addXTextLabel(i + 1, labels[i]);
		}

		renderer.setXLabels(30);
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setGridColor(gridColor);
		renderer.addSeriesRenderer(r);
		renderer.setAxesColor(gridColor);
		renderer.setLabelsColor(labelColor);
		renderer.setXLabelsColor(labelColor);
		renderer.setYLabelsColor(0, labelColor);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);

		return renderer;
	}

	/**
	 * Same fixed-size layout as the _local_down variant, but with a thinner line and no fill under
	 * it.
	 */
	public XYMultipleSeriesRenderer a_getDayDateRenderer_new_local(String[] labels, double maxValue, double minValue, int lineColor, int labelColor, int gridColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setLabelsTextSize(25);
		renderer.setLegendTextSize(25);
		renderer.setMargins(new int[] { 0, 80, 45, 50 });
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		renderer.setShowGrid(true, false);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(lineColor);
		r.setLineWidth(2);
		r.setPointStyle(PointStyle.POINT);
		r.setFillBelowLine(false);
		r.setFillBelowLineColor(lineColor);
		r.setFillPoints(true);
		renderer.setXAxisMin(1);
		renderer.setYLabels(8);
		renderer.setYAxisMin(minValue);
		renderer.setYAxisMax(maxValue);
		for (int i = 0; i < labels.length; i++) {
			renderer.addXTextLabel(i + 1, labels[i]);
		}
		renderer.setXLabels(30);
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setGridColor(gridColor);
		renderer.addSeriesRenderer(r);
		renderer.setAxesColor(gridColor);
		renderer.setLabelsColor(labelColor);
		renderer.setXLabelsColor(labelColor);
		renderer.setYLabelsColor(0, labelColor);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);
		return renderer;
	}

	/**
	 * Bar renderer that shows each bar's value on the chart. The left margin is sized from
	 * maxValue, and labels are reshaped before they are placed.
	 */
	public XYMultipleSeriesRenderer a_getMonthBarRenderer(String[] labels, double maxValue, double minValue, int titleColor, int barColor, int bgColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();

		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(25);
		renderer.setLegendTextSize(10);

		// 左边距随最大值的字符长度加宽
		int length = ("" + maxValue).length();

		if (length <= 2) {
			renderer.setMargins(new int[] { 10, 40, 25, 10 });
		} else if (length == 3) {
			renderer.setMargins(new int[] { 10, 55, 25, 10 });

		} else if (length == 4) {
			renderer.setMargins(new int[] { 10, 65, 25, 10 });

		} else if (length == 5) {
			renderer.setMargins(new int[] { 10, 80, 25, 10 });

		} else if (length == 6) {
			renderer.setMargins(new int[] { 10, 100, 25, 10 });

		} else {
			renderer.setMargins(new int[] { 10, 115, 25, 10 });

		}
		renderer.setShowGrid(true, false);
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(labels.length + 0.5);
		renderer.setYLabels(15);
		renderer.setYAxisMin(minValue);
		// Raises the top of the y axis by a fifth to leave space for the value text above the
		// tallest bar; a maxValue of 50 gives an axis top of 60.
		renderer.setYAxisMax(maxValue + maxValue / 5);
		renderer.setAxesColor(bgColor);
		renderer.setLabelsColor(titleColor);
		renderer.setXLabelsColor(titleColor);
		renderer.setYLabelsColor(0, titleColor);

		renderer.setBarSpacing(0.2);
		String[] l = new String[labels.length];
		for (int i = 0; i < labels.length; i++) {
			l[i] = labels[i];
		}

		// More than nine labels are thinned to even indexes at x = i + 1 and cut to two characters
		// plus "H", so a cleaned "0830" shows as "08H". Cleaned strings of one character or empty
		// are left as they are.
		if (l.length > 9) {
			renderer.setXLabelsAngle(0);
			for (int i = 0; i < l.length; i++) {
				if (i % 2 == 0) {
					String string = StringUtils.removeAnyTypeStr(l[i]);
					if (!"".equals(string) && string.length() > 1)
						string = string.substring(0, 2) + "H";
					renderer.addXTextLabel(i + 1, string);
				}
			}
		} else {
			// With nine or fewer labels, each cleaned label longer than five characters keeps only
			// what follows its fifth character, so a ten-character string keeps its last five.
			renderer.setXLabelsAngle(-15);
			for (int i = 0; i < l.length; i++) {
				String string = StringUtils.removeAnyTypeStr(l[i]);
				if (!"".equals(string) && string.length() > 5)
					string = string.substring(5);
				renderer.addXTextLabel(i + 1, string);
			}
		}

		renderer.setXLabels(0);
		renderer.setAntialiasing(true); // 抗锯齿
		renderer.setShowGrid(true, true); // 显示表格，xy
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		// Runs after both branches above, so the final x label angle is 0 whichever branch set it.
		renderer.setXLabelsAngle(0.f);

		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(barColor);
		// Each bar's value is drawn centred on the bar, 5 units from it, in text size 15.
		r.setDisplayChartValues(true);
		r.setChartValuesTextSize(15);
		r.setChartValuesSpacing(5);
		r.setChartValuesTextAlign(Align.CENTER);
		renderer.addSeriesRenderer(r);

		// Replaces the 0.2 spacing set earlier, so the renderer keeps 10.
		renderer.setBarSpacing(10);
		renderer.setGridColor(bgColor);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);

		return renderer;

	}

	/**
	 * Transparent-background form of getYearBarRenderer. bgColor colors the axes and grid, and
	 * titleColor colors all the labels.
	 */
	public XYMultipleSeriesRenderer a_getYearBarRenderer(String[] labels, double maxValue, double minValue, int titleColor, int barColor, int bgColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int metrcis = MainActivity.getMetrics();
		if (metrcis == DisplayMetrics.DENSITY_XHIGH) {
			renderer.setLabelsTextSize(17);
			renderer.setLegendTextSize(17);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		} else if (metrcis == DisplayMetrics.DENSITY_HIGH) {
			renderer.setLabelsTextSize(15);
			renderer.setLegendTextSize(15);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		} else {
			renderer.setLabelsTextSize(11);
			renderer.setLegendTextSize(12);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		}
		if (display.widthPixels == 720 && display.heightPixels == 1280) {
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(20);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		}
		renderer.setShowGrid(true, true);
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(labels.length + 0.5);
		renderer.setYLabels(8);
		renderer.setYAxisMin(minValue);
		renderer.setYAxisMax(maxValue);
		renderer.setAxesColor(bgColor);
		renderer.setLabelsColor(titleColor);
		renderer.setXLabelsColor(titleColor);
		renderer.setYLabelsColor(0, titleColor);
		renderer.setBarSpacing(0.2);
		int j = 1;
		String[] l = new String[labels.length + 1];
		l[0] = "";
		for (int i = 0; i < labels.length; i++) {
			l[j] = labels[i];
			j++;
		}
		// Same thinning as getYearBarRenderer: a blank at x = 0, then text only at even x, taken
		// from the shifted copy l.
		for (int i = 0; i < l.length; i++) {
			if (i == 0) {
				renderer.addXTextLabel(i, "");
			} else {
				if (i % 2 == 0) {
					renderer.addXTextLabel(i, l[i]);
				}
			}
		}
		renderer.setXLabels(0);
		renderer.setAntialiasing(true);
		renderer.setShowGrid(true, true);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(barColor);
		r.setStroke(BasicStroke.DASHED);
		renderer.addSeriesRenderer(r);
		renderer.setGridColor(bgColor);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);
		return renderer;

	}

	/**
	 * Transparent-background form of getTotalBarRenderer, labelling every bar at x = 1..n with a
	 * blank at x = 0.
	 */
	public XYMultipleSeriesRenderer a_getTotalBarRenderer(String[] labels, double maxValue, double minValue, int titleColor, int barColor, int bgColor) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		int metrcis = MainActivity.getMetrics();
		if (metrcis == DisplayMetrics.DENSITY_XHIGH) {
			renderer.setLabelsTextSize(17);
			renderer.setLegendTextSize(17);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		} else if (metrcis == DisplayMetrics.DENSITY_HIGH) {
			renderer.setLabelsTextSize(15);
			renderer.setLegendTextSize(15);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		} else {
			renderer.setLabelsTextSize(12);
			renderer.setLegendTextSize(12);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		}
		if (display.widthPixels == 720 && display.heightPixels == 1280) {
			renderer.setLabelsTextSize(20);
			renderer.setLegendTextSize(20);
			renderer.setMargins(new int[] { 25, 70, 10, 70 });
		}
		renderer.setShowGrid(true, true);
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(labels.length + 0.5);
		renderer.setYLabels(8);
		renderer.setYAxisMin(minValue);
		renderer.setYAxisMax(maxValue);
		renderer.setAxesColor(bgColor);
		renderer.setLabelsColor(titleColor);
		renderer.setXLabelsColor(titleColor);
		renderer.setYLabelsColor(0, titleColor);
		renderer.setBarSpacing(0.2);
		int j = 1;
		String[] l = new String[labels.length + 1];
		l[0] = "";
		for (int i = 0; i < labels.length; i++) {
			l[j] = labels[i];
			j++;
		}
		// Adds all n + 1 entries of l, including the blank at index 0.
		for (int i = 0; i < l.length; i++) {
			renderer.addXTextLabel(i, l[i]);
		}
		renderer.setXLabels(0);
		renderer.setAntialiasing(true);
		renderer.setShowGrid(true, true);
		renderer.setYLabelsAlign(Align.RIGHT);
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(barColor);
		r.setStroke(BasicStroke.DASHED);
		renderer.addSeriesRenderer(r);
		renderer.setGridColor(bgColor);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(false, false);
		return renderer;

	}

}
