/*
 * Checks that NoOptions instances are equal and hash alike, and that they are not equal to
 * SignInClientImpl options.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SignInApisTest {
    @Test
    public void sharedApiAndEqualNoOptions() {
        assertEquals(NoOptions.INSTANCE, new NoOptions());
        assertEquals(NoOptions.INSTANCE.hashCode(), new NoOptions().hashCode());
        assertNotEquals(NoOptions.INSTANCE, new SignInClientImpl());
    }
}
