/* Stand-in for the game's native library (the Cocos2d-x game): AppActivity's three native
   methods, each logging through android.util.Log, under the tag "game", what the game was told. */
#include <jni.h>
#include <stdio.h>

static void tell(JNIEnv *env, const char *message)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_com_telveria_virtualpianokeyboardfree_AppActivity_InvokeEndRenameRecord(JNIEnv *env, jobject activity, jstring index, jstring name)
{
    const char *i = (*env)->GetStringUTFChars(env, index, NULL);
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    char message[1024];
    snprintf(message, sizeof message, "InvokeEndRenameRecord %s %s", i, n);
    (*env)->ReleaseStringUTFChars(env, index, i);
    (*env)->ReleaseStringUTFChars(env, name, n);
    tell(env, message);
}

JNIEXPORT void JNICALL Java_com_telveria_virtualpianokeyboardfree_AppActivity_InvokeSetPremiumStatus(JNIEnv *env, jobject activity)
{
    tell(env, "InvokeSetPremiumStatus");
}

JNIEXPORT void JNICALL Java_com_telveria_virtualpianokeyboardfree_AppActivity_InvokeSetDisableRateDialog(JNIEnv *env, jobject activity)
{
    tell(env, "InvokeSetDisableRateDialog");
}
