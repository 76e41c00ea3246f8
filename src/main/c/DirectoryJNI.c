/*
 * DirectoryJNI.GetCurrent() のJNI実装
 * プロセスのカレントディレクトリのパスを返す
 */
#include <jni.h>
#include <limits.h>
#include <unistd.h>

/*
 * 現在のディレクトリ取得(JNI)
 * 取得できない場合は NULL を返す
 */
JNIEXPORT jstring JNICALL Java_jp_co_belnenex_any_DirectoryJNI_GetCurrent(JNIEnv *env, jobject obj)
{
	char strCurrentDir[PATH_MAX];

	if (getcwd(strCurrentDir, sizeof(strCurrentDir)) == NULL) {
		return NULL;
	}
	return (*env)->NewStringUTF(env, strCurrentDir);
}
