/*
 * Yields an endless stream of Colors whose hues come one at a time from a Double iterator, with
 * saturation and brightness defaulting to 0.7 and 1.0. By default the hues come from a
 * FractalIterator(3); createColorArray and generate just pull a given count of colors from next.
 */
package com.priroto.yeritools.color;

import com.priroto.yeritools.math.FractalIterator;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Iterator;

public class DistinctHueColorIterator implements Iterator<Color>{
	private Iterator<Double> hueIterator;
	private float saturation=0.7f;
	private float value=1.0f;

	public DistinctHueColorIterator(){
		this(new FractalIterator(3));
	}
	
	/**
	 * Calls this() first so the hue iterator is set before saturation and brightness are
	 * overridden.
	 */
	public DistinctHueColorIterator(float sat, float value){
		this();
		this.saturation=sat;
		this.value = value;
	}
	
	public DistinctHueColorIterator(Iterator<Double> hueIterator){
		this.hueIterator=hueIterator;
	}
	
	/**
	 * Uses a new iterator with default saturation and brightness, so setters called on other
	 * instances have no effect here.
	 */
	public static Color[] createColorArray(int number){
		
		DistinctHueColorIterator iterator = new DistinctHueColorIterator();
		Color[] colorArray = new Color[number];

		for(int i=0; i<number; i++) {
			colorArray[i] = iterator.next();
		}
		return colorArray;
	}
	/**
	 * Always true, so callers must bound the number of next calls themselves.
	 */
	public boolean hasNext(){
		return true;
	}
	
	public Color[] generate(int generateNumber){
		Color[] colorList=new Color[generateNumber];
		for(int colorNum=0; colorNum<generateNumber; colorNum++){
			Color color=this.next();
			colorList[colorNum]=color;
		}
		return colorList;
	}

	@Override
	public Color next() {
		// The hue iterator's Double is narrowed to float for Color.getHSBColor.
		return Color.getHSBColor(hueIterator.next().floatValue(), this.saturation, this.value);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("remove() impossible with DistinceHueColorIterator!");
		
	}
	
	public static void main(String[] args) throws FileNotFoundException{
		float saturation=0.7f;
		
		Iterator<Double> fractalGen=new FractalIterator(3);
		DistinctHueColorIterator dhci=new DistinctHueColorIterator(fractalGen);
		dhci.setSaturation(saturation);
		
		PrintWriter writer=new PrintWriter(new File("color.html"));
		writer.println("<html><body><table width='600px'>");
		for(int i=0; i<100; i++){
			Color color=dhci.next();
			// Masks off the alpha byte so only the 24-bit RGB part becomes hex.
			int rgbInt=color.getRGB()&0x00FFFFFF;
			String rgb=Integer.toHexString(rgbInt);
			writer.println("<tr><td bgcolor ='#"+rgb+"'>"+rgb+"</td></tr>");
		}
		writer.println("</table></body></html>");
		writer.close();
	}

	public float getSaturation() {
		return saturation;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
