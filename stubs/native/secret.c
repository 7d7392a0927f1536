/*
 * Stand-in for the app's native key library "secret" (stubs/): getAES_key returns the key given in
 * the environment variable DDENGLISH_AES_KEY, or "" when it is unset.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_melrador_ddenglish_utils_SecretUtils_getAES_1key(JNIEnv *env, jclass cls)
{
    const char *key = getenv("DDENGLISH_AES_KEY");
    return (*env)->NewStringUTF(env, key != NULL ? key : "");
}
