/*
 * Checks that PhoenixIntegrationException builds its message from the exception type's name, then
 * one space, then the link to the chosen documentation section, here for the empty client id case.
 */
package com.quatador.mobile.platform.phoenix.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PhoenixIntegrationExceptionTest {

    @Test
    public void messageNamesTheMistakeAndLinksItsReadMeSection() {
        PhoenixIntegrationException e = new PhoenixIntegrationException(
                PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.CLIENT_ID_SHOULD_NOT_BE_EMPTY,
                PhoenixIntegrationException.ReadMeDocSections.AUTH_CONFIG_XML_SECTION);

        assertEquals("CLIENT_ID_SHOULD_NOT_BE_EMPTY https://git.example/mobile-platforms/phoenix-android#4-auth_configxml",
                e.getMessage());
    }
}
