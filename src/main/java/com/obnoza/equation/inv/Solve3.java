/*
 * Runs Solve2's cofactor-over-determinant computation on matrices of two-component values, using
 * the Constant.getDet and Constant.division overloads for those types. A constructor stores the
 * input and its determinant. The caller then calls only the method matching the constructor's
 * type, since the other inputs stay null. sl computes LongPlural cofactors into answerl and their
 * quotients by detl into answerf, so long input ends as FraPlural results; sd and sf keep the
 * input's type. Each method rebuilds the minor for every position in one reused scratch array.
 */
package com.obnoza.equation.inv;

import com.obnoza.equation.Constant;
import com.obnoza.equation.basics.DoublePlural;
import com.obnoza.equation.basics.FraPlural;
import com.obnoza.equation.basics.LongPlural;

/**
 * Same cofactor method as Solve2 for LongPlural, DoublePlural and FraPlural entries, each with two
 * components. The determinant counts as zero only when both components are zero; invertible is then false,
 * and every method would divide by it.
 */
public class Solve3 {

    public boolean invertible = true;
    int numberOfx;
    public LongPlural detl;
    public DoublePlural detd;
    public FraPlural detf;

    LongPlural[][] inputl;
    LongPlural[][] remainl;
    /**
     * Package-private, unlike answerf, which sl fills with these cofactors divided by detl.
     */
    LongPlural[][] answerl;
    DoublePlural[][] inputd;
    DoublePlural[][] remaind;
    public DoublePlural[][] answerd;
    FraPlural[][] inputf;
    FraPlural[][] remainf;
    public FraPlural[][] answerf;

    public Solve3(int num, LongPlural[][] matrixl) {
        numberOfx = num;
        inputl = matrixl;
        detl = Constant.getDet(matrixl, numberOfx);
        if (detl.x == 0 && detl.y == 0) {
            invertible = false;
        }
    }

    public Solve3(int num, DoublePlural[][] matrixd) {
        numberOfx = num;
        inputd = matrixd;
        detd = Constant.getDet(matrixd, numberOfx);
        if (detd.x == 0 && detd.y == 0) {
            invertible = false;
        }
    }

    public Solve3(int num, FraPlural[][] matrixf) {
        numberOfx = num;
        inputf = matrixf;
        detf = Constant.getDet(matrixf, numberOfx);
        if (detf.fz == 0 && detf.fzi == 0) {
            invertible = false;
        }
    }

    public void sl() {
        answerl = new LongPlural[numberOfx][numberOfx];
        // sl writes answerf too, so a later sf call on the same object replaces these results.
        answerf = new FraPlural[numberOfx][numberOfx];
        if (numberOfx == 1) {
            answerl[0][0] = new LongPlural(1, 0);
            // Divides the fixed value LongPlural(1, 0) by detl, matching the cofactor 1 that
            // Solve2.sl uses for a single entry.
            answerf[0][0] = Constant.division(answerl[0][0], detl);
        } else {
            remainl = new LongPlural[numberOfx - 1][numberOfx - 1];
            for (int i = 0; i < numberOfx; i++) {
                for (int j = 0; j < numberOfx; j++) {
                    // minor without row i and column j
                    for (int k = 0, m; k < numberOfx - 1; k++) {
                        // m skips row i and n skips column j, the same mapping as in Solve2.
                        m = k >= i ? k + 1 : k;
                        for (int l = 0, n; l < numberOfx - 1; l++) {
                            n = l >= j ? l + 1 : l;
                            remainl[k][l] = inputl[m][n];
                        }
                    }
                    answerl[i][j] = Constant.getDet(remainl, numberOfx - 1);
                    // Both components are negated, which negates the whole value; the change is
                    // made in place on the object getDet returned.
                    if ((i + j) % 2 != 0) {
                        answerl[i][j].x = -answerl[i][j].x;
                        answerl[i][j].y = -answerl[i][j].y;
                    }
                    // Dividing two LongPlural values gives a FraPlural, so the quotient goes to
                    // answerf while answerl holds the signed cofactor.
                    answerf[i][j] = Constant.division(answerl[i][j], detl);
                }
            }
        }
    }

    public void sd() {
        answerd = new DoublePlural[numberOfx][numberOfx];
        if (numberOfx == 1) {
            // Same 1×1 rule as sl: DoublePlural(1, 0) divided by detd.
            answerd[0][0] = Constant.division(new DoublePlural(1, 0), detd);
        } else {
            remaind = new DoublePlural[numberOfx - 1][numberOfx - 1];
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
                        answerd[i][j].x = -answerd[i][j].x;
                        answerd[i][j].y = -answerd[i][j].y;
                    }
                    // detd has at least one nonzero component while invertible is true, which this
                    // division relies on.
                    answerd[i][j] = Constant.division(answerd[i][j], detd);
                }
            }
        }
    }

    public void sf() {
        answerf = new FraPlural[numberOfx][numberOfx];
        if (numberOfx == 1) {
            // FraPlural(1, 1, 0, 1) is divided by detf, the same 1×1 rule as in sl and sd.
            answerf[0][0] = Constant.division(new FraPlural(1, 1, 0, 1), detf);
        } else {
            remainf = new FraPlural[numberOfx - 1][numberOfx - 1];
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
                        // Only fz and fzi, the parts whose zero test marks a zero determinant, are
                        // negated, one per component.
                        answerf[i][j].fz = -answerf[i][j].fz;
                        answerf[i][j].fzi = -answerf[i][j].fzi;
                    }
                    answerf[i][j] = Constant.division(answerf[i][j], detf);
                }
            }
        }
    }
}
