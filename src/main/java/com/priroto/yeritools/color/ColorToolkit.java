package com.priroto.yeritools.color;

import com.priroto.yeritools.math.StatisticsToolkit;
import com.priroto.yeritools.text.StringToolkit;

import java.awt.Color;
import java.awt.Paint;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;

public class ColorToolkit {
	
	public static void main(String[] args){
	}
	
	private static void test01(){
		for(int i=0; i<255; i++){
			String hexString=Integer.toHexString(i);
			String newHexString=StringToolkit.addBufferFront(hexString, '0', 2);
			System.out.println(newHexString);
		}
		
	}
	/**
	 * Returns size Colors equally distributed from color1 to color2 (interpolation: 0=color1; 1=color2)
	 * @param color1 color to start
	 * @param color2 color to end
	 * @param size size>0 size=1 will return original color only. size>1 will equally distribute from front to end.
	 * @return Color[] weighted average of color1 and color2
	 */
	public static Color[] interpolate(Color color1, Color color2, int size){
		if(size <= 0) throw new IllegalArgumentException("Color count '" + size + "' <= 0");
		if(size==1) return new Color[]{color1};
		
		//create return array
		Color[] returnValue = new Color[size];
		for(int i=0; i<returnValue.length; i++){
			// i/(size-1) spreads the steps evenly from 0 to 1. For example, size 3 gives 0, 0.5
			// and 1.
			double proportion=(double)(i)/(size-1);
			returnValue[i]=getWeightedAverage(color1, color2, proportion);
		}
		return returnValue;
	}
	public static int[] getRGBAArray(Color color){
		return new int[]{color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()};
	}
	
	public static int[] getRGBArray(Color color){
		return new int[]{color.getRed(), color.getGreen(), color.getBlue()};
	}

	/**
	 * @param color Color to convert
	 * @return HexCode of color
	 */
	public static String getRGBString(Color color){
		int[] colorArray = ColorToolkit.getRGBArray(color);

		StringBuilder builder = new StringBuilder();
		// Alpha is left out, and Integer.toHexString gives lowercase digits. Each component goes
		// through addBufferFront with '0' and width 2, giving six characters such as "ff0000" for
		// pure red.
		for(int colorValue : colorArray){
			builder.append(StringToolkit.addBufferFront(Integer.toHexString(colorValue), '0', 2));
		}
		return builder.toString();
	}

	public static Color getWeightedAverage(Color color1, Color color2, double proportion){
		int[] fromArray=getRGBAArray(color1);
		int[] toArray=getRGBAArray(color2);
		
		// The cast truncates, so 0 and 255 at 0.5 give 127. A proportion outside 0..1 can push a
		// component outside 0..255, which the Color constructor rejects with
		// IllegalArgumentException.
		int newR=(int)(toArray[0]*proportion + fromArray[0]*(1-proportion));
		int newG=(int)(toArray[1]*proportion + fromArray[1]*(1-proportion));
		int newB=(int)(toArray[2]*proportion + fromArray[2]*(1-proportion));
		int newA=(int)(toArray[3]*proportion + fromArray[3]*(1-proportion));

		return new Color(newR, newG, newB, newA);
	}
	/**
	 * Creates a color by a HSB model
	 * @param hue 0.000000 ~ 1.000000
	 * @param saturation 0.000000 ~ 1.000000
	 * @param brightness 0.000000 ~ 1.000000
	 * @return Color 
	 */
	public static Color createByHSB(float hue, float saturation, float brightness){
		// Color(int) ignores the top byte, so the result is always opaque.
		return new Color(Color.HSBtoRGB(hue, saturation, brightness));
	}

	/**
	 * @return Map which key is value of valueSet and value is color
	 */
	public static Map<Number,Color> createColorMap(SortedSet<? extends Number> valueSet, Color startColor, Color endColor){
		// The set's first and last elements act as the ends of the range. An empty set makes
		// first() throw NoSuchElementException.
		double from=valueSet.first().doubleValue();
		double to=valueSet.last().doubleValue();
		
		Map<Number,Color> returnMap=new HashMap<Number,Color>();
		
		for(Number value : valueSet){
			double proportion=StatisticsToolkit.getProportion(from,to,value.doubleValue());
			Color color=ColorToolkit.getWeightedAverage(startColor, endColor, proportion);
			// Keys are the set's own Number objects, so a lookup must use an equal Number of the
			// same type; Integer 1 does not find Double 1.0.
			returnMap.put(value, color);
		}
		return returnMap;
	}
	
	/**
	 * Sets only the alpha value of original color
	 * @param color
	 * The color to tamper
	 * @param alphaValue
	 * Alpha value from 0~255
	 * @return Color with the same RGB values and alpha value.
	 */
	public static Color setAlphaValueOnly(Color color, int alphaValue){
		return new Color(color.getRed(),color.getGreen(),color.getBlue(),alphaValue);
	}

	/**
	 * Sets only the alpha value of the Colors in the original Paint array
	 * @param paintArray
	 * The Paints to tamper
	 * @param alphaValue
	 * Alpha value from 0~255
	 * @return Paint array with Colors given the alpha value; other Paints unchanged.
	 */
	public static Paint[] setAlphaValueOnly(Paint[] paintArray, int alphaValue){
		Paint[] newPaintArray = new Paint[paintArray.length];
		
		for(int i=0; i<paintArray.length; i++){
			Paint paint = paintArray[i];
			// Entries that are not Color, including null, are kept as they are.
			if(!(paint instanceof Color)){ 
				newPaintArray[i] = paint; 
				continue;
			}
			
			Color color = (Color)paint;
			newPaintArray[i] = ColorToolkit.setAlphaValueOnly(color, alphaValue);
		}
		return newPaintArray;
	}
}
