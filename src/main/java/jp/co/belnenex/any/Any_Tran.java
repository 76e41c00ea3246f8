/*
 * Entry point that runs a license check, rewrites the command-line arguments through a map built
 * from a fixed option list, and passes them to AnyTran.AnyTran_Main_ForDesktop. The process exits
 * with that call's result, or earlier if the check fails.
 */
package jp.co.belnenex.any;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Any_Tran {

    /**
     * Option names given to CreateReplaceMap to build the map that ParamsReplace applies to the
     * arguments.
     */
    private final static String[] REPLACE_PARAMS = new String[]{"-db"
        , "-y"
        , "-c"
        , "-ci"
        , "-co"
        , "-cio"
        , "-h"
        , "-cache"
        , "-v"
    };

    private static void checkLicense(String p_strCurrentDir0)
    {
        boolean blnExistLicense = false;
        int iErr = 0;
        // ライセンスファイルが存在する場合はチェックを行う
        File fileLicense = new File(p_strCurrentDir0 + File.separator + "WrapNeoLicense.exe");
        // If the license file is missing, the process exits with status 99 before the checker
        // runs.
        if (fileLicense.exists()) {

            blnExistLicense = true;
        } else {

            // ライセンスエラー時の処理
            IOUtility.PutStdOut(Integer.toString(99) + ":" + "ライセンスチェックファイルが存在しません。" + "(" + p_strCurrentDir0 + ")");

            System.exit(99);
        }

        // 引数のライセンスチェックプログラムを CheckLicense クラスにより実行する
        iErr = CheckLicense.CheckAnyTran(1, p_strCurrentDir0);

        // ライセンスファイルが存在する場合はライセンスチェックを行う
        if (blnExistLicense) {

            // With the file present, codes 0 and 1 pass, and any higher code is mapped to an exit
            // status by checkLicenseCode.
            if (iErr > 1) {
                // ライセンスエラー時の処理
                System.exit(CheckLicense.checkLicenseCode(iErr));
            }

        } else {

            if (iErr != 0) {
                // ライセンスエラー時の処理
                IOUtility.PutStdOut(Integer.toString(iErr) + ":" + "不正なライセンスです。");

                System.exit(iErr);
            }
        }
    }

    public static void main(String[] args)
    {
        checkLicense(IOUtility.GetCurrentDirectoryJNI());

        HashMap<String, String> hmWork = new HashMap<String, String>();

        // 置き換えパラメータのMapを作成
        StringUtility.CreateReplaceMap(hmWork, REPLACE_PARAMS);

        // Stays at Integer.MIN_VALUE if an exception occurs before AnyTran returns, so that value
        // becomes the exit status.
        int iResult = Integer.MIN_VALUE;

        try {
            // パラメータの長文置換対応を行う
            ArrayList<String> alParams = (ArrayList)StringUtility.ParamsReplace(args, new ArrayList<String>(), hmWork, false);

            // 実行
            iResult = AnyTran.AnyTran_Main_ForDesktop(alParams.toArray(new String[0]));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the process always ends here with iResult.
            System.exit(iResult);
        }
    }

}
