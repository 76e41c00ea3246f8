/*
 * Runs an external license-check executable and turns its exit code into an application status
 * code plus a console message. checkLicense builds the command from a directory and the executable
 * picked by the product constant, waits for the process and reads its exit value. CheckCodeConv
 * and CheckAnyTran both pass their arguments straight to it. Callers then hand the raw exit code
 * to checkLicenseCode, which maps 2 to 5 onto 92 to 95 and everything else onto 99, printing a
 * message for each. Every member is static and no mutable state is shared between calls.
 */
package jp.co.belnenex.any;

import java.io.File;
import java.util.Date;

public class CheckLicense {

	/** ライセンス状態定数(Lic状態 製品無効) */
	private static final int RETURN_LICENSE_PRODUCT_INVALIDITY = 92;
	/** ライセンス状態定数(Lic状態 評価期限切れ) */
	private static final int RETURN_LICENSE_TRAIAL_INVALIDITY = 93;
	/** ライセンス状態定数(Lic状態 想定しないOSで実行) */
	private static final int RETURN_LICENSE_DIFFERENT = 94;
	/** ライセンス状態定数(Lic状態 未購入) */
	private static final int RETURN_LICENSE_ANY_UNPURCHASE = 95;
	/** ライセンス状態定数(Lic状態 不正) */
	private static final int RETURN_LICENSE_FAILURE = 99;

	/** ANYTRANLiteNeoを表す定数 */
	public static final int ANYTRAN_LITE_NEO = 1;
	/** AnyTranDesktopを表す定数 */
	public static final int ANYTRAN_DESKTOP = 2;

	/** AnyTran Lite Neoライセンスチェック　CLI名定数 */
	public static final String NEO_LICENSE_NAME = "WrapNeoLicense.exe";
	/** AnyTran Desktopライセンスチェック　CLI名定数 */
	public static final String ANY_LICENSE_NAME = "AnyLicense.exe";

	/** Lic状態 ライセンスチェックファイルが存在しない */
	public static final String LICENSE_FILE_NOTFOUND = "ライセンスチェックファイルが存在しません。";
	/** Lic状態 不正なライセンス */
	public static final String LICENSE_FAILURE = "不正なライセンスです。";
	/** Lic状態 製品無効 */
	private static final String LICENSE_PRODUCT_INVALIDITY = "この機能は使用できません。AnyTranのライセンスを購入してください。";
	/** Lic状態 評価期限切れ */
	private static final String LICENSE_TRAIAL_INVALIDITY = "この機能は使用できません。AnyTranのライセンスを購入してください。";
	/** Lic状態 未購入 */
	private static final String LICENSE_ANY_UNPURCHASE = "この機能は使用できません。AnyTranのライセンスを購入してください。";
	/** Lic状態 想定しないOSで実行 */
	private static final String LICENSE_DIFFERENT = "       AnyTran Lite Neo is not available on Server OS.";
	/** ライセンスチェック戻り値エラーメッセージ共通文字列定数 */
	private static final String LICENSE_FIXED_SENTENCE = "--- License Message : ";

	/**
	 * ライセンスチェック
	 * <p>指定したCLIを使用してライセンスが正しく買われているかをチェックします。
	 * ChanageCharCode…Any_Lic.XlsやConfigChange.xlsなど変換前CSV作成処理時(Code_Conv.exe)
	 * AnyTran........... Any_AnyTran.Any実行処理時(AnyTran.exe)
	 *
	 * @param intAnyTranLiteNeoOrAnyTran
	 *				チェックするCLI種別定数ANYTRAN_LITE_NEOまたはANYTRAN_DESKTOP
	 * @param licenseCLIPath
	 *				ライセンスチェックCLIのディレクトリ
	 * @return アプリの戻り値になるライセンス状態コード
	 */
	private static int checkLicense(int intAnyTranLiteNeoOrAnyTran, String licenseCLIPath){
		// Debug trace only; PutDebug prints nothing while IOUtility's debug flag is false.
		IOUtility.PutDebug("CheckLicense.checkLicense("
				+ Integer.toString(intAnyTranLiteNeoOrAnyTran) + ", "
				+ licenseCLIPath + " )");

		// CLI名定義
		String cliName = "";
		
		// ライセンス状態(取得できない場合はInteger.MIN_VALUE)
		int returnLicense = Integer.MIN_VALUE;
		
		// 引数のCLI種別に応じて、CLI名を定義
		switch(intAnyTranLiteNeoOrAnyTran){
			// The product constant only chooses the executable name; any other value leaves
			// cliName empty.
			case ANYTRAN_LITE_NEO:
				// AnyTranLiteNeo
				cliName = NEO_LICENSE_NAME;
				break;
			case ANYTRAN_DESKTOP:
				// AnyTranDesktop
				cliName = ANY_LICENSE_NAME;
				break;
		}

		// Declared outside the try so the finally block can still read the exit value after an
		// interrupted wait.
		Process process = null;
		try {

			ProcessBuilder processBuilder = new ProcessBuilder();
			// The command is one token with no arguments: directory, platform separator,
			// executable name, e.g. dir + "\" + "WrapNeoLicense.exe".
			processBuilder.command(
					licenseCLIPath +
					File.separator +
					cliName);
				process = processBuilder.start();
			// If the wait is interrupted the process is destroyed, but destroy does not wait, so
			// exitValue below may throw and leave Integer.MIN_VALUE.
			try{
				// プロセスが実行完了するまで待つ。
				process.waitFor();
			}catch(Exception e){
				// プロセス失敗時、強制destroy
				process.destroy();
			}
		} catch (Exception e) {
			// A failed start lands here with process still null, so the result stays
			// Integer.MIN_VALUE.
			e.printStackTrace();
		}finally{
			try{
				// exitValue throws IllegalThreadStateException while the process is still running;
				// that is caught below.
				if(process != null){
					// ライセンス状態取得
					returnLicense = process.exitValue();
				}
			}catch (Exception e) {	//プロセス取得失敗などの場合
				e.printStackTrace();
			}
		}

		// Raw exit code of the executable, or Integer.MIN_VALUE when none was obtained; mapping to
		// application codes is left to checkLicenseCode.
		return returnLicense;
	}
	/** ライセンスチェック(コード変換ツール)
	 * <p>Any_Lic.XlsやConfigChanage.XlsをCSVに変換する時の処理初めに行う。
	 * @param intConstLicenseNeoOrAnyTran
	 *				チェックするタイプ(NEOlicense or AnyTranDesktop)
	 * @param strTargetLicenseCLIPath
	 *				ライセンスチェック対象CLIアプリのパス
	 * @return ライセンス状態コード(エラーコード EXE戻り値)
	 */
	public static int CheckCodeConv(
			int intConstLicenseNeoOrAnyTran, String strTargetLicenseCLIPath){
		int intLicenseState = Integer.MIN_VALUE;
		
		// Plain delegation; gives the same result as CheckAnyTran for the same arguments.
		intLicenseState = 
			checkLicense(intConstLicenseNeoOrAnyTran , strTargetLicenseCLIPath);
		
		return intLicenseState;
	}
	/** ライセンスチェック(AnyTran Neo/AnyTran Desktop)
	 * <p>Any_AnyTran.AnyをRunする時の処理初めに行う。
	 * @param intConstLicenseNeoOrAnyTran
	 *				チェックするタイプ(NEOlicense or AnyTranDesktop)
	 * @param strTargetLicenseCLIPath
	 *				ライセンスチェック対象CLIアプリのパス
	 * @return ライセンス状態コード(エラーコード EXE戻り値)
	 */
	public static int CheckAnyTran(
			int intConstLicenseNeoOrAnyTran, String strTargetLicenseCLIPath){
		int intLicenseState = Integer.MIN_VALUE;
		
		// Same delegation as CheckCodeConv, kept as a separate entry point.
		intLicenseState = 
			checkLicense(intConstLicenseNeoOrAnyTran , strTargetLicenseCLIPath);
		
		return intLicenseState;
	}

	/**
	 * ライセンスチェック戻り値チェック。
	 * <p>エラー内容を標準出力する
	 * @param intLicenseCLIExitCode	ライセンスチェックCLIの戻り値
	 * @return ライセンスチェックErrorCode
	 */
	public static int checkLicenseCode(int intLicenseCLIExitCode) {
		// Every branch below reassigns this, so any unmatched code, including 0, 1 and
		// Integer.MIN_VALUE, ends as 99.
		int intLicenseStatus = RETURN_LICENSE_FAILURE;

		// 日時取得用
		Date date = new Date();
		// 日時自動印字
		String licenseCLIExitCodeMessage = LICENSE_FIXED_SENTENCE + date.toString() + "---";

		// CLI codes 2 to 5 map to 90 plus the code, e.g. 3 becomes 93. The dated header line is
		// printed before the message.
		if (2 == intLicenseCLIExitCode) {
			intLicenseStatus = RETURN_LICENSE_PRODUCT_INVALIDITY;
			IOUtility.PutStdOut(licenseCLIExitCodeMessage);
			IOUtility.PutStdOut(LICENSE_PRODUCT_INVALIDITY);
		} else if (3 == intLicenseCLIExitCode) {
			intLicenseStatus = RETURN_LICENSE_TRAIAL_INVALIDITY;
			IOUtility.PutStdOut(licenseCLIExitCodeMessage);
			IOUtility.PutStdOut(LICENSE_TRAIAL_INVALIDITY);
		} else if (4 == intLicenseCLIExitCode) {
			// Code 4 is the only case that prints no dated header, just the server-OS message.
			intLicenseStatus = RETURN_LICENSE_DIFFERENT;
			IOUtility.PutStdOut(LICENSE_DIFFERENT);
		} else if (5 == intLicenseCLIExitCode) {
			intLicenseStatus = RETURN_LICENSE_ANY_UNPURCHASE;
			IOUtility.PutStdOut(licenseCLIExitCodeMessage);
			IOUtility.PutStdOut(LICENSE_ANY_UNPURCHASE);
		} else {
			// Codes 0 and 1 also reach this branch; Code_Conv only calls this method for codes
			// above 1.
			intLicenseStatus = RETURN_LICENSE_FAILURE;
			IOUtility.PutStdOut(licenseCLIExitCodeMessage);
			IOUtility.PutStdOut(LICENSE_FAILURE);
		}

		// Used as a process exit code; Code_Conv passes it straight to System.exit.
		return intLicenseStatus;
	}
}
