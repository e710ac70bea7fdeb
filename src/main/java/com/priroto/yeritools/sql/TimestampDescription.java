/*
 * Pairs a column name with the parser for that column's text and round-trips both through XML.
 * toXML writes column, type and, only for a date-format parser, its pattern inside a
 * TimestampDescription element; the Element constructor reads them back and picks the parser from
 * the type.
 */
package com.priroto.yeritools.sql;

import com.priroto.yeritools.xml.XMLToolkit;

import org.w3c.dom.Element;

/**
 * Which column holds the time, and how its text is parsed.
 */
public class TimestampDescription {
	public static final String XML_TAG = "TimestampDescription";

	private final String columnName;
	private final TimestampParser parser;

	public TimestampDescription(String columnName, TimestampParser parser) {
		this.columnName = columnName;
		this.parser = parser;
	}

	/**
	 * Reads the element that toXML writes.
	 */
	public TimestampDescription(Element element) {
		XMLToolkit.assertTagName(element, XML_TAG);
		this.columnName = getChildText(element, "column");
		// valueOf throws IllegalArgumentException for a name outside the enum, and every type
		// other than LONG is read as a date format, so the pattern child must be present.
		if(TimestampParser.Type.valueOf(getChildText(element, "type")) == TimestampParser.Type.LONG){
			this.parser = new LongTimestampParser();
		} else {
			this.parser = new DateFormatTimestampParser(getChildText(element, "pattern"));
		}
	}

	private static String getChildText(Element element, String tag) {
		// Takes the text of the last child with that tag, so a repeated tag keeps its final value.
		return XMLToolkit.getTextContent(XMLToolkit.getLastChildElementByName(element, tag)).toString();
	}

	public String getColumnName() {
		return columnName;
	}

	public TimestampParser getParser() {
		return parser;
	}

	public String getDescription() {
		return columnName + " (" + parser.getDescription() + ")";
	}

	public CharSequence toXML() {
		StringBuilder builder = new StringBuilder();
		// The column name and pattern are wrapped as CDATA, while the type is a plain enum
		// constant name, which valueOf reads back.
		builder.append(XMLToolkit.wrapContentWithTag(XMLToolkit.wrapCdata(columnName), "column"));
		builder.append(XMLToolkit.wrapContentWithTag(parser.getType().name(), "type"));
		if(parser instanceof DateFormatTimestampParser){
			String pattern = ((DateFormatTimestampParser) parser).getFormat().toPattern();
			builder.append(XMLToolkit.wrapContentWithTag(XMLToolkit.wrapCdata(pattern), "pattern"));
		}
		return XMLToolkit.wrapContentWithTag(builder, XML_TAG);
	}
}
