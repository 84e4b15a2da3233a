/*
 * Runs the same Cramer's rule solver for values of the two-part types DoublePlural, FraPlural and
 * LongPlural, with public results and a public solvable flag. A constructor stores the augmented
 * matrix, whose column n holds the constants, and takes the determinant of its n × n coefficient
 * block. The caller then calls the sd, sl or sf that matches the type used. Each of those replaces
 * column a with the constants to build one matrix per unknown and divides its determinant by the
 * main one through Constant.division. Calling a method that does not match the constructor reads
 * an input array that was never set.
 */
package com.obnoza.equation.equation;

import com.obnoza.equation.Constant;
import com.obnoza.equation.basics.DoublePlural;
import com.obnoza.equation.basics.FraPlural;
import com.obnoza.equation.basics.LongPlural;

public class Solve1 {
    DoublePlural detdx, input[][], det[][][];// 矩阵方式求解所用参数
    /**
     * Filled by sd, one entry per unknown; null until sd runs.
     */
    public DoublePlural answer[];
    FraPlural detfx, inputf[][], detf[][][];// 矩阵方式求解所用参数
    /**
     * Filled by sf, or by sl as the quotients of the long determinants.
     */
    public FraPlural answerf[];
    LongPlural detlx, inputl[][], detl[][][], answerl[];// 矩阵方式求解所用参数
    int numberOfx;
    public boolean solvable = true;

    public Solve1(int n, DoublePlural[][] matrix) {
        input = matrix;
        numberOfx = n;
        DoublePlural coefficients[][] = new DoublePlural[n][n];
        for (int a = 0; a < n; a++) {
            for (int b = 0; b < n; b++)
                coefficients[a][b] = input[a][b];
        }
        detdx = Constant.getDet(coefficients, n);
        // The determinant counts as zero only when both x and y are 0. The field solvable then becomes
        // false, and the divisions by the determinant in sd, sl and sf are meaningful only while
        // it is true.
        if (detdx.x == 0 && detdx.y == 0) this.solvable = false;
    }

    public Solve1(int n, FraPlural[][] matrix) {
        inputf = matrix;
        numberOfx = n;
        FraPlural coefficients[][] = new FraPlural[n][n];
        for (int a = 0; a < n; a++) {
            for (int b = 0; b < n; b++)
                coefficients[a][b] = inputf[a][b];
        }
        detfx = Constant.getDet(coefficients, n);
        // A FraPlural counts as zero when both fz and fzi are 0.
        if (detfx.fz == 0 && detfx.fzi == 0) this.solvable = false;
    }


    public Solve1(int n, LongPlural[][] matrix) {
        inputl = matrix;
        numberOfx = n;
        LongPlural coefficients[][] = new LongPlural[n][n];
        for (int a = 0; a < n; a++) {
            for (int b = 0; b < n; b++)
                coefficients[a][b] = inputl[a][b];
        }
        detlx = Constant.getDet(coefficients, n);
        // LongPlural uses the same two-part zero test as DoublePlural.
        if (detlx.x == 0 && detlx.y == 0) this.solvable = false;
    }

    public void sd() {
        det = new DoublePlural[numberOfx][numberOfx][numberOfx];
        answer = new DoublePlural[numberOfx];
        for (int a = 0; a < numberOfx; a++) {
            for (int b = 0; b < numberOfx; b++) {
                for (int c = 0; c < numberOfx; c++) {
                    if (a == c) {
                        // The matrix for unknown a takes the constants column in place of column
                        // a; the other columns are copied as they are.
                        det[a][b][c] = input[b][numberOfx];
                    } else
                        det[a][b][c] = input[b][c];
                }
            }
        }
        for (int a = 0; a < numberOfx; a++) {
            answer[a] = Constant.getDet(det[a], numberOfx);
            // Unlike Solve.sd, the quotient here is not rounded.
            answer[a] = Constant.division(answer[a], detdx);
        }
    }

    public void sl() {
        detl = new LongPlural[numberOfx][numberOfx][numberOfx];
        answerl = new LongPlural[numberOfx];
        answerf = new FraPlural[numberOfx];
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
            // answerl keeps the integer determinant of each replaced matrix, and the division
            // turns it into a FraPlural.
            answerl[a] = Constant.getDet(detl[a], numberOfx);
            answerf[a] = Constant.division(answerl[a], detlx);
        }
    }

    public void sf() {
        detf = new FraPlural[numberOfx][numberOfx][numberOfx];
        answerf = new FraPlural[numberOfx];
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
