/*
 * Computes cofactor results for a square matrix whose size is passed separately as num. Each
 * constructor stores one of three input types and computes its determinant with Constant.getDet.
 * The caller then checks invertible and calls the method for that type: sl for long, sd for
 * double, sf for Fraction, because the other input arrays stay null. Each method rebuilds the
 * (n-1)×(n-1) minor for every position in one reused scratch array, takes its determinant and
 * applies the checkerboard sign. sl keeps integers and divides out a common factor recorded in m,
 * while sd and sf divide each cofactor by the determinant.
 */
package com.obnoza.equation.inv;

import com.obnoza.equation.Constant;
import com.obnoza.equation.basics.Fraction;

/**
 * Builds an n×n result of signed cofactors for long, double or Fraction entries. The double and
 * Fraction versions divide them by the determinant. invertible is cleared when the determinant is zero; sd
 * and sf divide by it, so call them only while invertible is true.
 */
public class Solve2 {

    public boolean invertible = true;
    /**
     * Matrix size n; the input arrays must be at least n×n, and only their first n rows and
     * columns are read.
     */
    int numberOfx;
    public long detl;
    public double detd;
    public Fraction detf;

    long[][] inputl;
    long[][] remainl;
    public long[][] answerl;
    double[][] inputd;
    double[][] remaind;
    public double[][] answerd;
    Fraction[][] inputf;
    Fraction[][] remainf;
    public Fraction[][] answerf;

    /**
     * Common factor found by sl; answerl has already been divided by it, while detl has not.
     */
    public long m;

    public Solve2(int num, long[][] matrixl) {
        numberOfx = num;
        inputl = matrixl;
        detl = Constant.getDet(matrixl, numberOfx);
        if (detl == 0) {
            invertible = false;
        }
    }


    public Solve2(int num, double[][] matrixd) {
        numberOfx = num;
        inputd = matrixd;
        detd = Constant.getDet(matrixd, numberOfx);
        if (detd == 0) {
            invertible = false;
        }
    }


    public Solve2(int num, Fraction[][] matrixf) {
        numberOfx = num;
        inputf = matrixf;
        detf = Constant.getDet(matrixf, numberOfx);
        if (detf.fz == 0) {
            invertible = false;
        }
    }

    public void sl() {
        answerl = new long[numberOfx][numberOfx];
        if (numberOfx == 1){
            // A 1×1 matrix has an empty minor, whose cofactor is 1.
            answerl[0][0] = 1;
        } else {
            remainl = new long[numberOfx - 1][numberOfx - 1];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    // minor without row i and column j
                    for (int k = 0, m; k < numberOfx - 1; k++) {
                        // m skips row i and n skips column j: with numberOfx = 3 and i = 1, k = 0
                        // reads row 0 and k = 1 reads row 2.
                        m = k >= i ? k + 1 : k;
                        for (int l = 0, n; l < numberOfx - 1; l++) {
                            n = l >= j ? l + 1 : l;
                            remainl[k][l] = inputl[m][n];
                        }
                    }
                    answerl[i][j] = Constant.getDet(remainl, numberOfx - 1);
                    // Checkerboard sign: positions where i + j is odd, such as [0][1] or [1][0],
                    // are negated.
                    if ((i + j) % 2 != 0) {
                        answerl[i][j] = -answerl[i][j];
                    }
                }
            }
        }
        // reduce the determinant and the adjugate by their common divisor
        m = detl;
        // m starts at detl and is folded through Constant.gcd with every cofactor, so it ends as a
        // divisor they share by that function's result.
        for (int i = 0; i < numberOfx; i++) {
            for (int j = 0; j < numberOfx; j++) {
                m = Constant.gcd(m, answerl[i][j]);
            }
        }
        // When m is 1, dividing would change nothing, so the pass is skipped.
        if (m != 1) {
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    answerl[i][j] /= m;
                }
            }
        }
    }

    public void sd() {
        answerd = new double[numberOfx][numberOfx];
        if (numberOfx == 1) {
            // The value goes through Constant.decfmt as text and back, so answerd holds numbers
            // rounded to that format rather than full doubles.
            answerd[0][0] = Double.parseDouble(Constant.decfmt.format(1 / detd));
        } else {
            remaind = new double[numberOfx - 1][numberOfx - 1];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    for (int k = 0, m; k < numberOfx - 1; k++) {
                        m = k >= i ? k + 1 : k;
                        for (int l = 0, n; l < numberOfx - 1; l++) {
                            n = l >= j ? l + 1 : l;
                            remaind[k][l] = inputd[m][n];
                        }
                    }
                    answerd[i][j] = Constant.getDet(remaind, numberOfx - 1);
                    if ((i + j) % 2 != 0) {
                        answerd[i][j] = -answerd[i][j];
                    }
                    // Divide by the determinant, then round through decfmt as in the 1×1 case.
                    answerd[i][j] = Double.parseDouble(Constant.decfmt.format(answerd[i][j] / detd));
                }
            }
        }
    }

    public void sf() {
        answerf = new Fraction[numberOfx][numberOfx];
        if (numberOfx == 1) {
            // Swapping fz and fm gives the reciprocal of the single entry. fz is nonzero while invertible
            // is true.
            answerf[0][0] = new Fraction(inputf[0][0].fm, inputf[0][0].fz);
        } else {
            remainf = new Fraction[numberOfx - 1][numberOfx - 1];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    for (int k = 0, m; k < numberOfx - 1; k++) {
                        m = k >= i ? k + 1 : k;
                        for (int l = 0, n; l < numberOfx - 1; l++) {
                            n = l >= j ? l + 1 : l;
                            remainf[k][l] = inputf[m][n];
                        }
                    }
                    answerf[i][j] = Constant.getDet(remainf, numberOfx - 1);
                    if ((i + j) % 2 != 0) {
                        // Only the numerator fz is negated, which flips the sign of the whole
                        // fraction.
                        answerf[i][j].fz = -answerf[i][j].fz;
                    }
                    answerf[i][j] = Constant.division(answerf[i][j], detf);
                }
            }
        }
    }
}
