/*
 * Holds one named set of summary statistics: mean, maximum, minimum, sum, variance, median and
 * total. The values are only stored, never computed, so changing sum, for example, leaves mean as
 * it was, and the figures agree only if the caller sets them together.
 */
package com.talvaria.android.vulcan.dataobjects;

public class MetricRecord{

    double mean, maximum, minimum, sum, variance, median, total;

    String name;


    /**
     * Leaves every number at 0 and name null.
     */
    public MetricRecord(){
    }


    /**
     * Mean comes first and name second, ahead of maximum and minimum, unlike the field declaration
     * order.
     */
    public MetricRecord(double mean, String name, double maximum, double minimum,
                        double sum, double variance, double median, double total){
        this.mean = mean; this.name = name; this.maximum = maximum; this.minimum = minimum;
        this.sum = sum; this.variance = variance; this.median = median; this.total = total;
    }

    public double getMean(){
        return this.mean;
    }

    public void setMean(double mean){
        this.mean = mean;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public void setMaximum(double max){
        this.maximum = max;
    }

    public double getMaximum(){
        return this.maximum;
    }

    public void setMinimum(double min){
        this.minimum = min;
    }

    public double getMinimum(){
        return this.minimum;
    }

    public void setSum(double sum){
        this.sum = sum;
    }

    public double getSum(){
        return this.sum;
    }

    public void setVariance(double variance){
        this.variance = variance;
    }

    public double getVariance(){
        return this.variance;
    }

    public void setMedian(double median){
        this.median = median;
    }

    public double getMedian(){
        return this.median;
    }

    public void setTotal(double total){
        this.total = total;
    }

    public double getTotal(){
        return this.total;
    }
}
