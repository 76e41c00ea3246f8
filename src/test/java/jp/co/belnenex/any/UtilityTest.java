/*
 * Tests argument filtering in StringUtility.ParamsReplace and line filtering in
 * IOUtility.InputStreamThreadStdOut. Both are driven by a replace map built with CreateReplaceMap.
 */
package jp.co.belnenex.any;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * StringUtility と IOUtility のテスト
 */
public class UtilityTest {

	/**
	 * Builds the map from "-db" and "-cache" and collects into a fresh list. isExecute decides
	 * whether redirection arguments are appended.
	 */
	private static List<?> paramsReplace(boolean isExecute, String... args) {
		Map<String, String> hmReplace = new HashMap<String, String>();
		StringUtility.CreateReplaceMap(hmReplace, new String[] {"-db", "-cache"});
		return StringUtility.ParamsReplace(args, new ArrayList<String>(), hmReplace, isExecute);
	}

	@Test
	public void paramsReplaceDropsAllArgumentsOnReservedOptionOrDbconnect() {
		// The expected results show matching is case-insensitive: "-DB" against the "-db" key, and
		// "DBCONNECT" or "dbconnect" in any position, each empty the whole list.
		assertEquals(Collections.emptyList(), paramsReplace(false, "job.any", "p1", "-DB"));
		assertEquals(Collections.emptyList(), paramsReplace(false, "job.any", "DBCONNECT"));
		assertEquals(Collections.emptyList(), paramsReplace(false, "job.any", "p1", "dbconnect"));
	}

	@Test
	public void paramsReplacePassesPlainArgumentsAndAppendsRedirection() {
		// An argument containing a space passes through unchanged, without added quotes.
		assertEquals(Arrays.asList("job.any", "p1", "a b"), paramsReplace(false, "job.any", "p1", "a b"));
		// With isExecute true, "> stdout.txt 2> stderr.txt" is appended after the arguments.
		assertEquals(Arrays.asList("job.any", "p1", ">", "stdout.txt", "2>", "stderr.txt"),
				paramsReplace(true, "job.any", "p1"));
	}

	@Test
	public void inputStreamThreadStdOutRemovesKeysAndDropsLinesLeftBlank() {
		Map<String, String> hmReplace = new HashMap<String, String>();
		StringUtility.CreateReplaceMap(hmReplace, new String[] {"secret"});
		PrintStream psOut = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// stdout is captured and then restored in finally.
		System.setOut(new PrintStream(baos, true));
		try {
			IOUtility.InputStreamThreadStdOut(Arrays.asList("a secret b", "secret", "", "plain"), hmReplace);
		} finally {
			System.setOut(psOut);
		}
		// "a secret b" keeps both spaces around the removed key. A line left empty by removal is
		// dropped, while a line that was already empty is still printed.
		assertEquals("a  b\n\nplain\n", baos.toString());
	}
}
