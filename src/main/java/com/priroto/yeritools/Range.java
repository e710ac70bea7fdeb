/*
 * A numeric interval of doubles that maps values to proportions or percentages inside it and
 * clamps values into it. setBoth and the array constructor reject an end below the start. setStart
 * and setEnd accept any value and only repair the order when autoAdjust is on. compareTo sorts
 * ranges by start, and two nested comparators order ranges by start or by end.
 */
package com.priroto.yeritools;

import java.util.Arrays;
import java.util.Comparator;

public class Range implements Comparable<Range>{
    public static class RangeEndComparator implements Comparator<Range>{

        @Override
        public int compare(Range o1, Range o2) {
            // Returns the sign of the difference between the ends. If either end is NaN the
            // difference is NaN, both tests fail, and the result is 1.
            double diff = o1.getEnd() - o2.getEnd();
            return diff<0 ? -1 : diff==0 ? 0 : 1;
        }
        
    }
    
    public static class RangeStartComparator implements Comparator<Range>{
        @Override
        public int compare(Range o1, Range o2) {
            // Applies the same sign rule as RangeEndComparator to the starts.
            double diff = o1.getStart() - o2.getStart();
            return diff<0?-1:(diff==0?0:1);
        }
        
    }

    public static final long serialVersionUID = 1L;
    
    /**
     * A range built with the no-argument constructor keeps NaN at both ends until a setter runs.
     */
    protected double start=Double.NaN;
    protected double end=Double.NaN;
    /**
     * When true, setStart and setEnd move the other end to match rather than leaving end below
     * start.
     */
    private boolean autoAdjust=false;

    public Range() {
    }
    
    public Range(double s, double e) {
        this.setBoth(s,e);
    }
    
    /**
     * Reads the pair as {start, end}. Any length other than 2 is rejected, and setBoth still
     * checks the order.
     */
    @SuppressWarnings("UnnecessaryThis")
    public Range(double[] minmax){        
        int minmaxLength = minmax.length;
        if(minmaxLength != 2)
            throw new IllegalArgumentException("Minmax array has length of " + minmaxLength + "!=2");
        
        this.setBoth(minmax[0], minmax[1]);
    }


    /**
     * Sorts a copy so the caller's array stays untouched, then takes the first and last elements
     * widened to double. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public static Range getMinMaxRange(float[] depth_score){
        float[] copy_depth_score = Arrays.copyOf(depth_score, depth_score.length);
        Arrays.sort(copy_depth_score);

        float min = copy_depth_score[0];
        float max = copy_depth_score[copy_depth_score.length-1];

        return new Range(min,max);
    }
    
    public static Range getMinMaxRange(double[] depth_score){
        double[] copy_depth_score = Arrays.copyOf(depth_score, depth_score.length);
        Arrays.sort(copy_depth_score);

        double min = copy_depth_score[0];
        double max = copy_depth_score[copy_depth_score.length-1];

        return new Range(min,max);
    }
    
    @SuppressWarnings("UnnecessaryThis")
    public void setBoth(double s, double e){
        // NaN fails every comparison, so a NaN at either end passes this check.
        if(e < s)
            throw new IllegalArgumentException("End value (" + e + ") < Start value(" + s + ")");
        
        this.start = s;
        this.end = e;
    }
    
    protected boolean isInIllegalStatus() {
        if(end < start)
            return true;
        else
            return false;
    }

    /**
     * With autoAdjust on, 2~5 becomes 7~7 after setStart(7); with it off, the range is left as
     * 7~5.
     */
    public void setStart(double i) {
        this.start = i;
        if(this.isAutoAdjust()){
            if(this.isInIllegalStatus())
                this.end = this.start;
        }
    }

    public void setEnd(double i) {
        this.end = i;
        if(this.isAutoAdjust()){
            if(this.isInIllegalStatus())
                this.start = this.end;
        }
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public double getLength() {
        return this.getEnd()-this.getStart();
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof Range))
            return false;

        Range r = (Range)o;

        if(this.getStart() == r.getStart() && this.getEnd() == r.getEnd())
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(this.getStart()).hashCode() + Double.valueOf(this.getEnd()).hashCode();
    }

    public boolean equalsRange(double[] minmax){
        if(this.getStart() == minmax[0] && this.getEnd() == minmax[1])
            return true;
        else
            return false;
    }
    
    /**
     * Orders by start only, so ranges with equal starts compare as 0 whatever their ends.
     */
    @Override
    public int compareTo(Range r){
        RangeStartComparator c = new RangeStartComparator();
        return c.compare(this, r);
    }
    
    /**
     * For example, 25 on 10~30 becomes proportion 0.25 and value 15.
     */
    public double getValueFromPercentage(int percent){
        return this.getValueFromProportion(percent/100.0);
    }

    public double getValueFromProportion(double proportion) {
        // Only proportions from 0 to 1 inclusive are accepted, so the result stays between start
        // and end.
        if(proportion < 0 || proportion > 1)
            throw new IllegalArgumentException("Illegal value of proportion (" + proportion + ")");

        return (this.end - this.start) * proportion + this.start;
    }

    /**
     * Inverse of getValueFromProportion: 15 on 10~30 gives 5/20 = 0.25. A value above the end
     * gives more than 1, and a zero-length range divides by zero, giving Infinity or NaN.
     */
    public double getRelativeProportion(double value) {
        double top = value - this.start;
        if(top < 0)
            throw new IllegalArgumentException("End value (" + this.end + ") < value(" + value + ")");

        double bottom = this.end - this.start;
        return top / bottom;
    }

    
    public int getRelativePercentage(double value) {
        // Math.round rounds half up, so a proportion of 0.254 gives 25 and 0.26 gives 26.
        return (int)Math.round(this.getRelativeProportion(value) * 100);
    }

    public String getRangeString() {
        return this.start + "~" + this.end;
    }

    @Override
    public String toString() {
        return this.getRangeString();
    }

    public boolean isAutoAdjust() {
        return autoAdjust;
    }

    public void setAutoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    /**
     * Clamps threshold into the range, both ends included: on 10~30, 5 gives 10, 35 gives 30 and
     * 20 stays 20.
     */
    public double adjust(double threshold) {
        double start = this.getStart();
        double end = this.getEnd();

        if(threshold < start)
            return start;
        if(threshold > end)
            return end;

        return threshold;
    }
}
