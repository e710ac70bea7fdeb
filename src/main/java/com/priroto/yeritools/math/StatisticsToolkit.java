package com.priroto.yeritools.math;

import com.priroto.yeritools.text.StringToolkit;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;

public class StatisticsToolkit {

	/**
	 * The quantifier of a filter set: EXISTENTIAL accepts when some filter accepts, UNIVERSAL only
	 * when every filter does.
	 */
	public static enum PredicateQuantifier {
		EXISTENTIAL(true), UNIVERSAL(false);

		private final boolean stopSearchingValue;

		private PredicateQuantifier(boolean stopSearchingValue){
			this.stopSearchingValue = stopSearchingValue;
		}

		public boolean getStopSearchingValue(){
			return stopSearchingValue;
		}
	}

	/**
	 * {0, 1, ..., n-1}
	 */
	public static double[] indexAsValueDoubleArray(int n){
		double[] values = new double[n];
		for(int i=0; i<n; i++){
			values[i] = i;
		}
		return values;
	}

	/**
	 * {min, max} of the numeric strings; null and "null" entries are skipped as absent values.
	 */
	public static double[] getMinMax(Collection<? extends String> values){
		double[] minmax = new double[]{Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY};
		for(String value : values){
			if(value==null || value.trim().equalsIgnoreCase("null")) continue;
			double d = Double.parseDouble(value);
			minmax[0] = Math.min(minmax[0], d);
			minmax[1] = Math.max(minmax[1], d);
		}
		return minmax;
	}

	/**
	 * A tick unit of 1, 2 or 5 times a power of ten that cuts the range into about ten ticks, e.g.
	 * 50 gives 5 and 0.3 gives 0.02.
	 */
	public static double getTickNumber(double range){
		double rough = range/10;
		double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
		double normalized = rough/magnitude;
		double nice = (normalized<1.5) ? 1 : (normalized<3.5) ? 2 : (normalized<7.5) ? 5 : 10;
		return nice*magnitude;
	}

	/**
	 * {index of the minimum, index of the maximum}; the first one wins a tie.
	 */
	public static int[] getMinMaxIndex(short[] values){
		int[] indexArray = new int[]{0, 0};
		for(int i=1; i<values.length; i++){
			if(values[i]<values[indexArray[0]]) indexArray[0] = i;
			if(values[i]>values[indexArray[1]]) indexArray[1] = i;
		}
		return indexArray;
	}

	/**
	 * One {key, value} row per entry, in the map's iteration order.
	 */
	public static double[][] toDoubleArray(Map<? extends Number, ? extends Number> map){
		double[][] array = new double[map.size()][];
		int i = 0;
		for(Map.Entry<? extends Number, ? extends Number> entry : map.entrySet()){
			array[i++] = new double[]{entry.getKey().doubleValue(), entry.getValue().doubleValue()};
		}
		return array;
	}

	public static double[][] transpose(double[][] array){
		int columnCount = (array.length==0) ? 2 : array[0].length;
		double[][] transposed = new double[columnCount][array.length];
		for(int i=0; i<array.length; i++){
			for(int j=0; j<columnCount; j++){
				transposed[j][i] = array[i][j];
			}
		}
		return transposed;
	}

	public static void checkValueIncreasing(double min, double max){
		if(!(min<max)){
			throw new IllegalArgumentException("The minimum (" + min + ") must be smaller than the maximum (" + max + ")");
		}
	}

	/**
	 * Where value lies between min (0) and max (1).
	 */
	public static double getProportion(double min, double max, double value){
		return (value-min)/(max-min);
	}

	/**
	 * The value at the given proportion between min (0) and max (1).
	 */
	public static double getValue(double min, double max, double proportion){
		return min + proportion*(max-min);
	}

	/**
	 * Shannon entropy in bits; zero proportions add nothing.
	 */
	public static double getEntropy(Double[] proportions){
		double entropy = 0;
		for(Double p : proportions){
			if(p>0) entropy -= p*Math.log(p)/Math.log(2);
		}
		return entropy;
	}

	public static int getSign(double d){
		return (int)Math.signum(d);
	}

	/**
	 * The confusion matrix, true classes by row and predicted classes by column, each count
	 * right-aligned in width characters, followed by the accuracy of each row and overall.
	 */
	public static String classificationAccuracyToString(int[][] matrix, int width){
		DecimalFormat format = new DecimalFormat("0.000");
		String newLine = StringToolkit.newLine();
		StringBuilder builder = new StringBuilder();
		int correct = 0, total = 0;
		for(int i=0; i<matrix.length; i++){
			int rowSum = 0;
			for(int count : matrix[i]){
				builder.append(String.format(" %" + width + "d", count));
				rowSum += count;
			}
			builder.append(" | ").append(format.format((double)matrix[i][i]/rowSum)).append(newLine);
			correct += matrix[i][i];
			total += rowSum;
		}
		builder.append("accuracy: ").append(format.format((double)correct/total));
		return builder.toString();
	}
}
