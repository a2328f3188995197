/*
 * Checks that getPrime answers a card number failing the Luhn check with status 88004 and empties
 * the number buffer, while a valid number keeps its buffer.
 */
package tech.velreto.tpdirect.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TPDAPIHelperTest {
    private int status;

    private StringBuffer getPrime(String cardNumber) {
        StringBuffer number = new StringBuffer(cardNumber);
        StringBuffer month = new StringBuffer("12");
        StringBuffer year = new StringBuffer("99");
        StringBuffer ccv = new StringBuffer("123");
        TPDAPIHelper.getPrime(RuntimeEnvironment.getApplication(), 1, "key", number, month, year, ccv, "card",
                (code, message, api) -> status = code);
        // getPrime got this same buffer, so an empty result means it was cleared in place.
        return number;
    }

    @Test
    public void aCardFailingTheLuhnCheckFailsAsWrongFormatAndItsDataIsWiped() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        // The numbers differ only in the last digit. Doubling every second digit from the right,
        // each 4-2 pair adds 8+2=10, so ...42 sums to 80 and passes Luhn, while ...41 sums to 79
        // and fails.
        assertEquals("", getPrime("4242424242424241").toString());
        assertEquals(88004, status);
        assertEquals("4242424242424242", getPrime("4242424242424242").toString());
        assertNotEquals(88004, status);
    }
}
