/*
 * Checks IntDivision.divideRounded against BigDecimal division at scale 0 for every RoundingMode
 * over small positive and negative operands, and that it throws where division cannot proceed.
 */
package util.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.Test;

public class IntDivisionTest {
    @Test
    public void roundsLikeBigDecimalInEveryMode() {
        for (RoundingMode mode : RoundingMode.values()) {
            for (int a = -9; a <= 9; a++) {
                // Zero is left out here and tested on its own below.
                for (int b : new int[] {-4, -3, -2, -1, 1, 2, 3, 4}) {
                    // BigDecimal throws under UNNECESSARY for inexact quotients, so only exact
                    // pairs are compared.
                    if (mode == RoundingMode.UNNECESSARY && a % b != 0) {
                        continue;
                    }
                    // Scale 0 gives a whole-number quotient rounded by the mode; for example, -7/2
                    // is -3.5, which HALF_UP rounds to -4.
                    int expected = BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 0, mode).intValueExact();
                    assertEquals(mode + " " + a + "/" + b, expected, IntDivision.divideRounded(a, b, mode));
                }
            }
        }
    }

    @Test
    public void rejectsNecessaryRoundingAndZeroDivisor() {
        assertThrows(ArithmeticException.class, () -> IntDivision.divideRounded(7, 2, RoundingMode.UNNECESSARY));
        assertThrows(ArithmeticException.class, () -> IntDivision.divideRounded(7, 0, RoundingMode.DOWN));
        // A null mode throws even though 4/2 is exact.
        assertThrows(NullPointerException.class, () -> IntDivision.divideRounded(4, 2, null));
    }
}
