package com.zalravo.vitamiocustom.edition;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DurationFormatterTest {

	@Test
	public void hoursShownOnlyWhenPresent() {
		assertEquals("01:02:05", DurationFormatter.formatDuration(3725999));
		assertEquals("01:05", DurationFormatter.formatDuration(65000));
	}
}
