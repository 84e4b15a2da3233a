/*
 * Solves a square system of linear equations by Cramer's rule in double, long or Fraction
 * arithmetic. The constructor takes n and an augmented matrix with n rows whose column n holds the
 * constants, and it computes the determinant of the coefficient block. The caller then checks
 * solvable and calls the matching sd, sl or sf, whose results land in answer or answerf. Each of
 * those builds, for unknown a, the coefficient matrix with column a replaced by the constants and
 * divides its determinant by the main one. For x + y = 3 and x - y = 1 the main determinant is -2
 * and the replaced ones are -4 and -2, giving x = 2 and y = 1.
 */
package com.obnoza.equation.equation;

import com.obnoza.equation.Constant;
import com.obnoza.equation.basics.Fraction;

class Solve {
    double detdx, input[][], det[][][], answer[];// 矩阵方式求解所用参数
    Fraction detfx, inputf[][], detf[][][], answerf[];// 矩阵方式求解所用参数
    long detlx, inputl[][], detl[][][], answerl[];// 矩阵方式求解所用参数
    int numberOfx;
    boolean solvable = true;

    /**
     * Only the square n × n coefficient block goes into the determinant. solvable becomes false
     * when it is 0, and the sd, sl and sf results are meaningful only while solvable is true, since
     * they divide by it.
     */
    Solve(int n, double[][] matrix) {
        input = matrix;
        numberOfx = n;
        // Only columns 0 to n - 1 are copied here, but sd later reads column n, so each row needs
        // n + 1 entries.
        double coefficients[][] = new double[n][n];
        for (int a = 0; a < n; a++) {
            for (int b = 0; b < n; b++)
                coefficients[a][b] = matrix[a][b];
        }
        detdx = Constant.getDet(coefficients, n);
        if (detdx == 0) this.solvable = false;
    }

    /**
     * The long version keeps the determinant as an integer, and sl turns each result into a
     * Fraction over it.
     */
    Solve(int n, long[][] matrix) {
        inputl = matrix;
        numberOfx = n;
        long coefficients[][] = new long[n][n];
        for (int a = 0; a < n; a++) {
            for (int b = 0; b < n; b++)
                coefficients[a][b] = inputl[a][b];
        }
        detlx = Constant.getDet(coefficients, n);
        if (detlx == 0) this.solvable = false;
    }

    Solve(int n, Fraction[][] matrix) {
        inputf = matrix;
        numberOfx = n;
        Fraction coefficients[][] = new Fraction[n][n];
        for (int a = 0; a < n; a++) {
            for (int b = 0; b < n; b++)
                coefficients[a][b] = inputf[a][b];
        }
        detfx = Constant.getDet(coefficients, n);
        // solvable turns false when detfx.fz is 0.
        if (detfx.fz == 0) this.solvable = false;
    }


    protected void sd() {
        det = new double[numberOfx][numberOfx][numberOfx];
        answer = new double[numberOfx];
        for (int a = 0; a < numberOfx; a++) {
            for (int b = 0; b < numberOfx; b++) {
                for (int c = 0; c < numberOfx; c++) {
                    if (a == c) {
                        // With n = 2 and a = 0, row b becomes [input[b][2], input[b][1]].
                        det[a][b][c] = input[b][numberOfx];
                    } else
                        det[a][b][c] = input[b][c];
                }
            }
        }
        for (int a = 0; a < numberOfx; a++) {
            answer[a] = 0 + Constant.getDet(det[a], numberOfx);
            answer[a] /= detdx;
            // Rounds the quotient to the precision of Constant.decfmt by formatting it and parsing
            // it back.
            answer[a] = Double.parseDouble(Constant.decfmt.format(answer[a]));
        }
    }

    protected void sl() {
        detl = new long[numberOfx][numberOfx][numberOfx];
        answerl = new long[numberOfx];
        answerf = new Fraction[numberOfx];
        for (int a = 0; a < numberOfx; a++) {
            for (int b = 0; b < numberOfx; b++) {
                for (int c = 0; c < numberOfx; c++) {
                    if (a == c) {
                        detl[a][b][c] = inputl[b][numberOfx];
                    } else
                        detl[a][b][c] = inputl[b][c];
                }
            }
        }
        for (int a = 0; a < numberOfx; a++) {
            answerl[a] = Constant.getDet(detl[a], numberOfx);
            // answerl keeps each replaced determinant, and the Fraction pairs it with detlx as the
            // denominator.
            answerf[a] = new Fraction(answerl[a], detlx);
        }
    }

    protected void sf() {
        detf = new Fraction[numberOfx][numberOfx][numberOfx];
        answerf = new Fraction[numberOfx];
        for (int a = 0; a < numberOfx; a++) {
            for (int b = 0; b < numberOfx; b++) {
                for (int c = 0; c < numberOfx; c++) {
                    if (a == c) {
                        detf[a][b][c] = inputf[b][numberOfx];
                    } else
                        detf[a][b][c] = inputf[b][c];
                }
            }
        }
        for (int a = 0; a < numberOfx; a++) {
            answerf[a] = Constant.getDet(detf[a], numberOfx);
            answerf[a] = Constant.division(answerf[a], detfx);
        }
    }
}
