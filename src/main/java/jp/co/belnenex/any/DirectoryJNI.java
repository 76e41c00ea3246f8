package jp.co.belnenex.any;

/**
 *
 * <p>CurrentDirectoryパス取得
 *    to JNI DLL
 *
 */
public class DirectoryJNI {

	/**
	 *カレントディレクトリのパス取得(JNI)<br />
	 * JNI DLLを読み込む静的初期化子
	 */
    static {
       // JNI DLLの読み込み
      System.loadLibrary("DirectoryJNI");
    }

    /**
     * 現在のディレクトリ取得(JNI)<br />
     * カレントディレクトリのパスを返す
     *
     * @return CurrentDirectory
     */
    native public String GetCurrent(); //JNI Method

}
