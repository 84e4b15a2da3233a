/*
 * Holds app-wide static state and shared arithmetic helpers. Once the screen size and density are
 * stored in screenW and density, initBtnPos turns them into three tables of button rectangles: one
 * for the two-column grid, one for the list, and one for the layout in between. The rest is
 * arithmetic on double, long, Fraction and the complex types DoublePlural, LongPlural and
 * FraPlural: plus, minus, multi and division, plus a determinant by cofactor expansion, with gcd,
 * getC and factorial as helpers. The suit* methods turn results into display strings, reducing
 * fractions with gcd and rounding decimals through decfmt.
 */
package com.obnoza.equation;

import android.content.Context;
import android.os.Vibrator;

import com.obnoza.equation.basics.DoublePlural;
import com.obnoza.equation.basics.FraPlural;
import com.obnoza.equation.basics.Fraction;
import com.obnoza.equation.basics.LongPlural;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Constant {
    public static boolean showBanner = false;

    public static final String BANNER_POS_ID="f414ce87e9053cd390f03eb3da4059f0";

    public static final String VIDEO_POSITION_ID= "92637f97c4af73c2ce0817dcccdc06d6";


    public static final String POSITION_ID = "5b31731c82b41d9214d1af5389b37065";

    /**
     * Pixel size of the screen and the display scale factor; initBtnPos reads screenW and density,
     * so both must be set before it runs.
     */
    public static int screenW;
    public static int screenH;
    public static float density;
    public static float[][] buttonGrid;//switch off: the buttons as tiles in two columns
    public static float[][] buttonMiddle;//halfway between the two layouts
    public static float[][] buttonList;//switch on: one full-width row per button

    /**
     * Only set[0] is read in this class, by vibrator; the entries are Boolean objects, so they are
     * unboxed when tested.
     */
    public static Boolean set[] = new Boolean[]{true, true};//声音及震动的开关

    public static final int totalFun = 17;//函数的种类
    public static final int totalShape = 10;
    /**
     * These four values index INEQU_SMY in order; for example, INEQU_SMY[LESS_EQUAL_THAN] is "≤".
     */
    public static final int GREATER_THAN = 0;
    public static final int GREATER_EQUAL_THAN = 1;
    public static final int LESS_EQUAL_THAN = 2;
    public static final int LESS_THAN = 3;

    public static final String [] INEQU_SMY = {">","≥","≤","<"};//不等号集
    public static final int zheng=1;
    public static final int HEARTLINE=0;//心形线
    public static final int OVAL=2;//椭圆
    public static final int CIRHEART=1;
    public static final int FRACTAL=4;
    public static final int LEAF=3;
    public static final int ANY_VALUE =4;
    public static final int NEPHROID=5;
    public static final int SOLVETHREE=6;//三次方程
    public static final int SHAPE1=7;
    public static final int SHAPE2=8;
    public static final int SHAPE3=9;

    public static final int fenshu=2;//分数
    public static final int xiaoshu=0;//小数
    /**
     * First dimension of every button table, so initBtnPos always lays out eight buttons.
     */
    private static final int MAX_BTN_NUM = 8;
    public static final int AD_NUM = 10;
    public static final int VIDEO_AD_NUM = 30;
    public static int calc_num = 0;

    public static final int CALCULATOR_AD_NUM = 10;
    public static final int CALCULATOR_VIDEO_AD_NUM = 40;
    public static int calculator_num = 0;

    //按键的位置
    public static void initBtnPos() {

        // Each call allocates fresh tables instead of updating the old ones, so a caller that kept
        // an old array reference keeps the old positions.
        buttonGrid = new float[MAX_BTN_NUM][4];//each row: x, y, width, height
        buttonMiddle = new float[MAX_BTN_NUM][4];
        buttonList = new float[MAX_BTN_NUM][4];
        //x坐标
        for (int i = 0; i < MAX_BTN_NUM; i++) {
            // Even indices form the left column and odd indices the right; in the list table both
            // columns share the same x.
            if (i % 2 == 0) {//左侧按键

                buttonGrid[i][0] = 13 * density;
                buttonMiddle[i][0] = 8 * density;
                buttonList[i][0] = 5 * density;
            } else { //这是右侧的按钮
                // The right grid column starts 5dp past the centre line; with screenW 1080 and
                // density 2 that is 540 + 10 = 550 px.
                buttonGrid[i][0] = screenW / 2.0f + 5 * density;
                buttonMiddle[i][0] = screenW / 2.0f;
                buttonList[i][0] = 5 * density;
            }
        }
        //上方的y坐标
        for (int i = 0; i < MAX_BTN_NUM; i++) {
            // In the grid, i / 2 picks the row and rows sit 130dp apart: with density 2, button 3
            // gets y = (5 + 1 * 130) * 2 = 270.
            buttonGrid[i][1] = (5 + (i / 2) * 130) * density;
            // The middle and list tables give every button its own 65dp row, even though the
            // middle table still alternates x between two columns.
            buttonMiddle[i][1] = i * 65 * density;
            buttonList[i][1] = i * 65 * density;
        }
        //宽度
        for (int i = 0; i < MAX_BTN_NUM; i++) {

            // Grid and middle tiles are half the screen less 18dp; list rows start at 5dp and are
            // screenW - 10dp wide, leaving 5dp on each side.
            buttonGrid[i][2] = screenW / 2.0f - 18f * density;
            buttonMiddle[i][2] = screenW / 2.0f - 18f * density;
            buttonList[i][2] = screenW - 10 * density;
        }
        //高度
        for (int i = 0; i < MAX_BTN_NUM; i++) {
            // Grid tiles are 110dp tall on a 130dp pitch and list rows 55dp on a 65dp pitch, so
            // the gaps are 20dp and 10dp.
            buttonGrid[i][3] = 110 * density;
            buttonMiddle[i][3] = 55 * density;
            buttonList[i][3] = 55 * density;
        }

    }

    //震动
    public static void vibrator(Context mContext) {
        // The -1 repeat index plays the pattern once instead of looping it.
        if (set[0]) {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {0, 50}; //延时0ms，震动50ms
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * The power is taken on the absolute value of the base and the base's sign is then put back:
     * pow(-8, 1.0 / 3) gives -2, where Math.pow would return NaN.
     */
    public static double pow(double i, double j) {//幂函数
        double k = 1;
        if (i < 0) {
            i = -i;
            k = -1;
        }
        return Math.pow(i, j) * k;
    }

    /**
     * Six decimals are always produced. Most results pass through format then parseDouble to round
     * them for display, so the decimal point is always ".", whatever the device's locale.
     */
    public static DecimalFormat decfmt = new DecimalFormat("##0.000000",
            DecimalFormatSymbols.getInstance(Locale.US));//只取6位小数

    /**
     * Reduces the fraction by gcd, moves any minus sign into the numerator, and adds a decimal
     * value when the result is not whole. For 6/-4, gcd gives 2, the fraction becomes 3/-2 and
     * then -3/2, and the output is "-3/2 = -1.5".
     */
    public static String suitF(Fraction frac) {//将分数转化为最简约的形式
        long fz = frac.fz;
        long fm = frac.fm;
        long d = gcd(fz, fm);
        fz = fz / d;
        fm = fm / d;
        if (fm < 0) {
            fz = -fz;
            fm = -fm;
        }
        String result = "";
        if (fz == 0) {
            result = result + "0";
        } else {
            result = result + fz;
            if (fm != 1) {
                // The format-and-parse round trip keeps six decimals, so 1/3 prints as "1/3 =
                // 0.333333".
                result += "/" + fm + " = " + Double.parseDouble(decfmt.format((double) fz / (double) fm + 0.00));
            }
        }
        return result;
    }

    /**
     * Builds "a + bi" text from whole parts. An imaginary part of ±1 prints only as a sign: (3, 2)
     * gives "3 + 2i", (3, -2) gives "3 -2i", (3, -1) gives "3 - i" and (3, 1) gives "3 + i".
     */
    public static String suitP(LongPlural p) {//复数的规范显示
        long x = p.x;
        long y = p.y;
        String result = "";
        if (x == 0 && y == 0) {
            result = result + "0";
        } else {
            if (x != 0) {
                result += x;
                if (y > 0) {
                    result += " +";
                }
            }
            if (y != 0 && y != -1 && y != 1) {
                result += " " + y;
            }
            if (y == -1) {
                result = result + " - ";
            }
            if (y == 1) {
                result = result + " ";
            }
            if (y != 0) {
                result += "i";
            }
        }
        return result;
    }

    public static String suitP(DoublePlural p) {//复数的规范显示
        // Both parts are rounded to six decimals before any test, so a residue such as 1e-9 counts
        // as zero. The kept parts print through Double's toString, so 3 shows as "3.0".
        double x = Double.parseDouble(decfmt.format(p.x));
        double y = Double.parseDouble(decfmt.format(p.y));
        String result = "";
        if (x == 0 && y == 0) {
            result = result + "0";
        } else {
            if (x != 0) {
                result += x;
                if (y > 0) {
                    result += " +";
                }
            }
            if (y != 0 && y != -1 && y != 1) {
                result += " " + y;
            }
            if (y == -1) {
                result = result + " - ";
            }
            if (y != 0) {
                result += "i";
            }
        }
        return result;
    }

    /**
     * Reduces the real and imaginary fractions separately and writes them as "x/m + xi/mi i". When
     * a nonzero part has a denominator other than 1, it adds a line with decimals: (1/2, 3/4)
     * gives "1/2 + 3/4 i =\n0.5 + 0.75 i".
     */
    public static String suitFP(FraPlural fp) {//将复数转化为最简约的形式
        long x = fp.fz;//实部分子
        long m = fp.fm;//实部分母
        long xi = fp.fzi;//虚部分子
        long mi = fp.fmi;//虚部分母

        long d = gcd(x, m);
        x = x / d;
        m = m / d;

        d = gcd(xi, mi);
        xi = xi / d;
        mi = mi / d;

        // Sign normalisation comes after the gcd reduction, so each denominator ends up positive
        // and the sign sits on the numerator.
        if (m < 0) {
            x = -x;
            m = -m;
        }
        if (mi < 0) {
            xi = -xi;
            mi = -mi;
        }
        String result = "";
        if (x != 0) {
            result = result + x;
            if (m != 1)
                result += "/" + m;
        }
        if (xi != 0) {
            if (xi > 0 && x != 0)
                result += " +";
            if (xi == -1 && mi == 1)
                result += " -";
            else if (xi != 1 | mi != 1)
                result += " " + xi;
            if (mi != 1)
                result += "/" + mi;
            result += " i ";
        }
        // Whole-number results stop before this point without a decimal line, and "0" is written
        // only when both parts are zero.
        if (x == 0 && xi == 0)
            result += " 0";
        else if ((m != 1 && x != 0) | (mi != 1 && xi != 0)) {
            double re = Double.parseDouble(decfmt.format((double) x / (double) m));
            double im = Double.parseDouble(decfmt.format((double) xi / (double) mi));
            result += "=\n";
            if (re != 0) result += re + " ";
            if (im > 0 && re != 0) result += "+ ";
            if (im != 0) result += im + " i";
        }
        return result;
    }

    //求最大公约数
    public static long gcd(long p, long q) {
        // gcd(0, 0) returns 1, so callers that divide by the result never divide by zero. If only
        // one argument is 0, the other is returned as it is, including its sign. Otherwise the
        // result is positive, found by Euclid's method: for gcd(12, 18), r runs 12, 6, 0 and the
        // result is 6.
        if (p == 0 & q == 0)
            return 1;
        if (p == 0)
            return q;
        if (q == 0)
            return p;
        if (p < 0)
            p = -p;
        if (q < 0)
            q = -q;
        long r = p % q;
        while (r > 0) {
            p = q;
            q = r;
            r = p % q;
        }
        return q;
    }

    /**
     * int twin of the long gcd, with the same zero and sign rules.
     */
    public static int gcd(int p, int q) {//求最大公约数
        if (p == 0 & q == 0)
            return 1;
        if (p == 0)
            return q;
        if (q == 0)
            return p;
        if (p < 0)
            p = -p;
        if (q < 0)
            q = -q;
        int r = p % q;
        while (r > 0) {
            p = q;
            q = r;
            r = p % q;
        }
        return q;
    }

    /**
     * Returns the largest k ≥ 2 whose square divides n, or 0 if there is none. For n = 72, k is
     * tried up to 8 and matches at 2, 3 and 6, so the result is 6.
     */
    public static long sqrtt(long n) {//找到n的最大平方因数
        long result = 0;
        long k = 2;
        while (k <= Math.pow(n, 0.5)) {
            if (n % (k * k) == 0) {
                result = k;
            }
            k += 1;
        }
        return result;
    }

   //行列式
    public static double getDet(double[][] matrix, int rank) {
        double result = 0;
        if (rank == 1) {
            return matrix[0][0];
        } else if (rank == 2) {
            return matrix[0][0] * matrix[1][1] - matrix[0][1] * matrix[1][0];
        } else {
            for (int i = 0; i < rank; i++) {
                double[][] nMatrix = new double[rank - 1][rank - 1];
                // bj packs the kept columns of row j to the left, so column i disappears without
                // leaving a gap.
                for (int j = 1; j < rank; j++) {
                    int bj = 0;
                    for (int k = 0; k < rank; k++) {
                        if (k != i) {
                            nMatrix[j - 1][bj] = matrix[j][k];
                            bj++;
                        }
                    }
                }
                if (i % 2 == 0)
                    result += matrix[0][i] * getDet(nMatrix, rank - 1);
                else
                    result -= matrix[0][i] * getDet(nMatrix, rank - 1);
            }
        }
        // Adding 0 turns a -0.0 sum into 0.0, so the formatted result never shows "-0".
        result += 0;
        // Every recursion level of rank 3 or more rounds to six decimals, so larger determinants
        // carry that rounding into each term.
        return Double.parseDouble(decfmt.format(result));
    }
    /**
     * Multiplies n down to m + 1, giving n!/m!. For example, factorial(5, 2) = 5 * 4 * 3 = 60.
     * With n == 0 or n == m it returns 1.
     */
    public static long factorial(int n, int m){
        if(n == 0)
            return 1;
        if(n == m)
            return 1;
        else if(n == m + 1)
            return n;
        else return n * factorial(n - 1, m);
    }

    /**
     * Binomial coefficient C(n, m). m is first swapped for n - m when that is smaller, then the
     * value is built up step by step: getC(2, 5) = getC(1, 5) * 4 / 2 = 5 * 4 / 2 = 10.
     */
    public static long getC(int m, int n){//从1,2,3....中找出m个可组合的下标的数目
        if(m > n/2)
            m = n - m;
        if(m == 0)
            return 1;
        // The division is exact because each partial result times (n - m + 1) is always a multiple
        // of m.
        return getC(m - 1, n) * (n - m + 1) / m;
    }
    /**
     * Same row-0 expansion as the double version but without rounding; long products that overflow
     * wrap around silently.
     */
    public static long getDet(long[][] matrix, int rank) {
        long result = 0;
        if (rank == 1)
            return matrix[0][0];
        else if (rank == 2) {
            return matrix[0][0] * matrix[1][1] - matrix[0][1] * matrix[1][0];
        } else {
            for (int i = 0; i < rank; i++) {
                long[][] nMatrix = new long[rank - 1][rank - 1];
                for (int j = 1; j < rank; j++) {
                    int bj = 0;
                    for (int k = 0; k < rank; k++) {
                        if (k != i) {
                            nMatrix[j - 1][bj] = matrix[j][k];
                            bj++;
                        }
                    }
                }
                if (i % 2 == 0)
                    result += matrix[0][i] * getDet(nMatrix, rank - 1);
                else
                    result -= matrix[0][i] * getDet(nMatrix, rank - 1);
            }
        }
        return result;
    }

    //复数计算
    public static DoublePlural plus(DoublePlural p1, DoublePlural p2) {
        return new DoublePlural(p1.x + p2.x, p1.y + p2.y);
    }

    public static DoublePlural minus(DoublePlural p1, DoublePlural p2) {
        return new DoublePlural(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * Uses (a + bi)(c + di) = (ac - bd) + (ad + bc)i.
     */
    public static DoublePlural multi(DoublePlural p1, DoublePlural p2) {
        double real = p1.x * p2.x - p1.y * p2.y;
        double im = p1.x * p2.y + p1.y * p2.x;
        return new DoublePlural(real, im);
    }

    /**
     * Multiplies by the conjugate and divides by |p2|²: (1 + 2i) / (1 + i) has d = 2, real = 3 and
     * im = 1, giving 1.5 + 0.5i. A zero divisor yields NaN or infinite parts.
     */
    public static DoublePlural division(DoublePlural p1, DoublePlural p2) {
        double d = Math.pow(p2.x, 2) + Math.pow(p2.y, 2);
        double real = p1.x * p2.x + p1.y * p2.y;
        double im = p1.y * p2.x - p1.x * p2.y;
        return new DoublePlural(real / d, im / d);
    }

    /**
     * Row-0 expansion written with complex plus, minus and multi. Rank 1 returns the matrix
     * element itself, not a new object.
     */
    public static DoublePlural getDet(DoublePlural[][] matrix, int rank) {
        DoublePlural result = new DoublePlural(0, 0);
        if (rank == 1)
            return matrix[0][0];
        else if (rank == 2)
            return minus(multi(matrix[0][0], matrix[1][1]), multi(matrix[0][1], matrix[1][0]));
        else {
            for (int i = 0; i < rank; i++) {
                DoublePlural[][] nMatrix = new DoublePlural[rank - 1][rank - 1];
                for (int j = 1; j < rank; j++) {
                    int bj = 0;
                    for (int k = 0; k < rank; k++) {
                        if (k != i) {
                            nMatrix[j - 1][bj] = matrix[j][k];
                            bj++;
                        }
                    }
                }
                if (i % 2 == 0)
                    result = plus(result, multi(matrix[0][i], getDet(nMatrix, rank - 1)));
                else
                    result = minus(result, multi(matrix[0][i], getDet(nMatrix, rank - 1)));
            }
        }
        return result;
    }

    //整数复数计算
    public static LongPlural plus(LongPlural p1, LongPlural p2) {
        return new LongPlural(p1.x + p2.x, p1.y + p2.y);
    }

    public static LongPlural minus(LongPlural p1, LongPlural p2) {
        return new LongPlural(p1.x - p2.x, p1.y - p2.y);
    }

    public static LongPlural multi(LongPlural p1, LongPlural p2) {
        long real = p1.x * p2.x - p1.y * p2.y;
        long im = p1.x * p2.y + p1.y * p2.x;
        return new LongPlural(real, im);
    }

    /**
     * Gives the exact quotient as two fractions over the shared denominator |p2|², without
     * reducing them; (1 + 2i) / (1 + i) gives 3/2 + 1/2 i.
     */
    public static FraPlural division(LongPlural p1, LongPlural p2) {//结果以有理复数表示
        long d = (long) (Math.pow(p2.x, 2) + Math.pow(p2.y, 2));
        long real = p1.x * p2.x + p1.y * p2.y;
        long im = p1.y * p2.x - p1.x * p2.y;
        return new FraPlural(real, d, im, d);
    }

    public static LongPlural getDet(LongPlural[][] matrix, int rank) {
        LongPlural result = new LongPlural(0, 0);
        if (rank == 1)
            return matrix[0][0];
        else if (rank == 2)
            return minus(multi(matrix[0][0], matrix[1][1]), multi(matrix[0][1], matrix[1][0]));
        else {
            for (int i = 0; i < rank; i++) {
                LongPlural[][] nMatrix = new LongPlural[rank - 1][rank - 1];
                for (int j = 1; j < rank; j++) {
                    int bj = 0;
                    for (int k = 0; k < rank; k++) {
                        if (k != i) {
                            nMatrix[j - 1][bj] = matrix[j][k];
                            bj++;
                        }
                    }
                }
                if (i % 2 == 0)
                    result = plus(result, multi(matrix[0][i], getDet(nMatrix, rank - 1)));
                else
                    result = minus(result, multi(matrix[0][i], getDet(nMatrix, rank - 1)));
            }
        }
        return result;
    }

    //有理复数计算
    public static FraPlural plus(FraPlural fp1, FraPlural fp2) {
        Fraction f1 = new Fraction(fp1.fz, fp1.fm);
        Fraction f2 = new Fraction(fp2.fz, fp2.fm);
        f1 = plus(f1, f2);
        Fraction c1 = new Fraction(fp1.fzi, fp1.fmi);
        Fraction c2 = new Fraction(fp2.fzi, fp2.fmi);
        c1 = plus(c1, c2);
        return new FraPlural(f1.fz, f1.fm, c1.fz, c1.fm);
    }

    public static FraPlural minus(FraPlural fp1, FraPlural fp2) {
        Fraction f1 = new Fraction(fp1.fz, fp1.fm);
        Fraction f2 = new Fraction(fp2.fz, fp2.fm);
        f1 = minus(f1, f2);
        Fraction c1 = new Fraction(fp1.fzi, fp1.fmi);
        Fraction c2 = new Fraction(fp2.fzi, fp2.fmi);
        c1 = minus(c1, c2);
        return new FraPlural(f1.fz, f1.fm, c1.fz, c1.fm);
    }

    /**
     * Applies (a + bi)(c + di) = (ac - bd) + (ad + bc)i with Fraction arithmetic, so every partial
     * result is reduced.
     */
    public static FraPlural multi(FraPlural fp1, FraPlural fp2) {

        Fraction real1 = new Fraction(fp1.fz, fp1.fm);
        Fraction real2 = new Fraction(fp2.fz, fp2.fm);
        Fraction im1 = new Fraction(fp1.fzi, fp1.fmi);
        Fraction im2 = new Fraction(fp2.fzi, fp2.fmi);

        Fraction real3 = multi(real1, real2);
        Fraction real4 = multi(im1, im2);
        Fraction real5 = minus(real3, real4);

        real3 = multi(real1, im2);
        real4 = multi(im1, real2);
        Fraction im5 = plus(real3, real4);

        return new FraPlural(real5.fz, real5.fm, im5.fz, im5.fm);
    }

    /**
     * With fp2 = c + di, this computes (fp1 · conjugate(fp2)) / |fp2|². Here real = ac + bd and im
     * = bc - ad for fp1 = a + bi, and both are then scaled by d.
     */
    public static FraPlural division(FraPlural fp1, FraPlural fp2) {
        double b = Math.pow(fp2.fz * fp2.fmi, 2) + Math.pow(fp2.fzi * fp2.fm, 2);
        double c = Math.pow(fp2.fm * fp2.fmi, 2);
        // |fp2|² is (fz·fmi)² + (fzi·fm)² over (fm·fmi)², so this Fraction holds its reciprocal.
        // Both squares are computed in double and then cast back to long.
        Fraction d = new Fraction((long) c, (long) b);//1/(c² + d²); c + d i即初始的fp2

        Fraction real1 = new Fraction(fp1.fz * fp2.fz, fp1.fm * fp2.fm);
        Fraction real2 = new Fraction(fp1.fzi * fp2.fzi, fp1.fmi * fp2.fmi);

        Fraction real = plus(real1, real2);

        Fraction im1 = new Fraction(fp1.fzi * fp2.fz, fp1.fmi * fp2.fm);
        Fraction im2 = new Fraction(fp1.fz * fp2.fzi, fp1.fm * fp2.fmi);

        Fraction im = minus(im1, im2);

        Fraction real_result = multi(real, d);
        Fraction im_result = multi(im, d);

        return new FraPlural(real_result.fz, real_result.fm, im_result.fz, im_result.fm);
    }

    /**
     * The accumulator starts at 0/1 + 0/1 i, so plus and minus always see nonzero denominators.
     */
    public static FraPlural getDet(FraPlural[][] matrix, int rank) {
        FraPlural result = new FraPlural(0, 1, 0, 1);
        if (rank == 1)
            return matrix[0][0];
        else if (rank == 2)
            return minus(multi(matrix[0][0], matrix[1][1]), multi(matrix[0][1], matrix[1][0]));
        else {
            for (int i = 0; i < rank; i++) {
                FraPlural[][] nMatrix = new FraPlural[rank - 1][rank - 1];
                for (int j = 1; j < rank; j++) {
                    int bj = 0;
                    for (int k = 0; k < rank; k++) {
                        if (k != i) {
                            nMatrix[j - 1][bj] = matrix[j][k];
                            bj++;
                        }
                    }
                }
                if (i % 2 == 0)
                    result = plus(result, multi(matrix[0][i], getDet(nMatrix, rank - 1)));
                else
                    result = minus(result, multi(matrix[0][i], getDet(nMatrix, rank - 1)));
            }
        }
        return result;
    }

    //有理数计算
    public static Fraction plus(Fraction f1, Fraction f2) {
        // m is the least common multiple of the denominators. For 1/6 + 1/4: m = 24/2 = 12 and z =
        // 2 + 3 = 5, giving 5/12. A zero sum becomes 0/1, because gcd(m, 0) returns m.
        long m = f1.fm * f2.fm / gcd(f1.fm, f2.fm);
        long z = f1.fz * m / f1.fm + f2.fz * m / f2.fm;
        long d = gcd(m, z);
        return new Fraction(z / d, m / d);
    }

    public static Fraction minus(Fraction f1, Fraction f2) {
        // Same common-denominator steps as plus: 1/2 - 1/3 gives m = 6 and z = 3 - 2 = 1, so the
        // result is 1/6.
        long m = f1.fm * f2.fm / gcd(f1.fm, f2.fm);
        long z = f1.fz * m / f1.fm - f2.fz * m / f2.fm;
        long d = gcd(m, z);
        return new Fraction(z / d, m / d);
    }

    /**
     * The result is reduced by gcd: 2/3 * 3/4 gives 6/12, d = 6, and 1/2. The denominator's sign
     * is left as it falls.
     */
    public static Fraction multi(Fraction f1, Fraction f2) {
        long m = f1.fm * f2.fm;
        long z = f1.fz * f2.fz;
        long d = gcd(m, z);
        return new Fraction(z / d, m / d);
    }

    /**
     * Multiplies by the reciprocal: (1/2) / (3/4) gives z = 4 and m = 6, which reduce to 2/3. If
     * f2 is zero, m is 0, and the result is 1/0 when f1 is nonzero or 0/0 when f1 is zero.
     */
    public static Fraction division(Fraction f1, Fraction f2) {
        long m = f1.fm * f2.fz;
        long z = f1.fz * f2.fm;
        long d = gcd(m, z);
        return new Fraction(z / d, m / d);
    }

    /**
     * Row-0 cofactor expansion in exact fractions, so entries only round when they are displayed.
     */
    public static Fraction getDet(Fraction[][] matrix, int rank) {
        Fraction result = new Fraction(0, 1);
        if (rank == 1)
            return matrix[0][0];
        else if (rank == 2)
            return minus(multi(matrix[0][0], matrix[1][1]), multi(matrix[0][1], matrix[1][0]));
        else {
            for (int i = 0; i < rank; i++) {
                Fraction[][] nMatrix = new Fraction[rank - 1][rank - 1];
                for (int j = 1; j < rank; j++) {
                    int bj = 0;
                    for (int k = 0; k < rank; k++) {
                        if (k != i) {
                            nMatrix[j - 1][bj] = matrix[j][k];
                            bj++;
                        }
                    }
                }
                if (i % 2 == 0)
                    result = plus(result, multi(matrix[0][i], getDet(nMatrix, rank - 1)));
                else
                    result = minus(result, multi(matrix[0][i], getDet(nMatrix, rank - 1)));
            }
        }
        return result;
    }
}
