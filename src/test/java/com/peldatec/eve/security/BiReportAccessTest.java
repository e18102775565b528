package com.peldatec.eve.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.sdk.constants.bi.AccessLevelConst;

import java.util.Map;

import org.junit.Test;

/**
 * A user's access to a BI report: the level the server named for the report, none for others,
 * full access for admin; a level includes the lower ones.
 */
public class BiReportAccessTest {

    @Test
    public void levelsComeFromTheServersListAndIncludeLowerOnes() {
        UserCredentials user = new UserCredentialsImpl("clerk", "x");
        user.setBiReportAccess(Map.of(7, AccessLevelConst.EDIT_SETTINGS));

        assertEquals(AccessLevelConst.EDIT_SETTINGS, user.getBiReportAccess(7));
        assertTrue(user.hasBiReportAccess(7, AccessLevelConst.VIEW));
        assertFalse(user.hasBiReportAccess(7, AccessLevelConst.EDIT));
        assertEquals(AccessLevelConst.NONE, user.getBiReportAccess(8));
        assertFalse(user.hasBiReportAccess(8, AccessLevelConst.VIEW));
    }

    @Test
    public void adminMayEditEveryReport() {
        UserCredentials admin = new UserCredentialsImpl("admin", "x");
        assertTrue(admin.hasBiReportAccess(3, AccessLevelConst.EDIT));
    }
}
