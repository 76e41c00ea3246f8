/*
 * Checks that CheckLicense's checks return the exit code of an executable placed under the license
 * program's name, and that checkLicenseCode turns exit codes into result codes while printing the
 * matching messages.
 */
package jp.co.belnenex.any;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckLicenseTest {

	/**
	 * Expected second output line for every code in the table that refuses the feature.
	 */
	private static final String PURCHASE = "この機能は使用できません。AnyTranのライセンスを購入してください。";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 指定の終了コードで終わるチェックプログラムを置く */
	private void putProgram(File fileDir, String strName, int intExitCode) throws Exception {
		// The program is a /bin/sh script, so these tests need a POSIX shell.
		File fileProgram = new File(fileDir, strName);
		Files.write(fileProgram.toPath(), ("#!/bin/sh\nexit " + intExitCode + "\n").getBytes(StandardCharsets.UTF_8));
		// The permission change is asserted so that a failure shows up here rather than as a
		// failed launch later.
		assertTrue(fileProgram.setExecutable(true));
	}

	@Test
	public void checksReturnTheExitCodeOfTheProgramOfTheirType() throws Exception {
		File fileDir = tmp.getRoot();
		// Distinct exit codes show which program each check ran: Lite Neo through CheckCodeConv
		// should give 3, and desktop through CheckAnyTran should give 2.
		putProgram(fileDir, CheckLicense.NEO_LICENSE_NAME, 3);
		putProgram(fileDir, CheckLicense.ANY_LICENSE_NAME, 2);

		assertEquals(3, CheckLicense.CheckCodeConv(CheckLicense.ANYTRAN_LITE_NEO, fileDir.getPath()));
		assertEquals(2, CheckLicense.CheckAnyTran(CheckLicense.ANYTRAN_DESKTOP, fileDir.getPath()));
		// 起動できない場合は Integer.MIN_VALUE
		assertEquals(Integer.MIN_VALUE, CheckLicense.CheckAnyTran(CheckLicense.ANYTRAN_LITE_NEO, tmp.newFolder().getPath()));
	}

	@Test
	public void checkLicenseCodeMapsExitCodesAndPrintsTheirMessages() throws Exception {
		// Each row holds the input exit code, the expected return value, and the expected second
		// output line, or null for the case that prints a single line.
		Object[][] cases = {
			{2, 92, PURCHASE},
			{3, 93, PURCHASE},
			{4, 94, null},
			{5, 95, PURCHASE},
			{1, 99, CheckLicense.LICENSE_FAILURE},
		};
		// The original stream is restored in finally, so a failed assertion does not leave later
		// tests writing into the buffer.
		PrintStream psOut = System.out;
		try {
			for (Object[] c : cases) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// A fresh buffer per case means each case sees only its own output, and encoding
				// with UTF-8 on both sides keeps Japanese text comparable.
				System.setOut(new PrintStream(baos, true, "UTF-8"));
				assertEquals(c[1], CheckLicense.checkLicenseCode((Integer) c[0]));
				String[] lines = new String(baos.toByteArray(), StandardCharsets.UTF_8).split("\n");
				if (c[2] == null) {
					// 4 は日時の見出し行なし
					assertArrayEquals(new String[] {"       AnyTran Lite Neo is not available on Server OS."}, lines);
				} else {
					assertEquals(2, lines.length);
					// The header's middle part varies, so it is checked with a pattern instead of
					// an exact string.
					assertTrue(lines[0], lines[0].matches("--- License Message : .+---"));
					assertEquals(c[2], lines[1]);
				}
			}
		} finally {
			System.setOut(psOut);
		}
	}
}
