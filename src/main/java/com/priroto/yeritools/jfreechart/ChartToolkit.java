/*
 * Builds JFreeChart datasets from nested maps and arrays, and adjusts plots and renderers.
 * createPaintArray walks the same map that createPieDataset takes, so its paints line up with the
 * pie sections when both iterate that map in the same order. setPaintForRenderer assigns paints by
 * series index. Category data comes out sorted and padded with zeros, and MappedNumberAxis and
 * addBackgroundRange change how an XYPlot draws its axis and background.
 */
package com.priroto.yeritools.jfreechart;

import com.priroto.yeritools.math.StatisticsToolkit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.DefaultIntervalXYDataset;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

public class ChartToolkit {

	/**
	 * Paint that createPaintArray uses for any key with no entry in the label map; it is public
	 * and mutable, so changing it affects later calls.
	 */
	public static Paint defaultPaint = Color.darkGray;
	
	public static PieDataset createPieDataset(Map<String,? extends Number> valueMap){
		DefaultPieDataset dataset = new DefaultPieDataset();
		for(Map.Entry<String,? extends Number> entry:valueMap.entrySet()){
			dataset.setValue(entry.getKey(), entry.getValue());
		}
		return dataset;
	}

	public static Paint[] createPaintArray(Map<String,? extends Number> valueMap, Map<? extends String, ? extends Paint> labelPaintMap){
		Paint[] paintArray = new Paint[valueMap.size()];
		Iterator<String> keyIterator = valueMap.keySet().iterator();
		// One paint per key, in the map's key iteration order; a key missing from labelPaintMap,
		// or mapped to null, gets defaultPaint.
		for(int i=0; i<valueMap.size(); i++){
			String key=keyIterator.next();
			Paint paint=labelPaintMap.get(key);
			paintArray[i] = (paint==null?defaultPaint:paint);
		}
		return paintArray;
	}
	
	public static <T1 extends Comparable<? super T1>, T2 extends Comparable<? super T2>>
	CategoryDataset createCategoryDataset(Map<T1,? extends Map<T2,? extends Number>> map){
		return buildCategoryDataset(map);
	}
	
	public static <T1 extends Comparable<? super T1>, T2 extends Comparable<? super T2>>
	CategoryDataset buildCategoryDataset(Map<T1,? extends Map<T2,? extends Number>> map) {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		// Columns are the union of every inner map's keys, sorted by the TreeSet, so every row
		// gets the same columns even when its own map lacks some of them.
		Set<T2> t2KeySet = new TreeSet<T2>();
		for(T1 t1 : map.keySet()){
			Map<T2,? extends Number> countMap = map.get(t1);
			t2KeySet.addAll(countMap.keySet());
		}
		
		// Rows are added in sorted order. Example: {a={x=1}, b={y=2}} gives rows a and b and
		// columns x and y, with cells a/y and b/x filled as 0.
		for(T1 t1 : new TreeSet<T1>(map.keySet())){
			Map<T2,? extends Number> countMap = map.get(t1);
			for(T2 t2 : t2KeySet){
				Number value=countMap.get(t2);
				
				Number numberValue = (value==null? Integer.valueOf(0):value);

				dataset.setValue(numberValue, t1, t2);
			}
		}
		
		return dataset;
	}
	
	public static <T extends Comparable<? super T>> XYDataset 
	createXYDatasetFromValueMap(Map<T, ? extends Map<? extends Number,? extends Number>> map) {
		DefaultXYDataset dataset = new DefaultXYDataset();
		
		for(T key:map.keySet()){
			Map<? extends Number, ? extends Number> pairMap=map.get(key);
			// DefaultXYDataset.addSeries takes a two-row array, x values then y values, so the
			// pairs must come out of transpose in that shape.
			double[][] seriesData= StatisticsToolkit.transpose( StatisticsToolkit.toDoubleArray(pairMap) );
			
			dataset.addSeries(key, seriesData);
		}
		
		return dataset;
	}

	public static <T extends Comparable<? super T>> IntervalXYDataset 
	createIntervalXYDatasetFromValueMap(Map<T, ? extends Map<? extends Number,? extends Number>> map) {
		DefaultIntervalXYDataset dataset = new DefaultIntervalXYDataset();
		
		for(T key:map.keySet()){
			Map<? extends Number, ? extends Number> pairMap=map.get(key);
			// DefaultIntervalXYDataset.addSeries needs six rows: x, start x, end x, y, start y,
			// end y. Each interval is the point itself.
			double[][] xy= StatisticsToolkit.transpose( StatisticsToolkit.toDoubleArray(pairMap) );
			double[][] seriesData= new double[][]{xy[0], xy[0], xy[0], xy[1], xy[1], xy[1]};
			
			dataset.addSeries(key, seriesData);
		}
		
		return dataset;
	}
	
	public static XYDataset 
	createXYDatasetFromDoubleArray(Map<String, double[][]> map){
		DefaultXYDataset dataset = new DefaultXYDataset();
		
		for(String name : map.keySet()){
			// Each array is passed straight through, so it must already hold two rows of equal
			// length, x then y.
			double[][] seriesData = map.get(name);
			dataset.addSeries(name, seriesData);			
		}
		
		return dataset;
	}
	
	public static void setPaintForRenderer(XYItemRenderer renderer, Paint[] paintArray){
		// Series index i gets paintArray[i], so the array's order must match the order of the
		// dataset's series.
		for(int i=0; i<paintArray.length; i++){
			renderer.setSeriesPaint(i, paintArray[i]);
		}		
	}

	/**
	 * Number axis whose ticks are exactly the list given to setNumberTickList, whatever the data
	 * range or drawing area; until a list is set, it draws no ticks.
	 */
	public static class MappedNumberAxis extends NumberAxis{
		private static final long serialVersionUID = 1L;
		
		private List<NumberTick> numberTickList = new ArrayList<NumberTick>();
		
		@Override
		public List<NumberTick> refreshTicks(Graphics2D g2, AxisState state,
		        Rectangle2D dataArea, RectangleEdge edge) {
			return numberTickList;
		}
		
		
		public void setNumberTickList(List<NumberTick> numberTickList) {
			this.numberTickList=numberTickList;
		}
		
		
	}

	public static void addBackgroundRange(XYPlot plot, double[] minmax, Paint paint) {
		// minmax[0] is the start and minmax[1] the end of the shaded domain range. The label shows
		// both with two decimals, so {1.5, 3.25} gives confidence interval [1.50,3.25]. BACKGROUND
		// draws the marker behind the data.
		Marker marker = new IntervalMarker(minmax[0], minmax[1], paint,
		        new BasicStroke(2.0f), null, null, 1.0f);
		DecimalFormat format = new DecimalFormat("0.00");
		marker.setLabel("confidence interval [" + format.format(minmax[0]) + ","
		        + format.format(minmax[1]) + "]");
		marker.setLabelAnchor(RectangleAnchor.RIGHT);
		marker.setLabelFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 10));
		marker.setLabelTextAnchor(TextAnchor.BASELINE_RIGHT);
		plot.addDomainMarker(marker, Layer.BACKGROUND);
	}
	
}
