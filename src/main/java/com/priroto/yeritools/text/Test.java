/*
 * Console experiments with number and string formatting, plus a call that renders a 5x5 integer
 * table through StatisticsToolkit; main runs only test03.
 */
package com.priroto.yeritools.text;

import com.priroto.yeritools.math.StatisticsToolkit;

import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;

public class Test {

    public static void main(String[] args) {
        test03();
    }

    private static int[] values = new int[] { 43, 1234, 245, 3, 1 };

    protected static void test01() {
        DecimalFormat format = new DecimalFormat("####");
        for (int value : values) {
            System.out.println(format.format(value));
        }
    }

    protected static void test02() {
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.US);
        // Positional indices reverse the arguments, so sb receives " d  c  b  a", each padded to
        // width 2.
        formatter.format("%4$2s %3$2s %2$2s %1$2s", "a", "b", "c", "d");
        System.out.print("'");
        // Pads "ad" to width 3, so the console shows ' ad'.
        System.out.printf("%1$3s", "ad");
        System.out.print("'");
    }

    private static void test03() {
        int[][] values = new int[][] { { 3, 5, 6, 356, 3, },

        { 1234, 5, 325, 26, 5, },

        { 235, 235, 235, 235, 23, },

        { 15, 16, 4, 3, 2 },

        { 235, 6, 3, 6, 4377 },

        };
        System.out.println(StatisticsToolkit.classificationAccuracyToString(values, 4));

    }
}
