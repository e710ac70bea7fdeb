/*
 * Checks three things about TimestampDescription. A description is serialised with toXML and
 * rebuilt from the parsed document element, and it must keep its column name, parser type and
 * parse results. Each parser must reject text it can't read. The config panel must return what it
 * was given. roundTrip is the one shared step for the XML checks.
 */
package com.priroto.yeritools.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lorbetia.xml.XMLBoss;

import java.text.ParseException;

import org.junit.Test;

/**
 * L2: which column holds time and how it is parsed, through XML and the Timestamp editor.
 */
public class TimestampDescriptionTest {

	private static TimestampDescription roundTrip(TimestampDescription description) {
		// The XML is turned into a string and parsed again, so this exercises both the writing and
		// the reading path.
		return new TimestampDescription(XMLBoss.XMLFromString(description.toXML().toString()).getDocumentElement());
	}

	@Test
	public void descriptionsSurviveTheXmlRoundTrip() throws Exception {
		// The column name carries < and &, so the round trip also has to escape and unescape XML
		// markup.
		TimestampDescription dated = roundTrip(new TimestampDescription("when <it> & then", new DateFormatTimestampParser("M/d/yyyy H:m")));
		assertEquals("when <it> & then", dated.getColumnName());
		assertEquals(TimestampParser.Type.DATE_FORMAT, dated.getParser().getType());
		// The expected value comes from a fresh parser rather than a fixed number, so the check
		// doesn't depend on the default time zone.
		assertEquals(new DateFormatTimestampParser("M/d/yyyy H:m").getTimestamp("8/1/2008 9:5"), dated.getParser().getTimestamp("8/1/2008 9:5"));
		assertEquals("when <it> & then (date format M/d/yyyy H:m)", dated.getDescription());

		TimestampDescription millis = roundTrip(new TimestampDescription("t", new LongTimestampParser()));
		assertEquals(TimestampParser.Type.LONG, millis.getParser().getType());
		// The spaces around the number show that the long parser accepts surrounding whitespace.
		assertEquals(1234L, millis.getParser().getTimestamp(" 1234 "));
	}

	@Test
	public void badTimestampsAreRejected() throws Exception {
		try {
			new DateFormatTimestampParser("yyyy-MM-dd").getTimestamp("yesterday");
			fail();
		} catch (ParseException expected) {
		}
		try {
			new LongTimestampParser().getTimestamp("12:00");
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void editorShowsAndReturnsTheDescription() {
		TimestampDescriptionConfigPanel panel = new TimestampDescriptionConfigPanel();
		// The column choices are set before the description, so that "b" is one of the choices
		// when the panel selects it.
		panel.setColumnObjects(new String[] { "a", "b" });
		panel.setDescription(new TimestampDescription("b", new DateFormatTimestampParser("yyyy-MM-dd")));
		TimestampDescription description = panel.getDescription();
		assertEquals("b", description.getColumnName());
		assertEquals("yyyy-MM-dd", ((DateFormatTimestampParser) description.getParser()).getFormat().toPattern());

		panel.setDescription(new TimestampDescription("a", new LongTimestampParser()));
		// The description is shown as the column name followed by the parser in parentheses, here
		// "a (long)". For a date parser it is "(date format pattern)".
		assertEquals("a (long)", panel.getDescription().getDescription());
	}
}
