package com.priroto.yeritools.math;

import java.util.Iterator;

/**
 * Endless source of values in [0,1) that keep far apart: each round splits every gap of the
 * previous ones into base parts (the radical inverse of 0, 1, 2, ... in that base). Base 3 gives
 * 0, 1/3, 2/3, 1/9, 4/9, 7/9, 2/9, ...
 */
public class FractalIterator implements Iterator<Double> {
	private final int base;
	private long count = 0;

	public FractalIterator(int base){
		this.base = base;
	}

	@Override
	public boolean hasNext() {
		return true;
	}

	@Override
	public Double next() {
		double value = 0;
		double unit = 1.0/base;
		for(long n = count++; n>0; n/=base, unit/=base){
			value += (n%base)*unit;
		}
		return value;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
