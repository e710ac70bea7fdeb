/*
 * Exercises the toolkit's static helpers and its small collection, chart, XML, CSV and I/O
 * classes, one group of rules per test; each test builds its own inputs and checks the results
 * with assertions. The tests share only the line-separator constant and a temporary folder that
 * JUnit creates fresh for each test, so they can run in any order. Where the rule is a failure,
 * the test calls the helper inside try, calls fail() if nothing is thrown, and then checks the
 * exception's type or message.
 */
package com.priroto.yeritools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbetia.xml.XMLBoss;
import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.collections.CountMap;
import com.priroto.yeritools.collections.MapToolkit;
import com.priroto.yeritools.collections.MinHeap;
import com.priroto.yeritools.color.ColorToolkit;
import com.priroto.yeritools.csv.CSVToolkit;
import com.priroto.yeritools.io.CompoundWriter;
import com.priroto.yeritools.io.IOToolkit;
import com.priroto.yeritools.jfreechart.MaskedCategoryDataset;
import com.priroto.yeritools.math.StatisticsToolkit;
import com.priroto.yeritools.sql.SQLToolkit;
import com.priroto.yeritools.tree.TreeNodeToolkit;
import com.priroto.yeritools.xml.XMLToolkit;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * The library purposes L5 to L14 through their public calls, with the rules they rest on.
 */
public class ToolkitRulesTest {
	/**
	 * Tree and stack-trace output use the platform separator, so expectations are built with it
	 * instead of a literal newline.
	 */
	private static final String NL = System.getProperty("line.separator");

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so the jar and CSV
	 * files of different tests never collide.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void colourMapsInterpolateByProportion() {
		// Keys 0, 5 and 10 span black to white, and 5 sits halfway: 255 × 5/10 is 127.5, so the
		// expected 127 means each channel is truncated, not rounded.
		Map<Number, Color> map = ColorToolkit.createColorMap(new TreeSet<Number>(Arrays.asList(0, 5, 10)), Color.BLACK, Color.WHITE);
		assertEquals(new Color(127, 127, 127), map.get(5));
		assertEquals(Color.WHITE, map.get(10));
		// Each channel becomes two lowercase hex digits with a leading zero, so 1, 2 and 255 give
		// 01, 02 and ff.
		assertEquals("0102ff", ColorToolkit.getRGBString(new Color(1, 2, 255)));
	}

	@Test
	public void numericRangeAxisSkipsNullsAndPadsByATenth() {
		NumberAxis axis = new NumberAxis();
		// The null and the text "null" are skipped, leaving 10 and 60; the span of 50 gives a
		// margin of 5 on each side, so the axis runs from 5 to 65.
		SQLToolkit.DataType.NUMERIC.setupRangeAxis(axis, Arrays.asList("10", null, "null", "60"));
		assertEquals(5, axis.getLowerBound(), 1e-9);
		assertEquals(65, axis.getUpperBound(), 1e-9);
		assertEquals(5, axis.getTickUnit().getSize(), 1e-9);
		// A nominal axis labels ticks by category, so value 1 formats as the second list entry.
		assertEquals("b", SQLToolkit.DataType.NOMINAL.getNumberFormat(Arrays.asList("a", "b", "c")).format(1));
	}

	@Test
	public void xyDatasetsTakeOnePointPerEntry() {
		Map<Integer, Integer> points = new LinkedHashMap<Integer, Integer>();
		points.put(1, 10);
		points.put(2, 20);
		Map<String, Map<Integer, Integer>> series = new LinkedHashMap<String, Map<Integer, Integer>>();
		series.put("s", points);

		// Each entry of a series map becomes one point in iteration order, so the LinkedHashMap
		// makes (1,10) item 0 and (2,20) item 1.
		XYDataset xy = com.priroto.yeritools.jfreechart.ChartToolkit.createXYDatasetFromValueMap(series);
		assertEquals(2, xy.getItemCount(0));
		assertEquals(2, xy.getXValue(0, 1), 0);
		assertEquals(20, xy.getYValue(0, 1), 0);

		// The interval dataset is expected to give item 1 a start x of 2 and an end y of 20, the
		// point's own values.
		IntervalXYDataset interval = com.priroto.yeritools.jfreechart.ChartToolkit.createIntervalXYDatasetFromValueMap(series);
		assertEquals(2, interval.getItemCount(0));
		assertEquals(2, interval.getStartXValue(0, 1), 0);
		assertEquals(20, interval.getEndYValue(0, 1), 0);
	}

	@Test
	public void maskedDatasetsListOnlyTheKeysTheyShow() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		for (String row : new String[] { "day1", "day2", "day3" }) {
			for (String column : new String[] { "doctor", "patient", "nurse" }) {
				// Each cell holds the sum of its two key lengths; the values only need to exist.
				dataset.addValue(row.length() + column.length(), row, column);
			}
		}
		// One mask serves both axes, so rows day1 and day3 and columns doctor and nurse stay
		// visible.
		boolean[] mask = { true, false, true };
		MaskedCategoryDataset masked = new MaskedCategoryDataset(dataset, mask, mask);
		assertEquals(Arrays.asList("day1", "day3"), masked.getRowKeys());
		assertEquals(Arrays.asList("doctor", "nurse"), masked.getColumnKeys());
		// A hidden key answers -1, just like a key that was never added.
		assertEquals(-1, masked.getRowIndex("day4"));
		assertEquals(-1, masked.getColumnIndex("patient"));
		// Masking is a view: the wrapped dataset still has all three rows.
		assertEquals(3, dataset.getRowKeys().size());
	}

	@Test
	public void deepClonesAndArrayStringsKeepEveryItem() throws Exception {
		ArrayList<StringBuilder> list = new ArrayList<StringBuilder>();
		// Each item is a mutable StringBuilder, so identity can be checked on the copy's last
		// entry.
		for (int i = 0; i < 300; i++) list.add(new StringBuilder("item " + i));
		@SuppressWarnings("unchecked")
		ArrayList<StringBuilder> copy = (ArrayList<StringBuilder>) CloneToolkit.serializeClone(list);
		assertEquals(list.toString(), copy.toString());
		// The same text held in a different object shows the copy went through serialization
		// instead of sharing references.
		assertTrue(list.get(299) != copy.get(299));
		try {
			// A plain Object is not Serializable, so the clone must throw NotSerializableException
			// instead of returning.
			CloneToolkit.serializeClone(new ArrayList<Object>(Arrays.asList(new Object())));
			fail();
		} catch (java.io.NotSerializableException expected) {
		}

		// Braces parse to an Object[] of boxed ints. Nested braces give a nested Object[] at any
		// position, and empty braces give an empty array.
		assertArrayEquals(new Object[] { 1, 2, 3 }, (Object[]) new RTTIToolkit.ArrayString().parse(int.class, "{1,2,3}"));
		assertArrayEquals(new Object[] { 7 }, (Object[]) new RTTIToolkit.ArrayString().parse(int.class, "{7}"));
		assertArrayEquals(new Object[] { 1, 2, new Object[] { 3, 4 } }, (Object[]) new RTTIToolkit.ArrayString().parse(int.class, "{1,2,{3,4}}"));
		assertArrayEquals(new Object[] { new Object[] { 1 }, 2 }, (Object[]) new RTTIToolkit.ArrayString().parse(int.class, "{{1},2}"));
		assertArrayEquals(new Object[0], (Object[]) new RTTIToolkit.ArrayString().parse(int.class, "{}"));
		// Primitive and nested arrays print in list-style brackets, recursing into inner arrays.
		assertEquals("[1, 2]", RTTIToolkit.arrayToString(new int[] { 1, 2 }));
		assertEquals("[a, [b, c]]", RTTIToolkit.arrayToString(new Object[] { "a", new String[] { "b", "c" } }));

		TestDummy dummy = new TestDummy();
		dummy.setScale(2);
		// An empty property map leaves the scale at 2 instead of resetting it.
		RTTIToolkit.fill(dummy, new java.util.HashMap<String, String>());
		assertEquals(2, dummy.getScale(), 0);
	}

	@Test
	public void jarsListClassNamesThatLoad() throws Exception {
		// The jar is built from Range.class under target/classes, so the build must have run
		// before this test.
		File jar = folder.newFile("one.jar");
		try (java.util.jar.JarOutputStream out = new java.util.jar.JarOutputStream(new java.io.FileOutputStream(jar))) {
			out.putNextEntry(new java.util.jar.JarEntry("com/priroto/yeritools/Range.class"));
			out.write(Files.readAllBytes(new File("target/classes/com/priroto/yeritools/Range.class").toPath()));
			// The text entry is not a class and must not be listed; in the class entry, slashes
			// become dots.
			out.putNextEntry(new java.util.jar.JarEntry("notes.txt"));
		}
		assertEquals(Arrays.asList("com.priroto.yeritools.Range"), RTTIToolkit.getClassNameList(jar));
	}

	@Test
	public void combinationsKeepEqualObjectsAndTolerateTooFew() {
		// Equal elements count as one value: {6,6,6} has one 3-combination, and {6,8,8,8} has two,
		// 6,8,8 and 8,8,8.
		assertEquals(1, new CombinatorialList(Arrays.asList(6, 6, 6), 3, CombinatorialList.Mode.COMBINATION, false).size());
		assertEquals(2, new CombinatorialList(Arrays.asList(6, 8, 8, 8), 3, CombinatorialList.Mode.COMBINATION, false).size());
		// An empty list, or fewer elements than requested, gives size 0 instead of an exception,
		// for combinations and permutations alike.
		assertEquals(0, new CombinatorialList(new ArrayList<Object>(), 1, CombinatorialList.Mode.COMBINATION, false).size());
		assertEquals(0, new CombinatorialList(Arrays.asList(6, 8), 3, CombinatorialList.Mode.COMBINATION, false).size());
		assertEquals(0, new CombinatorialList(Arrays.asList(6), 2, CombinatorialList.Mode.PERMUTATION, false).size());

		// Two Ranges with the same bounds make one set entry, so equals and hashCode follow the
		// bounds.
		assertEquals(1, new java.util.HashSet<Range>(Arrays.asList(new Range(1, 2), new Range(1, 2))).size());
	}

	@Test
	public void countsGiveEntropyInBitsAndSortByValue() {
		CountMap<String> counts = new CountMap<String>();
		// "a" and "b" counted once each give p = 0.5 apiece, and -2 × 0.5 × log2 0.5 = 1 bit.
		counts.increCountAll(new String[] { "a", "b" });
		assertEquals(1.0, counts.entropy(), 1e-9);

		Map<String, Double> values = new LinkedHashMap<String, Double>();
		values.put("high", 0.5);
		values.put("low", 0.2);
		// Passing true lists keys from lowest to highest value, so low (0.2) comes before high
		// (0.5).
		assertEquals(Arrays.asList("low", "high"), CollectionsToolkit.getSortedEntryList(values.keySet(), values, true));
	}

	/**
	 * The timeout turns a call that never returns into a failure instead of a stalled run.
	 */
	@Test(timeout = 60000)
	public void collectionsFindNullsNaNAndRemovedKeys() {
		// Nulls at the same position count as equal instead of throwing.
		assertTrue(CollectionsToolkit.equals(new String[] { "a", null }, new String[] { "a", null }, false));
		// NaN keeps a place in the order instead of being dropped, so all three indices come back.
		assertArrayEquals(new int[] { 1, 2, 0 }, CollectionsToolkit.getOrderIndex(new double[] { 2, Double.NaN, 1 }));
		// Wrappers with the same key but different scores form one set entry, so equality ignores
		// the score.
		assertEquals(1, new java.util.HashSet<Object>(Arrays.asList(new CollectionsToolkit.ScoreWrapper<String>("k", 1),
				new CollectionsToolkit.ScoreWrapper<String>("k", 2))).size());

		MapToolkit.CompareByEqualsTreeMap<String, Integer> tree = new MapToolkit.CompareByEqualsTreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
		tree.put("a", 1);
		// A missing key gives null from both get and remove.
		assertEquals(null, tree.get("b"));
		assertEquals(null, tree.remove("b"));

		MapToolkit.ListedKeyMap<String, Integer> listed = new MapToolkit.ListedKeyMap<String, Integer>();
		listed.put("a", 1);
		listed.put("b", 2);
		// Removing a key takes it out of both the ordered key list and the values.
		listed.remove("a");
		assertEquals(Arrays.asList("b"), listed.keyList());
		assertEquals(Arrays.asList(2), new ArrayList<Integer>(listed.values()));

		MinHeap<Integer> heap = new MinHeap<Integer>();
		// After 1 is removed, each getMinimum call takes out the smallest remaining value, so the
		// loop ends and draws the rest in ascending order.
		heap.addAll(Arrays.asList(1, 5, 2, 6, 7, 3, 4));
		assertTrue(heap.remove(1));
		ArrayList<Integer> drawn = new ArrayList<Integer>();
		while (heap.size() > 0) drawn.add(heap.getMinimum());
		assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7), drawn);
	}

	@Test
	public void failedAssertionsStopBadData() {
		try {
			// Arrays of lengths 2 and 3 are rejected, and the message must name both lengths.
			CollectionsToolkit.calculateEach(new int[2], new int[3], CollectionsToolkit.NumericalOperator.values()[0]);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("2") && e.getMessage().contains("3"));
		}
		try {
			// Arrays of different lengths are rejected here as well.
			CollectionsToolkit.overlap(new int[] { 1 }, new int[] { 1, 2 });
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			// Slashes in place of dashes fail with the exact message checked below.
			CalendarToolkit.create("2008/01/01");
			fail();
		} catch (RuntimeException e) {
			assertEquals("The form of date should be YYYY-MM-DD", e.getMessage());
		}
		try {
			// A falling pair, 2 then 1, is refused with IllegalArgumentException.
			StatisticsToolkit.checkValueIncreasing(2, 1);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void stringsCompareAndPadAsTheCallersNeed() {
		// True compares ignoring case, so A/a and b/B match; with false, A and a differ.
		assertTrue(CollectionsToolkit.equals(new String[] { "A", "b" }, new String[] { "a", "B" }, true));
		assertFalse(CollectionsToolkit.equals(new String[] { "A" }, new String[] { "a" }, false));
		// "boxes" ends with "S" ignoring case, so index 0, the first match, wins over "ES".
		assertEquals(0, CollectionsToolkit.indexOfEndsWith(new String[] { "S", "ES" }, "boxes", true));
		// A candidate longer than the text can never be its ending, so the result is -1.
		assertEquals(-1, CollectionsToolkit.indexOfEndsWith(new String[] { "longer than boxes" }, "boxes", true));

		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
		DefaultMutableTreeNode child = new DefaultMutableTreeNode("child");
		root.add(child);
		child.add(new DefaultMutableTreeNode("leaf"));
		// Each level of depth adds one leading space, and every node line ends with the line
		// separator.
		assertEquals("root" + NL + " child" + NL + "  leaf" + NL, TreeNodeToolkit.toString(root).toString());
	}

	@Test
	public void calendarParsesDatesAndTimes() {
		// The milliseconds follow a third colon after the seconds.
		java.util.GregorianCalendar calendar = CalendarToolkit.create("2006-11-15 13:05:00:250");
		// Fourteen digits keep year through second, with an underscore between the date and the
		// time.
		assertEquals("20061115_130500", CalendarToolkit.toString(calendar, 14));
		assertEquals(250, calendar.get(java.util.Calendar.MILLISECOND));
		assertEquals(java.util.Calendar.DAY_OF_MONTH, CalendarToolkit.getPeriodField("day"));
		// Without a millisecond part, the field is 0.
		assertEquals(0, CalendarToolkit.create("2021-03-07 08:09:10").get(java.util.Calendar.MILLISECOND));
		// 10:00 minus 08:30 is 90 minutes, and 90 × 60 × 1000 = 5,400,000 ms, with the later time
		// passed first.
		assertEquals(5400000, CalendarToolkit.sub(CalendarToolkit.create("2021-03-07 10:00:00"), CalendarToolkit.create("2021-03-07 08:30:00")));

		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		// Truncating at HOUR clears the time of day; at DATE it also moves to the first of the
		// month; at MONTH it also moves to January.
		int[] fields = { java.util.Calendar.HOUR, java.util.Calendar.DATE, java.util.Calendar.MONTH };
		String[] truncated = { "2021-03-17 00:00:00.000", "2021-03-01 00:00:00.000", "2021-01-01 00:00:00.000" };
		for (int i = 0; i < fields.length; i++) {
			calendar = CalendarToolkit.create("2021-03-17 15:42:30:500");
			CalendarToolkit.truncate(calendar, fields[i]);
			assertEquals(truncated[i], format.format(calendar.getTime()));
		}
	}

	@Test
	public void xmlMapsReadBackWhatTheyWrite() throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("k", "v & w");
		map.put("empty", "");
		// The empty value is written, but the read below expects only "k", so empty entries drop
		// out on reading, while the ampersand comes back unescaped.
		String xml = XMLToolkit.mapToXMLAllContentForm(map, "options", "option", "key", "value", true);
		Element root = XMLBoss.XMLFromString(xml).getDocumentElement();
		assertEquals(java.util.Collections.singletonMap("k", "v & w"),
				XMLToolkit.xmlAllContentFormToMap(root, "OPTIONS", "option", "key", "value"));
		try {
			// A root with any other name throws.
			XMLToolkit.xmlAllContentFormToMap(root, "other", "option", "key", "value");
			fail();
		} catch (RuntimeException expected) {
		}

		// With every value now non-empty, both written forms must read back as the whole map
		// through the same reader.
		map.put("empty", "x");
		for (String written : new String[] { XMLToolkit.mapToXmlOptionTypeString(map, "options", "option", "name"),
				XMLToolkit.toXMLAttributeString(map, "options", "option", "name") }) {
			assertEquals(map, XMLToolkit.xmlOptionTypeToMap(XMLBoss.XMLFromString(written).getDocumentElement(), "options", "option", "name"));
		}
	}

	@Test
	public void xmlBossSerializesSelectsAndTransforms() throws Exception {
		Element a = XMLBoss.XMLFromString("<r><a x='1'><b>one</b><b>two</b></a></r>").getDocumentElement();
		// The document element is r, so its first child is the a element.
		Element inner = (Element) a.getFirstChild();
		assertTrue(XMLBoss.AsText(inner).contains("<a x=\"1\"><b>one</b><b>two</b></a>"));
		// The path is taken relative to the given element, so /a/b finds both b children.
		assertEquals(2, XMLBoss.SelectNodes(inner, "/a/b").getLength());
		assertEquals("two", XMLBoss.TextContent(XMLBoss.SelectNode(inner, "/a/b[2]")));

		String xsl = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:output method='text'/><xsl:template match='/'><xsl:value-of select='count(//b)'/></xsl:template></xsl:stylesheet>";
		// The stylesheet's text output is the count of b elements.
		assertEquals("2", XMLBoss.Transform(XMLBoss.XMLFromString("<r><a x='1'><b>one</b><b>two</b></a></r>"), XMLBoss.XSLFromString(xsl)).trim());
		// A two-character non-ASCII string and an accented word must pass through the transform
		// unchanged.
		assertEquals("2 caf\u00e9", XMLBoss.Transform(XMLBoss.XMLFromString("<r/>"),
				XMLBoss.XSLFromString(xsl.replace("count(//b)", "concat(string-length(&quot;\u00e9\ud55c&quot;), &quot; caf\u00e9&quot;)"))).trim());
		// The ISO output format keeps the é readable in the string.
		assertTrue(XMLToolkit.xmlToString(XMLBoss.XMLFromString("<r>caf\u00e9</r>"), XMLToolkit.isoXMLOutputFormat).contains("caf\u00e9"));
	}

	@Test
	public void serializedContentIsBase64InCdata() throws Exception {
		// The "]]>" item would close a CDATA section if written raw; the round trip below passes
		// because the serialized bytes are written as Base64 text.
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("x", "]]>"));
		String xml = XMLToolkit.wrapSerializedContentWithTag(list, "obj").toString();
		// The element text decodes from Base64 and deserializes back to an equal list.
		String text = XMLToolkit.getTextContent(XMLBoss.XMLFromString(xml).getDocumentElement()).toString();
		assertEquals(list, RTTIToolkit.deserialize(Base64.getDecoder().decode(text)));
	}

	@Test
	public void csvColumnNamesAndMerge() throws Exception {
		File a = folder.newFile("a.csv");
		File b = folder.newFile("b.csv");
		// Spaces around header names are trimmed, and the second file has a blank line.
		Files.write(a.toPath(), " x , y \n1,2\n".getBytes(StandardCharsets.UTF_8));
		Files.write(b.toPath(), "x,y\n\n3,4\n".getBytes(StandardCharsets.UTF_8));
		assertArrayEquals(new String[] { "x", "y" }, CSVToolkit.getColumnNames(a));

		File merged = folder.newFile("merged.csv");
		// The header appears once, the blank line is skipped, and the first file's header line is
		// kept with only its outer spaces trimmed.
		CSVToolkit.mergeCSVFiles(new File[] { a, b }, merged, StandardCharsets.UTF_8, true, null);
		assertEquals(Arrays.asList("x , y", "1,2", "3,4"), Files.readAllLines(merged.toPath()));
	}

	@Test
	public void writersAndReadersCompound() throws Exception {
		StringWriter w1 = new StringWriter(), w2 = new StringWriter();
		CompoundWriter writer = new CompoundWriter();
		writer.addWriter(w1);
		writer.addWriter(w2);
		// One write reaches every added writer.
		writer.write("both");
		writer.flush();
		assertEquals("both", w1.toString());
		assertEquals("both", w2.toString());

		// A CharSequence wrapped as a Reader compares equal to a StringReader of the same text,
		// and one extra character makes them differ.
		assertTrue(IOToolkit.hasSameContent(new StringReader("same"), new IOToolkit.CharSequenceReader("same")));
		assertFalse(IOToolkit.hasSameContent(new StringReader("same"), new StringReader("same!")));
		StringBuilder text = new StringBuilder();
		while (text.length() < 2100) text.append("chunked text ");
		Reader chunked = new StringReader(text.toString()) {
			@Override
			public int read(char[] buffer, int offset, int length) throws java.io.IOException {
				return super.read(buffer, offset, Math.min(length, 700));
			}

			@Override
			public boolean ready() {
				// Returning false keeps the comparison from relying on ready() to tell whether
				// data is left.
				return false;
			}
		};
		assertTrue(IOToolkit.hasSameContent(chunked, new StringReader(text.toString())));

		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		// The printed trace must be cut to exactly getErrorPrintDepth lines.
		ErrorToolkit.printShortenedStackTrace(new Exception(), new PrintStream(trace, true));
		assertEquals(ErrorToolkit.getErrorPrintDepth(), trace.toString().split(NL).length);
	}
}
