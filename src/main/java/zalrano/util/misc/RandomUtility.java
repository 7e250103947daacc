/*
 * Draws uniform random numbers between bounds and makes weighted yes/no decisions from them, with
 * overloads that take a Random or use one shared static instance. The BigInteger and BigDecimal
 * paths all rest on nextBigInteger(max, rand).
 */
package zalrano.util.misc;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Random;

public class RandomUtility {
private static Random rand = new Random();
public static double getDouble(double topBound, double bottomBound){
return nextDouble(rand, topBound, bottomBound);
}
public static double nextDouble(Random rand, double topBound, double bottomBound){
// Maps [0,1) onto [bottomBound, topBound), with topBound passed first; bounds 10 and 4 give 4 plus
// up to just under 6.
return (rand.nextDouble() * (topBound-bottomBound)) + bottomBound;
}
public static float nextFloat(Random rand, float topBound, float bottomBound){
return (float) ((rand.nextDouble() * (topBound-bottomBound)) + bottomBound);
}
public static float getFloat(float topBound, float bottomBound){
return nextFloat(rand, topBound, bottomBound);
}

public static boolean randomSuccess(double range, double success){
// True with probability success/range when 0 ≤ success ≤ range; range 100 with success 25 succeeds
// about a quarter of the time.
if(getDouble(range, 0) < success)return true;
return false;
}
public static boolean randomSuccess(float range, float success){
if(getFloat(range, 0) < success)return true;
return false;
}

public static boolean randomSuccess(double range, double success, Random rand){
if(nextDouble(rand, range, 0) < success)return true;
return false;
}
public static boolean randomSuccess(float range, float success, Random rand){
if(nextFloat(rand, range, 0) < success)return true;
return false;
}

public static boolean randomSuccess(BigInteger range, BigInteger success){
if(nextBigInteger(BigInteger.ZERO, range).compareTo(success) < 0 )return true;
return false;
}

public static boolean randomSuccess(BigDecimal range, BigDecimal success){
if(nextBigDecimal(BigDecimal.ZERO, range).compareTo(success) < 0)return true;
return false;
}
public static boolean randomSuccess(BigDecimal range, BigDecimal success, Random rand){
if(nextBigDecimal(BigDecimal.ZERO, range, rand).compareTo(success) < 0)return true;
return false;
}

public static BigInteger nextBigInteger(int bits){
return nextBigInteger(bits, rand);
}
public static BigInteger nextBigInteger(int bits, Random rand){
// Uniform over [0, 2^bits).
return new BigInteger(bits, rand);
}

public static BigInteger nextBigInteger(BigInteger max){
return nextBigInteger(max, rand);
}
public static BigInteger nextBigInteger(BigInteger max, Random rand){
// Max 5 has bit length 3, so draws run 0 to 7 and the values 5, 6 and 7 are retried, which means
// each draw is accepted more than half the time.
final int bits = max.bitLength();
BigInteger ret;
//rejection sampling for a value in [0, max); a non-positive max takes the first draw
do{
ret = nextBigInteger(bits, rand);
}while(max.signum() > 0 && ret.compareTo(max) >= 0);
return ret;
}

public static BigInteger nextBigInteger(BigInteger min, BigInteger max){return nextBigInteger(rand, min, max);}
public static BigInteger nextBigInteger(Random rand, BigInteger min, BigInteger max){
// Shifts a draw from [0, max-min) by min; min 10 and max 15 give 10 to 14.
BigInteger range = max.subtract(min);
BigInteger generated = nextBigInteger(range, rand);
return generated.add(min);
}

public static BigDecimal nextBigDecimal(BigDecimal min, BigDecimal max){return nextBigDecimal(min,max,rand);}
public static BigDecimal nextBigDecimal(BigDecimal min, BigDecimal max, Random rand){return nextBigDecimal(max.subtract(min), rand).add(min);}
public static BigDecimal nextBigDecimal(BigDecimal range){return nextBigDecimal(range, rand);}
public static BigDecimal nextBigDecimal(BigDecimal range, Random rand){
int scale = range.scale();
// The range's scale sets the step: range 2.5 has scale 1, becomes the integer 25, draws 0 to 24
// and scales back to 0.0 through 2.4.
final BigDecimal generated = new BigDecimal(nextBigInteger(range.scaleByPowerOfTen(scale).toBigInteger(), rand)).scaleByPowerOfTen(-scale);
assert(range.signum() <= 0 || generated.compareTo(range) < 0);
return generated;
}
public static BigDecimal nextBigDecimal(int precision){return nextBigDecimal(precision, rand);}
public static BigDecimal nextBigDecimal(int precision, Random r) {
BigInteger n = BigInteger.TEN.pow(precision);
// Divides a draw from [0, 10^precision) by 10^precision, so precision 3 yields 0.000 to 0.999.
return new BigDecimal(nextBigInteger(n,r), precision);
}
}
