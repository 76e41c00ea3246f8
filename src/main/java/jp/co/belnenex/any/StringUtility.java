/*
 * Helpers for building a command line and filtering console output around a map whose keys are
 * strings to suppress. CreateReplaceMap fills that map with each key mapped to an empty value.
 * ParamsReplace uses the keys to decide whether arguments may be appended. StdOutErrorReplace uses
 * keys and values to strip matches from output lines. The class holds no state; the caller owns
 * the map and shares it between these calls.
 */
package jp.co.belnenex.any;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * StringUtility
 * <p>
 * 文字列操作処理、文字列変換処理など。
 */
public class StringUtility {

	/**
	 * 検索置換文字列設定
	 * @param strtargetReplaceMap ReplaceMap格納変数
	 * @param asm_strtargetReplace 置換する文字列(strtargetReplaceMap)引数配列
	 */
	public static void CreateReplaceMap(
		Map<String, String> strtargetReplaceMap, String[] asm_strtargetReplace) {

		for(String strtargetReplace : asm_strtargetReplace) {
			// Duplicate strings collapse into one key, and every value is the empty string, so a
			// later replacement deletes the match.
			strtargetReplaceMap.put(strtargetReplace, "");
		}
	}

	/**
	 * 引数をコマンドラインに追加して返却する。
	 * <p>
	 * 置換対象の文字列が引数に含まれる場合、または.anyファイルの後に
	 * DBCONNECTが指定されている場合は、追加前のコマンドラインの複製を返す。
	 *
	 * @param args 外部から引数
	 * @param list_CmdInput ToTransfar
	 * @param strtargetReplaceMap 置換文字列格納(空)map
	 * @param isExecute RunAnyTranDoc.execute→true RunAnyTran.doExecute→false
	 * @return 引数を追加したコマンドライン
	 */
	public static List ParamsReplace(String[] args, List<String> list_CmdInput,
			Map<String, String> strtargetReplaceMap, boolean isExecute) {
		try {

			// 引数追加前のコマンドラインの複製
			List list_LastExecuteCommand = new ArrayList();

			// ComandLine
			for (int i = 0; i < list_CmdInput.size(); i++) {
				// The snapshot is taken before anything is appended, so the early returns yield
				// the command without arguments, while list_CmdInput itself keeps any arguments
				// already appended.
				list_LastExecuteCommand.add(list_CmdInput.get(i));
			}

			for (int i = 0; i < args.length; i++) {
				String strFindValue = null;
				for (Map.Entry<String, String> entry : strtargetReplaceMap
						.entrySet()) {

					// Matches the whole argument case-insensitively: "debug" matches a key
					// "DEBUG", but "debug2" does not.
					if (args[i].compareToIgnoreCase(entry.getKey()) == 0) {
						strFindValue = entry.getKey();
						break;
					}
				}

				// 置換対象の文字列が含まれる場合は複製を返す
				if (strFindValue != null) {
					return list_LastExecuteCommand;
				}

				list_CmdInput.add(args[i]);
			}

			// .anyファイルに続くDBCONNECT指定の判定
			String str_AnyFIleNameDBCONNECT = "";

			// Only the first argument ending in ".any" with more than four characters is examined,
			// because of the break below; "a.any" qualifies, ".any" alone does not.
			for (int i = 0; i < args.length; i++) {
				// 引数確認
				String str_args_Check = args[i];
				// .anyファイル名特定
				if ((str_args_Check.length() > 4)
						&& (str_args_Check.substring(str_args_Check.length()
								- 4).compareToIgnoreCase(".any") == 0)) {
					// 配列out of range対応
					if ((args.length - 1) < (i + 1)) {
						str_AnyFIleNameDBCONNECT = "";
					} else {
						str_AnyFIleNameDBCONNECT = args[i + 1];
					}

					String str_AnyFIleNameDBCONNECT2nd;
					// DBCONNECT in either of the next two arguments returns the snapshot, e.g.
					// ["job.any","x","DBCONNECT"] returns the copy.
					if ((args.length - 1) < (i + 2)) {
						str_AnyFIleNameDBCONNECT2nd = "";
					} else {
						str_AnyFIleNameDBCONNECT2nd = args[i + 2];
					}

					// [DBCONNECT]処理が含まれる場合は複製を返す
					if (str_AnyFIleNameDBCONNECT.compareToIgnoreCase("DBCONNECT") == 0) {

						return list_LastExecuteCommand;
					}

					// [DBCONNECT]処理が含まれる場合は複製を返す
					if (str_AnyFIleNameDBCONNECT2nd.compareToIgnoreCase("DBCONNECT") == 0) {

						return list_LastExecuteCommand;
					}

					break;

				}

			}

			// stdout,stderrをファイル(stdout.txt/stderr.txt)へリダイレクト
			if (isExecute) {

				// Four separate tokens are appended after all arguments; they act as redirection
				// only if the list is later read by a shell.
				list_CmdInput.add(">");
				list_CmdInput.add("stdout.txt");
				list_CmdInput.add("2>");
				list_CmdInput.add("stderr.txt");
			}

			return list_CmdInput;

		} catch (Exception e) {
			// 標準エラー出力
			e.printStackTrace();
		}

		// Reached after an exception; the list is returned as mutated up to that point.
		return list_CmdInput;

	}

	/**
	 * 文字列からmapのキーが含まれれば、対応する値に置き換える。
	 *
	 * @param strStdOutErrorLine 標準出力ストリーム
	 * @param listStdErrorMap 置換する文字列map
	 * @return 置換後の文字列
	 */
	public static String StdOutErrorReplace(String strStdOutErrorLine,
			Map<String, String> listStdErrorMap) {
		// return data(replaced)
		String strPrintData = null;

		try {
			strPrintData = strStdOutErrorLine;
			String strSearchString;

			// 検索する文字列
			for (Map.Entry<String, String> entry : listStdErrorMap.entrySet()) {

				strSearchString = entry.getKey();

				// Presence is tested on the original line, but each replacement is applied to the
				// running result. A null line throws here, is caught, and null is returned.
				if (strStdOutErrorLine.indexOf(strSearchString) > -1) {
					// 置換
					strPrintData = strPrintData.replace(strSearchString, entry.getValue());

				}

			}

		} catch (Exception e) {
			// 標準エラー出力
			e.printStackTrace();
		}
		return strPrintData;

	}
}
