/*
 * Mutable pair of doubles holding one complex number's two parts.
 */
package com.obnoza.equation.basics;

public class DoublePlural {
	/**
	 * Public fields; callers read and change both parts directly.
	 */
	public double x,y;
	public DoublePlural(double a,double b){
		x=a;//实部
		y=b;//虚部
	}
}
