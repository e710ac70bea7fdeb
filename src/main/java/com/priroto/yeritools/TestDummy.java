package com.priroto.yeritools;

/**
 * Bean with one read/write property, filled by RTTIToolkit's main.
 */
public class TestDummy {
	private double scale;

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	@Override
	public String toString() {
		return "TestDummy[scale=" + scale + "]";
	}
}
