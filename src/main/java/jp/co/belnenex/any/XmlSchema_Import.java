/*
 * Runs the XML schema import from the command line: it requires the license helper in the working
 * directory, checks the license, then runs the desktop import and exits with its code.
 */
package jp.co.belnenex.any;

import java.io.File;

import jp.co.belnenex.any.xmlschemaimport.XmlSchemaImportCmd;

public class XmlSchema_Import {
	private static void checkLicense(String CurrentDirectory) {
		IOUtility.PutDebug("Code_Conv.checkLicense()");
		// If the helper is missing, the process exits with code 99 before any license query.
		File fl = new File(CurrentDirectory+File.separator+"WrapNeoLicense.exe");
		boolean isLicenseExec = fl.exists();

		if(isLicenseExec==false) {
			IOUtility.PutStdOut(Integer.toString(99)+":"+"ライセンスチェックファイルが存在しません。("+CurrentDirectory+")");
			System.exit(99);
		}

		// カレントディレクトリを指定してライセンス情報を取得する
		int LicInfo = CheckLicense.CheckCodeConv(1, CurrentDirectory);

		// ライセンス情報に応じて終了コードを決定する
		if (isLicenseExec) {
			// Only values above 1 end the process; 0 and 1 let the import continue.
			if (LicInfo>1) {
				System.exit(CheckLicense.checkLicenseCode(LicInfo));
			}
		} else {
			if (LicInfo!=0) {
				IOUtility.PutStdOut(Integer.toString(LicInfo)+":"+"不正なライセンスです。");
				System.exit(LicInfo);
			}
		}

		return;
	}

	public static void main(String[] args) {
		IOUtility.PutDebug("XmlSchema_Import.main(String[] args)");
		String CurrentDirectory = IOUtility.GetCurrentDirectoryJNI();

		//ライセンスチェックを行う
		XmlSchema_Import.checkLicense(CurrentDirectory);

	  // If the import throws, this stays Integer.MIN_VALUE, and finally still exits with it.
	  int retCode = Integer.MIN_VALUE;

		try {
			retCode = XmlSchemaImportCmd.XmlSchemaImportCmd_Main_ForDesktop(args);
		} catch (Exception ex) {
			System.err.println(ex.toString());
			ex.printStackTrace(System.err);
			return;
	  } finally {
	  	System.exit(retCode);
	  }
	}
}
