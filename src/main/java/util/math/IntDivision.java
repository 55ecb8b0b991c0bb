package util.math;

import java.math.RoundingMode;

public final class IntDivision {
  /** Returns {@code a / b} rounded as specified by {@code mode}. */
  public static int divideRounded(int a, int b, RoundingMode mode) {
    // Calling getClass() throws NullPointerException for a null mode before any arithmetic, even
    // when the division turns out exact.
    mode.getClass();
    if (b == 0) {
      throw new ArithmeticException("/ by zero");
    }
    int div = a / b;
    // rem takes the sign of a. For example, -7 / 2 gives div -3 and rem -1.
    int rem = a - b * div; // equal to a % b
    if (rem == 0) {
      return div;
    }
    /*
     * Normal Java division rounds towards 0, consistent with RoundingMode.DOWN. We just have to
     * deal with the cases where rounding towards 0 is wrong, which typically depends on the sign of
     * a / b, and the relationship between the remainder and the divisor.
     */
    int signum = 1 | ((a ^ b) >> (Integer.SIZE - 1));
    // signum above is 1 when a and b share a sign and -1 otherwise. For -7 / 2 it is -1, so
    // rounding away from zero gives -4.
    boolean increment;
    switch (mode) {
      case UNNECESSARY:
        throw new ArithmeticException("mode was UNNECESSARY, " + "but rounding was necessary");
      case DOWN:
        increment = false;
        break;
      case UP:
        increment = true;
        break;
      case CEILING:
        increment = signum > 0;
        break;
      case FLOOR:
        increment = signum < 0;
        break;
      case HALF_EVEN:
      case HALF_DOWN:
      case HALF_UP:
        int absRem = Math.abs(rem);
        // For b = 4 and rem = 2, this is 2 - (4 - 2) = 0, exactly half. For b = 5 and rem = 3, it
        // is 1, above half.
        int cmpRemToHalfDivisor = absRem - (Math.abs(b) - absRem);
        // subtracting two nonnegative ints can't overflow
        // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(b) / 2).
        if (cmpRemToHalfDivisor == 0) { // exactly on the half mark (only possible if b is even)
          // & binds tighter than |. HALF_EVEN rounds up only from an odd quotient: 5 / 2 stays 2,
          // and 7 / 2 becomes 4.
          increment = (mode == RoundingMode.HALF_UP | mode == RoundingMode.HALF_EVEN & (div & 1) != 0);
        } else {
          increment = cmpRemToHalfDivisor > 0; // closer to the UP value
        }
        break;
      default:
        // Every RoundingMode constant is handled above.
        throw new AssertionError();
    }
    // This cannot overflow: a nonzero remainder means |b| >= 2, so |div| <= |a| / 2.
    return increment ? div + signum : div;
  }
}
