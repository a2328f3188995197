/*
 * Checks how Phone parses display text into mobile number, area code and extension, how it formats
 * a mobile number typed without a dash, and what the address and holder objects give back for
 * their two phone slots.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    @Test
    public void displayTextSplitsIntoMobileOrAreaCodeNumberAndExtension() {
        Phone mobile = new Phone();
        // A number in the four-dash-six form counts as mobile and has no area code.
        mobile.setPhoneNumberByDisplayText("0912-345678");
        assertTrue(mobile.isMobilePhone());
        assertNull(mobile.getAreaCode());

        Phone telephone = new Phone();
        // "02" before the dash is the area code, and "56" after the "#" is the extension.
        telephone.setPhoneNumberByDisplayText("02-1234 #56");
        assertFalse(telephone.isMobilePhone());
        assertEquals("02", telephone.getAreaCode());
        assertEquals("56", telephone.getExtension());
    }

    @Test
    public void aMobileNumberTypedWithoutADashIsKeptWhole() {
        Phone mobile = new Phone();
        mobile.setPhoneNumberByDisplayText("0912345678");
        assertTrue(mobile.isMobilePhone());
        // Ten digits without a dash are kept whole as a mobile number and shown with a dash after
        // the first four.
        assertEquals("0912-345678", mobile.getPhoneDisplayText());
    }

    @Test
    public void anAddressAndAHolderShowEachNumberOnceHoweverOftenRead() {
        Address address = new Address();
        address.setPhone1ByDisplayText("02-12345678");
        assertEquals("02-12345678", address.getPhone1DisplayText());
        assertNull(address.getPhone2DisplayText());
        // A second read gives the same text: reading does not change the stored number.
        assertEquals("02-12345678", address.getPhone1DisplayText());

        HolderInfo holder = new HolderInfo();
        holder.setPhone1ByDisplayText("02-12345678");
        // The second setter takes an extra argument, here empty.
        holder.setPhone2ByDisplayText("0912-345678", "");
        // The holder shows the mobile number given to its second setter as phone 1, and the
        // landline given to the first as phone 2.
        assertEquals("0912-345678", holder.getPhone1DisplayText());
        assertEquals("02-12345678", holder.getPhone2DisplayText());
    }
}
