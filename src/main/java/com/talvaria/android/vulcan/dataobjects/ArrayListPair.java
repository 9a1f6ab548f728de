/*
 * Holds two raw lists side by side by reference; the constructor and setters store the given lists
 * as they are, so changes made through a getter's result show in this pair.
 */
package com.talvaria.android.vulcan.dataobjects;

import java.util.ArrayList;

public class ArrayListPair{

    ArrayList first;
    ArrayList second;

    public ArrayListPair(ArrayList first, ArrayList second){
        this.first = first;
        this.second = second;
    }

    public ArrayList getFirst(){
        return this.first;
    }

    public void setFirst(ArrayList first){
        this.first = first;
    }

    public ArrayList getSecond(){
        return this.second;
    }

    public void setSecond(ArrayList second){
        this.second = second;
    }
}
