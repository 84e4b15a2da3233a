package com.obnoza.equation.basics;

/**
 * Holds two long values; the constructor stores y1 in x and y2 in y.
 */
public class LongPlural {
	public long x,y;
	
	public LongPlural(long y1,long y2){
		x=y1;y=y2;
	}
}
