/*
 * Runs each launcher class in its own JVM, with the current java binary, class path and library
 * path, inside a temporary working directory, and checks the exit code and combined output. One
 * test copies in the license check program that refuses; the other leaves the directory empty.
 */
package jp.co.belnenex.any;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 3つの起動クラスを利用者と同じく別プロセスで実行するテスト
 */
public class LauncherTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 起動クラスを指定ディレクトリで実行し、終了コードを返す(出力はoutに書く) */
	private int run(String strClass, File fileDir, File out) throws Exception {
		// Every run gets the fixed arguments "job.any" and "p1". stderr is merged into stdout, and
		// the UTF-8 properties let Japanese messages be compared byte for byte.
		Process process = new ProcessBuilder(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Dfile.encoding=UTF-8", "-Dstdout.encoding=UTF-8",
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"),
				"jp.co.belnenex.any." + strClass, "job.any", "p1")
				.directory(fileDir).redirectErrorStream(true).redirectOutput(out).start();
		// Output goes to a file, so no pipe has to be drained while waiting.
		return process.waitFor();
	}

	@Test
	public void everyLauncherStopsAtTheRefusingLicenseCheck() throws Exception {
		File fileDir = tmp.newFolder("run");
		// COPY_ATTRIBUTES keeps the copied program's file attributes, including its executable
		// permission on POSIX systems.
		Files.copy(Paths.get("stubs", CheckLicense.NEO_LICENSE_NAME),
				new File(fileDir, CheckLicense.NEO_LICENSE_NAME).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		// One file is reused for all runs. redirectOutput(File) truncates it on each start, so
		// every read sees only the latest run.
		File out = tmp.newFile();

		for (String strClass : new String[] {"Any_Tran", "Code_Conv", "XmlSchema_Import"}) {
			// Each of the three launchers is expected to stop with 95 and print the purchase
			// message.
			assertEquals(strClass, 95, run(strClass, fileDir, out));
			String strOut = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
			assertTrue(strOut, strOut.contains("この機能は使用できません。AnyTranのライセンスを購入してください。"));
		}
	}

	@Test
	public void missingLicenseProgramExits99WithTheCurrentDirectory() throws Exception {
		File fileDir = tmp.newFolder("empty");
		File out = tmp.newFile();

		// The expected message contains the canonical path of the run directory.
		assertEquals(99, run("Code_Conv", fileDir, out));
		assertEquals("99:ライセンスチェックファイルが存在しません。(" + fileDir.getCanonicalPath() + ")\n",
				new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
	}
}
