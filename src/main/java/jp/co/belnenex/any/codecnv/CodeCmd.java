/*
 * Copies the first sheet of a workbook into a UTF-8 CSV file, one record per row, with each cell
 * written as Excel would display it and with formulas evaluated first. The single entry point
 * checks the two path arguments, opens the workbook read-only, streams rows into a CSVPrinter, and
 * maps any failure to a return code.
 */
package jp.co.belnenex.any.codecnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import jp.co.belnenex.any.IOUtility;

/**
 * コード変換コマンド
 * <p>ConfigChange.xlsやAny_Lic.Xlsの設定情報(先頭シート)から
 *    文字コード変換の処理ファイルをCSVで作成する。
 */
public class CodeCmd {

	/**
	 * コード変換コマンド実行
	 *
	 * @param args
	 *            [0]:設定ブック(.xls) [1]:出力CSVファイル
	 * @return 0:正常 1:引数エラー 2:ブック読み込みまたはCSV出力エラー
	 */
	public static int CodeCmd_Main_ForDesktop(String[] args) {
		IOUtility.PutDebug("CodeCmd.CodeCmd_Main_ForDesktop(String[] args)");
		// With fewer than two arguments nothing is opened and 1 is returned; arguments after the
		// second are ignored.
		if (args.length < 2) {
			IOUtility.PutStdOut("usage: Code_Conv <workbook.xls> <output.csv>");
			return 1;
		}

		// ブック読み込み(存在しない、またはブックでない場合は例外)
		try (Workbook wbSetting = WorkbookFactory.create(new File(args[0]), null, true)) {
			// Only sheet index 0 is read, so any further sheets in the workbook never reach the
			// CSV.
			Sheet shtSetting = wbSetting.getSheetAt(0);
			// セルの値はExcelの表示どおりに取得する
			DataFormatter dfCell = new DataFormatter();
			// With the evaluator, formatCellValue returns a formula's computed result rather than
			// its formula text.
			FormulaEvaluator feCell = wbSetting.getCreationHelper().createFormulaEvaluator();

			// The output file is created only after the workbook has opened, so a missing workbook
			// leaves no CSV behind.
			try (CSVPrinter csvOut = new CSVPrinter(new OutputStreamWriter(
					new FileOutputStream(args[1]), StandardCharsets.UTF_8), CSVFormat.DEFAULT)) {
				// 1行を1レコードとして出力(空セルは空項目)
				for (Row rowSetting : shtSetting) {
					List<String> listRecord = new ArrayList<String>();
					// getLastCellNum is one past the last used cell, and getCell returns null for
					// gaps, which DataFormatter formats as an empty string. Cells at 0 and 2
					// therefore give three fields with an empty middle one. A row with no cells
					// returns -1 and writes an empty record.
					for (int intCol = 0; intCol < rowSetting.getLastCellNum(); intCol++) {
						listRecord.add(dfCell.formatCellValue(rowSetting.getCell(intCol), feCell));
					}
					csvOut.printRecord(listRecord);
				}
			}
		} catch (Exception e) {
			// 標準エラー出力
			IOUtility.PutStdError(args[0] + " -> " + args[1] + ": " + e);
			// Any exception from reading the workbook or writing the CSV is reported with both
			// paths and returns 2.
			return 2;
		}
		return 0;
	}
}
