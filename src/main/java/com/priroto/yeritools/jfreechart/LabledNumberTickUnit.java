package com.priroto.yeritools.jfreechart;

import java.text.NumberFormat;

import org.jfree.chart.axis.NumberTickUnit;

/**
 * Adds no behaviour to NumberTickUnit; each constructor passes its arguments unchanged to the
 * matching super constructor. The fixed serialVersionUID keeps the serialized form compatible.
 */
public class LabledNumberTickUnit extends NumberTickUnit {

	public static final long serialVersionUID=1L;

	/**
     * Creates a new number tick unit.
     *
     * @param size  the size.
     */
    public LabledNumberTickUnit(double size) {
        super(size);
    }

    /**
     * Creates a new number tick unit that uses a specific formatter for the
     * tick labels.
     *
     * @param size  the size.
     * @param formatter  the number formatter.
     */
    public LabledNumberTickUnit(double size, NumberFormat formatter) {
        super(size, formatter);
    }

    /**
     * Creates a new number tick unit that uses a specific formatter for the
     * tick labels.
     *
     * @param size  the size.
     * @param formatter  the number formatter.
     * @param minorTickCount  the number of minor ticks.
     */
    public LabledNumberTickUnit(double size, NumberFormat formatter,
            int minorTickCount) {
        super(size, formatter, minorTickCount);
    }

}
