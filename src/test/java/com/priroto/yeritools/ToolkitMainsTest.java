/*
 * Runs the main methods of several toolkit classes and checks what they print. Standard output is
 * captured through Capture, so line ends compare as "\n" on every platform. A few tests call a
 * method directly or read a file that a main writes. The CSV test writes its input into a JUnit
 * temporary folder that is removed after each test.
 */
package com.priroto.yeritools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priroto.yeritools.collections.CollectionsToolkit;
import com.priroto.yeritools.collections.MapToolkit;
import com.priroto.yeritools.color.DistinctHueColorIterator;
import com.priroto.yeritools.csv.TestReader;
import com.priroto.yeritools.io.IOToolkit;
import com.priroto.yeritools.text.LevenshteinDistance;
import com.priroto.yeritools.xml.XMLToolkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console programs P7 to P19, each run from its main.
 */
public class ToolkitMainsTest {
	/**
	 * One empty argument array is shared by every main call here.
	 */
	private static final String[] NO_ARGS = new String[0];

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void xmlToolkitPrintsUsersWithEscapedAmpersand() throws Exception {
		String out = Capture.stdout(() -> XMLToolkit.main(NO_ARGS));
		assertTrue(out, out.contains("<USER ID=\"MX787\" TYPE=\"manager\">Jack&amp;Moud</USER>"));
		// Splitting on "<USER " gives one piece more than there are matches, so subtracting one
		// counts the USER elements, here three.
		assertEquals(3, out.split("<USER ").length - 1);
	}

	@Test
	public void rttiToolkitFillsTheScale() throws Exception {
		assertEquals("TestDummy[scale=0.75]\n", Capture.stdout(() -> RTTIToolkit.main(NO_ARGS)));
	}

	@Test
	public void yeriToolkitPrintsTraveledCountryCodes() throws Exception {
		assertEquals("JPFRCA\n100,100,100\n", Capture.stdout(() -> YeriToolkit.main(NO_ARGS)));
	}

	@Test
	public void calendarToolkitPrintsDurations() {
		assertEquals("00:00:10", CalendarToolkit.durationToString(10000).toString());
		// 90061000 ms is one day (86400000), one hour (3600000), one minute (60000) and one second
		// (1000): 86400000 + 3600000 + 60000 + 1000 = 90061000.
		assertEquals("1days 01:01:01", CalendarToolkit.durationToString(90061000).toString());
	}

	@Test
	public void cloneToolkitCopyKeepsTheOldValue() throws Exception {
		assertEquals("a:a, b:b\na:c, b:b\na:a, b:b\n", Capture.stdout(() -> CloneToolkit.main(NO_ARGS)));
	}

	@Test
	public void combinatorialListPrintsDistinctCombinations() throws Exception {
		String out = Capture.stdout(() -> CombinatorialList.main(NO_ARGS));
		assertTrue(out, out.endsWith("Total Count is : 3\n"));
	}

	@Test
	public void collectionsToolkitPrintsOrderIndex() throws Exception {
		assertEquals("[0,1,4,2,3,5,7,8,6]\n", Capture.stdout(() -> CollectionsToolkit.main(NO_ARGS)));
	}

	@Test
	public void mapToolkitPrintsItemsThenNull() throws Exception {
		String[] lines = Capture.stdout(() -> MapToolkit.main(NO_ARGS)).split("\n");
		// Expects 261 lines: 26 * 10 item lines followed by one closing null line.
		assertEquals(26 * 10 + 1, lines.length);
		assertEquals("97", lines[0]);
		assertEquals("null", lines[lines.length - 1]);
	}

	@Test
	public void ioToolkitReadsTheCharSequence() throws Exception {
		assertEquals("hello my mom is not at home!\n", Capture.stdout(() -> IOToolkit.main(NO_ARGS)));
	}

	@Test
	public void distinctHueColorIteratorWritesHundredDistinctRows() throws Exception {
		// The main writes color.html into the working directory, not the temporary folder, so the
		// finally block deletes it even when an assertion fails.
		File html = new File("color.html");
		try {
			DistinctHueColorIterator.main(NO_ARGS);
			List<String> rows = Files.readAllLines(html.toPath(), StandardCharsets.UTF_8);
			Set<String> colors = new HashSet<String>();
			for (String row : rows) {
				// The regex keeps the word characters after '#' in each table row; collecting them
				// in a set checks that all 100 colours differ.
				if (row.startsWith("<tr>")) colors.add(row.replaceAll(".*'#(\\w+)'.*", "$1"));
			}
			assertEquals(100, colors.size());
		} finally {
			html.delete();
		}
	}

	@Test
	public void textTestPrintsTheAccuracyTable() throws Exception {
		String out = Capture.stdout(() -> com.priroto.yeritools.text.Test.main(NO_ARGS));
		// Each count is printed right-aligned in width 4 after a space, followed by the row
		// accuracy: 3 correct out of 3+5+6+356+3 = 373 gives 0.008.
		assertTrue(out, out.startsWith("    3    5    6  356    3 | 0.008\n"));
		assertTrue(out, out.contains("accuracy: 0.608"));
	}

	@Test
	public void levenshteinDistancePrintsTheAlignment() throws Exception {
		assertEquals("INSERT-IDENTICAL-SUBSTITUTE-IDENTICAL-DELETE\n(1,b)-(1,a)\n(2,b)-(1,a)-(2,c)-(1,b)\n",
				Capture.stdout(() -> LevenshteinDistance.main(NO_ARGS)));
	}

	@Test
	public void csvTestReaderPrintsEachCell() throws Exception {
		File csv = folder.newFile("csvfile.csv");
		// The quoted second cell holds a comma, which checks that a quoted field stays one cell.
		Files.write(csv.toPath(), "a,\"b, c\"\n1,2\n".getBytes(StandardCharsets.UTF_8));
		// The TestReader constructor itself reads the file and prints each row, so the lambda only
		// constructs it.
		String out = Capture.stdout(() -> new TestReader(csv.getPath()));
		assertEquals("Row has length 2\nRow 0; Col 0 = a\nRow 0; Col 1 = b, c\n"
				+ "Row has length 2\nRow 1; Col 0 = 1\nRow 1; Col 1 = 2\n", out);
	}
}
