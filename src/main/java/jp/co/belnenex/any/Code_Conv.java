/*
 * Command-line entry point that checks the Lite Neo license executable in the current directory,
 * then runs the code-conversion command and exits with its result. checkLicense must run first,
 * because it ends the JVM when the executable is missing or returns a code above 1.
 */
package jp.co.belnenex.any;

import java.io.File;

import jp.co.belnenex.any.codecnv.CodeCmd;

/**
 *
 * <p>ConfigChange.xlsやAny_Lic.Xls設定情報から
 *    文字コード変換の処理ファイルをCSVで作成する。
 *
 */
public class Code_Conv {

	/**
	 * ライセンスチェックのためのメソッド(Code_Conv用)
	 * @param strWithLicenseCLIPath	ライセンスチェックCLIパス
	 */
	private static void checkLicense(String strWithLicenseCLIPath) {
		IOUtility.PutDebug("Code_Conv.checkLicense()");
		boolean exist = false;
		int ret = 99;

		// WrapNeoLicense.exeファイルの存在チェック
		exist = new File(strWithLicenseCLIPath + File.separator + CheckLicense.NEO_LICENSE_NAME).exists();

		// WrapNeoLicense.exeファイルが存在しない場合
		if(exist == false)
		{
			// A missing executable ends the process with 99 before the CLI is ever started.
			IOUtility.PutStdOut(Integer.toString(ret) + ":"
					+ CheckLicense.LICENSE_FILE_NOTFOUND
					+ "(" + strWithLicenseCLIPath + ")");
			System.exit(ret);
		}

		// ライセンス状態を取得
		ret = CheckLicense.CheckCodeConv(CheckLicense.ANYTRAN_LITE_NEO, strWithLicenseCLIPath);

		// WrapNeoLicense.exeが存在するケース
		if( exist == true ) {

			// 戻り値が1以下であれば処理続行
			if(ret > 1){
				// Codes 0 and 1 let processing go on; e.g. 2 makes checkLicenseCode print the
				// product-invalid message and exit with 92.
				System.exit(CheckLicense.checkLicenseCode(ret));
			}
		// WrapNeoLicense.exeが存在しないケース
		}else if(ret != 0){
			// どちらにしてもRETURN_LICENSE_FAILURE(不正なライセンス)
			IOUtility.PutStdOut(Integer.toString(ret) + ":"
					+ CheckLicense.LICENSE_FAILURE
					);
			System.exit(ret);
		}
	}

	/**
	 * メイン処理
	 *
	 * @param args
	 *            起動パラメータ
	 */
	public static void main(String[] args) {

		IOUtility.PutDebug("Code_Conv.main(String[] args)");
		// 現在のディレクトリ取得(JNI)
		String strCurrentDir = IOUtility.GetCurrentDirectoryJNI();

		//  ライセンスチェック
		//    ライセンスCLIが存在しない場合、
		//    コード変換ツールのRunに対して実行許可を出さない。
		checkLicense(strCurrentDir);

		// 処理結果
		int intResult = Integer.MIN_VALUE;

		// If CodeCmd throws, intResult keeps Integer.MIN_VALUE and finally exits with it, so main
		// never returns normally.
		try {

			// コード変換コマンド実行
			intResult = CodeCmd.CodeCmd_Main_ForDesktop(args);

		} catch (Exception e) {

			// 標準エラー出力
			e.printStackTrace();

		}
		finally{
			// リターンコードを返す
			System.exit(intResult);
		}
	}
}
