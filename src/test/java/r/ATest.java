/*
 * Runs A.main with no arguments, captures what it prints to standard output, and compares the
 * whole text at once.
 */
package r;

import static org.junit.Assert.assertEquals;

import com.priroto.yeritools.Capture;

import org.junit.Test;

public class ATest {

	@Test
	public void loadsBothClassesThroughTheirLoaders() throws Exception {
		String out = Capture.stdout(() -> A.main(new String[0]));
		assertEquals("B!\nC!\ncalled from B!\nD!\nC!\ncalled from D!\n", out);
	}
}
