/*
 * Maps category names to coefficients that multiply values, with 1.0 as the default for every
 * coefficient and for any unknown name.
 */
package com.priroto.yeritools.visualization.jfreechart.lib.model;

import java.util.Arrays;

public class ColumnValueBooster {
	private String[] categories;
	private double[] boostingCoeff = null;

	public static double[] makeDefaultCoeff(int length) {
		double[] d = new double[length];
		Arrays.fill(d, 1.0d);
		return d;
	}
	public ColumnValueBooster(String[] s) {
		this(s, makeDefaultCoeff(s.length));
	}
	
	
	public ColumnValueBooster(String[] s, double[] coeff) {
		// A null coefficient array means all ones; otherwise its length must equal the category
		// count.
		if(coeff==null) {coeff = makeDefaultCoeff(s.length);}
		else if(s.length!=coeff.length) {
			throw new IllegalArgumentException("The length of two arguments are different! '"+s.length+"' and '"+coeff.length+"'");
		}
		
		this.categories = Arrays.copyOf(s, s.length);
		this.boostingCoeff = Arrays.copyOf(coeff, coeff.length);
	}
	
	public double getBoostingCoeff(String s) {
		for(int i=0;i< categories.length;i++) {
			// With categories {"a","b"} and coefficients {2.0, 0.5}, boost("b", 4) gives 2.0 and
			// boost("c", 4) gives 4.0.
			if(!categories[i].equals(s)) {continue;}
			return boostingCoeff[i];
		}
		return 1.0;
	}
	
	public double boost(String s, Number n) {
		return n.doubleValue() * getBoostingCoeff(s);
	}
	
	public int size() {return boostingCoeff.length;}

}
