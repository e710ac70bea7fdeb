/*
 * A JFreeChart XY renderer that colours and shapes each point by its y value rather than by its
 * series. The integer part of y picks which series paint and which sequence shape is drawn. The
 * factory methods register a label, paint and shape per index. initialise captures the dataset
 * that the per-item lookups read, so it must run before getItemPaint or getItemShape. The labels
 * also feed a ChoiceFormat that is built on first use, and makeDrawingSupplier gives a plot the
 * same paints and shapes.
 */
package com.priroto.yeritools.visualization.jfreechart.lib;

import com.priroto.yeritools.math.StatisticsToolkit;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.text.ChoiceFormat;
import java.text.NumberFormat;
import java.util.List;

import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.DrawingSupplier;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

public class ColoredItemRenderer extends XYLineAndShapeRenderer {
	public static final long serialVersionUID = 1L;

	public static ColoredItemRenderer createCommentRenderer(String[] labelStringArray, Paint[] paintSequence, Shape[] shapeSequence) {
		// Null sequences fall back to JFreeChart's default sequences.
		if(paintSequence==null) {paintSequence = DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE;}
		if(shapeSequence==null) {shapeSequence = DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE;}

		// Points only, with no connecting lines.
		ColoredItemRenderer renderer = new ColoredItemRenderer(false, true);
		renderer.setLabelSequence(labelStringArray);
		renderer.setPaintSequence(paintSequence);
		renderer.setShapeSequence(shapeSequence);
		// Sequences shorter than the labels wrap around: with five labels and three paints, index
		// 3 gets paint 0 and index 4 gets paint 1.
		for(int i=0;i<labelStringArray.length;i++) {
			renderer.setSeriesPaint(i, paintSequence[i%paintSequence.length]);
			renderer.setSeriesShape(i, shapeSequence[i%shapeSequence.length]);
		}
		return renderer;
	}
	
	public static ColoredItemRenderer createCommentRenderer(List<? extends String> labelStringArray, List<? extends Paint> paintSequence, List<? extends Shape> shapeSequence) {
		// A null paint or shape list stays null, so the array version applies the defaults.
		String[] labelArray = labelStringArray.toArray(new String[0]);

		Paint[] paintSequenceArray = paintSequence==null ? null : paintSequence.toArray(new Paint[0]); 
		Shape[] shapeSequenceArray = shapeSequence==null ? null : shapeSequence.toArray(new Shape[0]); 
		return createCommentRenderer(labelArray, paintSequenceArray, shapeSequenceArray);
	}
	
	public DrawingSupplier makeDrawingSupplier() {
		return new DefaultDrawingSupplier(paintSequence, DefaultDrawingSupplier.DEFAULT_OUTLINE_PAINT_SEQUENCE,
				DefaultDrawingSupplier.DEFAULT_STROKE_SEQUENCE, DefaultDrawingSupplier.DEFAULT_OUTLINE_STROKE_SEQUENCE,
				this.shapeSequence);
	}

	private NumberFormat numberFormat = null;
	public NumberFormat getNumberFormat() {
		// The format is built once and cached, so changing the label sequence later does not alter
		// a format already built.
		if(numberFormat!=null) {return numberFormat;}
		
		int labelLength = labelSequence.length;
		double[] limits = StatisticsToolkit.indexAsValueDoubleArray(labelLength); 
		numberFormat = new ChoiceFormat(limits, labelSequence);
		return numberFormat;
	}
	
	private String[] labelSequence = {"low","med","high"};
	private Paint[] paintSequence = DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE;
	private Shape[] shapeSequence = DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE;
	
	public void setLabelSequence(String[] labelSequence) {this.labelSequence = labelSequence;}
	
	public void setPaintSequence(Paint[] paintSequence) {this.paintSequence = paintSequence;}
	
	public Paint[] getPaintSequence() {return paintSequence;}
	
	public void setShapeSequence(Shape[] shapeSequence) {this.shapeSequence = shapeSequence;}
	
	public Shape[] getShapeSequence() {return shapeSequence;}
	
	private ColoredItemRenderer() {
		init();
	}
	
	private ColoredItemRenderer(boolean lines, boolean shapes) {
		super(lines,shapes);
		init();
	}
	

	protected void init() {
	}

	private XYDataset renderedDataset;
	@Override
	public XYItemRendererState initialise(Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset dataset, PlotRenderingInfo info) {
		this.renderedDataset = dataset;
		
		return super.initialise(g2, dataArea, plot, dataset, info);
	}
	
	@Override
	final public Paint getItemPaint(int series, int item) {
		// A y value of 2.7 truncates to 2, so the point takes the paint registered for series 2,
		// whatever series it belongs to.
		double yValue = renderedDataset.getYValue(series, item);
		
		int seriesIndex = (int) yValue;
		return super.getItemPaint(seriesIndex, 0);
	}

	final public Shape getItemShape(int series, int item) {
		double yValue = renderedDataset.getYValue(series, item);
		int seriesIndex = (int) yValue;
		
		Shape[] shapesSequence = getShapeSequence(); 
		// The shape choice wraps by the sequence length, so y = 4 with three shapes gives shape 1.
		return shapesSequence[seriesIndex%shapesSequence.length];
	}
}
