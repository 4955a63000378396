/*
 * Stand-in for the native Spark engine (libspark.so). It implements every native
 * method of Kernel, WebHost, AlertDialog and GoogleAccount by logging the call and
 * its arguments through android.util.Log under the tag "Spark", and answers what
 * lets the Java code go on: shouldLoadUrl lets every page load.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define KERNEL(name) JNICALL Java_com_dravaren_spark_kernel_Kernel_##name
#define WEBHOST(name) JNICALL Java_com_dravaren_spark_kernel_WebHost_##name
#define ALERTDIALOG(name) JNICALL Java_com_dravaren_spark_kernel_AlertDialog_##name
#define ACCOUNT(name) JNICALL Java_com_dravaren_featurepack_google_GoogleAccount_##name

static void spark_log(JNIEnv *env, const char *format, ...)
{
    char message[4096];
    va_list args;
    va_start(args, format);
    vsnprintf(message, sizeof message, format, args);
    va_end(args);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Spark"), (*env)->NewStringUTF(env, message));
}

/* Copies a Java string into out, "null" for none. */
static const char *text(JNIEnv *env, jstring string, char *out, size_t size)
{
    if (string == NULL)
    {
        return "null";
    }
    const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
    snprintf(out, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return out;
}

JNIEXPORT void KERNEL(nativeOnPermissionsRequestResult)(JNIEnv *env, jclass cls, jint requestCode, jobjectArray permissions, jintArray grantResults)
{
    char list[2048] = "", results[512] = "", buffer[512];
    jsize count = (*env)->GetArrayLength(env, permissions);
    jint *grants = (*env)->GetIntArrayElements(env, grantResults, NULL);
    for (jsize i = 0; i < count; i++)
    {
        const char *separator = i > 0 ? ", " : "";
        snprintf(list + strlen(list), sizeof list - strlen(list), "%s%s", separator, text(env, (*env)->GetObjectArrayElement(env, permissions, i), buffer, sizeof buffer));
        snprintf(results + strlen(results), sizeof results - strlen(results), "%s%d", separator, grants[i]);
    }
    (*env)->ReleaseIntArrayElements(env, grantResults, grants, JNI_ABORT);
    spark_log(env, "nativeOnPermissionsRequestResult(%d, [%s], [%s])", requestCode, list, results);
}

JNIEXPORT void KERNEL(nativeInvokeOnUIThread)(JNIEnv *env, jclass cls, jlong userData)
{
    spark_log(env, "nativeInvokeOnUIThread(%lld)", (long long) userData);
}

JNIEXPORT void KERNEL(nativeSetWindowInsets)(JNIEnv *env, jclass cls, jint left, jint top, jint right, jint bottom)
{
    spark_log(env, "nativeSetWindowInsets(%d, %d, %d, %d)", left, top, right, bottom);
}

JNIEXPORT void KERNEL(nativeSetWindowDisplayCutouts)(JNIEnv *env, jclass cls, jint left, jint top, jint right, jint bottom)
{
    spark_log(env, "nativeSetWindowDisplayCutouts(%d, %d, %d, %d)", left, top, right, bottom);
}

JNIEXPORT void KERNEL(nativeCommitText)(JNIEnv *env, jclass cls, jstring inputText, jint newCursorPosition)
{
    char buffer[2048];
    spark_log(env, "nativeCommitText(%s, %d)", text(env, inputText, buffer, sizeof buffer), newCursorPosition);
}

JNIEXPORT void KERNEL(nativeSetComposingText)(JNIEnv *env, jclass cls, jstring inputText, jint newCursorPosition)
{
    char buffer[2048];
    spark_log(env, "nativeSetComposingText(%s, %d)", text(env, inputText, buffer, sizeof buffer), newCursorPosition);
}

JNIEXPORT void KERNEL(onNativeKeyboardFocusLost)(JNIEnv *env, jclass cls)
{
    spark_log(env, "onNativeKeyboardFocusLost()");
}

JNIEXPORT void KERNEL(onNativeKeyDown)(JNIEnv *env, jclass cls, jint keyCode)
{
    spark_log(env, "onNativeKeyDown(%d)", keyCode);
}

JNIEXPORT void KERNEL(onNativeKeyUp)(JNIEnv *env, jclass cls, jint keyCode)
{
    spark_log(env, "onNativeKeyUp(%d)", keyCode);
}

JNIEXPORT jboolean WEBHOST(shouldLoadUrl)(JNIEnv *env, jobject self, jobject webHost, jstring url)
{
    char buffer[2048];
    spark_log(env, "shouldLoadUrl(%s)", text(env, url, buffer, sizeof buffer));
    return JNI_TRUE;
}

JNIEXPORT void WEBHOST(onLoadStart)(JNIEnv *env, jobject self, jobject webHost)
{
    spark_log(env, "onLoadStart()");
}

JNIEXPORT void WEBHOST(onLoadFinish)(JNIEnv *env, jobject self, jobject webHost)
{
    spark_log(env, "onLoadFinish()");
}

JNIEXPORT void WEBHOST(onLoadError)(JNIEnv *env, jobject self, jobject webHost, jstring error)
{
    char buffer[2048];
    spark_log(env, "onLoadError(%s)", text(env, error, buffer, sizeof buffer));
}

JNIEXPORT void WEBHOST(handleSignal)(JNIEnv *env, jobject self, jobject webHost, jstring signal)
{
    char buffer[2048];
    spark_log(env, "handleSignal(%s)", text(env, signal, buffer, sizeof buffer));
}

JNIEXPORT void ALERTDIALOG(onButtonClicked)(JNIEnv *env, jobject self, jobject dialog, jint button)
{
    spark_log(env, "onButtonClicked(%d)", button);
}

JNIEXPORT void ACCOUNT(notifySignInResult)(JNIEnv *env, jobject self, jint result, jstring message)
{
    char buffer[2048];
    spark_log(env, "notifySignInResult(%d, %s)", result, text(env, message, buffer, sizeof buffer));
}

JNIEXPORT void ACCOUNT(notifySignOutResult)(JNIEnv *env, jobject self, jboolean result, jstring message)
{
    char buffer[2048];
    spark_log(env, "notifySignOutResult(%s, %s)", result ? "true" : "false", text(env, message, buffer, sizeof buffer));
}

JNIEXPORT void ACCOUNT(notifyDisconnectResult)(JNIEnv *env, jobject self, jboolean result, jstring message)
{
    char buffer[2048];
    spark_log(env, "notifyDisconnectResult(%s, %s)", result ? "true" : "false", text(env, message, buffer, sizeof buffer));
}
