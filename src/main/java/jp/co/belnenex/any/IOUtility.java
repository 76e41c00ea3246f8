package jp.co.belnenex.any;

import java.util.List;
import java.util.Map;

public class IOUtility {

	/** デバッグ判定 */
	private static final boolean IS_DEBUG = false;

	/** コマンド文字列定数 */
	public static final String COMMAND_NAME = "cmd.exe";
	/** c文字列定数 */
	public static final String COMMAND_C = "/c";
	/** cd文字列定数 */
	public static final String COMMAND_CD = "cd";

	/** デバッグメッセージ出力
	 * @param msg
	 * 		出力したい文字列
	 */
	public static void PutDebug(String msg) {
		// IS_DEBUG is a compile-time false constant, so debug output is off unless the constant is
		// changed.
		if(IS_DEBUG){
			System.out.println(msg);
		}
	}

	/** 標準出力
	 * @param msg
	 * 		出力したい文字列
	 */
	public static void PutStdOut(String msg) {
		System.out.println(msg);
	}

	/** エラー出力
	 * @param msg
	 * 		出力したい文字列
	 */
	public static void PutStdError(String msg) {
		System.err.println(msg);
	}

	/**
	 * カレントディレクトリのパス取得
	 * @return CurrentDirectory
	 */
	public static String GetCurrentDirectoryJNI(){
		// Returns an empty string if the native call throws.
		String strReturnValue = "";
		// JNI
		DirectoryJNI cls_JNIDirectory = new DirectoryJNI();

		try {
			// JNI_ネイティブ呼出
			strReturnValue = cls_JNIDirectory.GetCurrent();

		} catch (Exception e) {
			// 標準エラー出力
			e.printStackTrace();

		}finally{
			// JNI終了
			cls_JNIDirectory = null;
		}

		return strReturnValue;
	}

	/**
	 * 引数ReplaceMap に マッチする文字列を　""（空）に置換し、
	 * 標準出力に出力する。
	 * @param arrayString ストリーム文字列(List)
	 * @param strtargetReplaceMap 置換マップ
	 */
	public static void InputStreamThreadStdOut(
			List<String> arrayString, Map<String,String> strtargetReplaceMap) {
		// Each line is printed after the map keys are replaced.
		for (String strOutLine:arrayString) {
			String strOutReplace = StringUtility.StdOutErrorReplace(strOutLine, strtargetReplaceMap);

			// A line that becomes blank only because of replacement is dropped. A line that was
			// blank to begin with is still printed, so existing blank lines are kept.
			if( strOutReplace.trim().length() > 0 ) {
				IOUtility.PutStdOut(strOutReplace);
			}else if(strOutLine.trim().length() == 0 ){
				IOUtility.PutStdOut(strOutLine);
			}
		}
	}
}
