/*
 * Holds three integer counts named first, second and third. The no-argument constructor leaves all
 * three at 0 and the other sets them together; each setter changes one count alone, with no check
 * for negative values.
 */
package com.talvaria.android.vulcan.dataobjects;

public class TierCounts{

    private int first;
    private int second;
    private int third;

    public TierCounts(){

    }

    public TierCounts(int first, int second, int third){
        this.first  = first;
        this.second = second;
        this.third  = third;
    }


    public int getFirst(){
        return this.first;
    }

    public void setFirst(int first){
        this.first = first;
    }

    public int getSecond(){
        return this.second;
    }

    public void setSecond(int second){
        this.second = second;
    }

    public int getThird(){
        return this.third;
    }

    public void setThird(int third){
        this.third = third;
    }
}
