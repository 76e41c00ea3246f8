/*
 * Builds a small .xls workbook in a temporary folder and checks the exact CSV that CodeCmd writes
 * from it. Also checks the return codes for a missing workbook and for too few arguments.
 */
package jp.co.belnenex.any.codecnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeCmdTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesTheFirstSheetAsCsv() throws Exception {
		File fileXls = tmp.newFile("ConfigChange.xls");
		try (HSSFWorkbook wb = new HSSFWorkbook(); OutputStream os = new FileOutputStream(fileXls)) {
			Sheet sheet = wb.createSheet("設定");
			Row row = sheet.createRow(0);
			row.createCell(0).setCellValue("SJIS");
			// The number 932 is expected as "932", not "932.0", because cells are formatted as
			// displayed.
			row.createCell(1).setCellValue(932);
			row.createCell(2).setCellValue("日本語");
			row = sheet.createRow(1);
			// The comma and quotes force quoting with doubled quotes, and the skipped column 1
			// must come out as an empty field.
			row.createCell(0).setCellValue("a,\"b\"");
			row.createCell(2).setCellValue(1.5);
			// The second sheet's text must not appear, since only the first sheet is exported.
			wb.createSheet("other").createRow(0).createCell(0).setCellValue("ignored");
			wb.write(os);
		}
		File fileCsv = new File(tmp.getRoot(), "out.csv");

		assertEquals(0, CodeCmd.CodeCmd_Main_ForDesktop(new String[] {fileXls.getPath(), fileCsv.getPath()}));
		// CSVFormat.DEFAULT ends each record with CRLF.
		assertEquals("SJIS,932,日本語\r\n\"a,\"\"b\"\"\",,1.5\r\n",
				new String(Files.readAllBytes(fileCsv.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void missingWorkbookOrArgumentIsAnError() {
		File fileCsv = new File(tmp.getRoot(), "out.csv");

		assertEquals(2, CodeCmd.CodeCmd_Main_ForDesktop(new String[] {"missing.xls", fileCsv.getPath()}));
		// The command fails before the output stream is opened, so no CSV may exist.
		assertFalse(fileCsv.exists());
		// With a single argument the command returns 1 without touching files.
		assertEquals(1, CodeCmd.CodeCmd_Main_ForDesktop(new String[] {"missing.xls"}));
	}
}
