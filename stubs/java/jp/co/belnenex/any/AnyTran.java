/*
 * スタンドイン: .anyファイルを実行する変換エンジン AnyTran の代わり。
 * エンジン本体はこのプロジェクトに含まれない。Any_Tran が呼ぶメンバーだけを持ち、
 * .anyファイルの行数と引数を表示する。
 */
package jp.co.belnenex.any;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class AnyTran {

	/**
	 * .anyファイルの実行(スタンドイン)
	 *
	 * @param args .anyファイルとパラメータ
	 * @return 0:正常 1:引数エラー
	 * @throws Exception ファイル読み込みエラー
	 */
	public static int AnyTran_Main_ForDesktop(String[] args) throws Exception {
		if (args.length == 0 || !args[0].toLowerCase().endsWith(".any") || !new File(args[0]).isFile()) {
			IOUtility.PutStdOut("usage: Any_Tran <file.any> [parameters...]");
			return 1;
		}

		// 行数はファイルの文字コードに依らず数える
		int intLines = Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.ISO_8859_1).size();
		IOUtility.PutStdOut(args[0] + ": " + intLines + " lines, parameters "
				+ Arrays.asList(args).subList(1, args.length));
		return 0;
	}
}
