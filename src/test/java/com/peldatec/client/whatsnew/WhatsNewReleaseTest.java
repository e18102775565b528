package com.peldatec.client.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * What's New after login: the page of the installed release shows until the user has
 * acknowledged that release or a newer one; a version naming no release date shows none.
 */
public class WhatsNewReleaseTest {

    @Test
    public void releaseDateComesFromTheVersion() {
        assertEquals("20250412", WhatsNewRelease.releaseDate("2025.4.20250412"));
        assertEquals("20250412.html", WhatsNewRelease.pageName(WhatsNewRelease.releaseDate(" 25.4-20250412 ")));
        assertNull(WhatsNewRelease.releaseDate("1.0-SNAPSHOT"));
        assertNull(WhatsNewRelease.releaseDate("1.0.202504120"));
    }

    @Test
    public void pageShowsUntilThisReleaseOrANewerIsAcknowledged() {
        assertTrue(WhatsNewRelease.shouldShow("20250412", null));
        assertTrue(WhatsNewRelease.shouldShow("20250412", "garbage"));
        assertTrue(WhatsNewRelease.shouldShow("20250412", "20241201"));
        assertFalse(WhatsNewRelease.shouldShow("20250412", "20250412"));
        assertFalse(WhatsNewRelease.shouldShow("20250412", "20251001"));
        assertFalse(WhatsNewRelease.shouldShow(null, null));
    }
}
