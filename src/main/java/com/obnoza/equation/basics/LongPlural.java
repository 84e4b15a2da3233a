package com.obnoza.equation.basics;

/**
 * Plain mutable pair holding a complex value x + yi with long parts, with public fields.
 */
public class LongPlural {
	public long x,y;
	
	public LongPlural(long a,long b){
		x=a;y=b;
	}
}
