/*
 * Stand-in for the native game, libcocos2dcpp (the cocos2d-x C++ game, which is not part of this
 * project). It implements each native method of org.cocos2dx.cpp.NNative and only logs the call
 * with its arguments through android.util.Log under the tag "NativeGame", so that a run or a test
 * can read what the game received. A null string is logged as null, any other string in quotes.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define TAG "NativeGame"

/* Appends a Java string argument, quoted, or null. */
static void append_str(JNIEnv *env, char **buf, size_t *len, jstring s)
{
    const char *chars = NULL;
    size_t need;
    if (s != NULL) {
        chars = (*env)->GetStringUTFChars(env, s, NULL);
    }
    need = *len + (chars ? strlen(chars) + 2 : 4) + 1;
    *buf = realloc(*buf, need);
    if (chars) {
        *len += sprintf(*buf + *len, "\"%s\"", chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    } else {
        *len += sprintf(*buf + *len, "null");
    }
}

static void append_text(char **buf, size_t *len, const char *text)
{
    *buf = realloc(*buf, *len + strlen(text) + 1);
    strcpy(*buf + *len, text);
    *len += strlen(text);
}

static void append_int(char **buf, size_t *len, jint v)
{
    char num[16];
    snprintf(num, sizeof num, "%d", (int)v);
    append_text(buf, len, num);
}

/* Logs the finished line through android.util.Log.i and frees it. */
static void log_line(JNIEnv *env, char *buf)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, TAG);
    jstring msg = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
    free(buf);
}

#define BEGIN(name) char *buf = NULL; size_t len = 0; append_text(&buf, &len, name "(")
#define SEP append_text(&buf, &len, ", ")
#define END append_text(&buf, &len, ")"); log_line(env, buf)

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeMessageBoxCallback(JNIEnv *env, jclass c, jint eType, jint nButton)
{
    BEGIN("nativeMessageBoxCallback"); append_int(&buf, &len, eType); SEP; append_int(&buf, &len, nButton); END;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeMarblesCallback(JNIEnv *env, jclass c, jint eType, jstring msg, jint nVal)
{
    BEGIN("nativeMarblesCallback"); append_int(&buf, &len, eType); SEP; append_str(env, &buf, &len, msg); SEP;
    append_int(&buf, &len, nVal); END;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeFBFriendInfoCallback(JNIEnv *env, jclass c, jstring id, jstring name, jstring url, jint index)
{
    BEGIN("nativeFBFriendInfoCallback"); append_str(env, &buf, &len, id); SEP; append_str(env, &buf, &len, name); SEP;
    append_str(env, &buf, &len, url); SEP; append_int(&buf, &len, index); END;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeFacebookCallback(JNIEnv *env, jclass c, jint eType, jint result, jstring id)
{
    BEGIN("nativeFacebookCallback"); append_int(&buf, &len, eType); SEP; append_int(&buf, &len, result); SEP;
    append_str(env, &buf, &len, id); END;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeGooglePlusCallback(JNIEnv *env, jclass c, jint eType, jint result, jstring id)
{
    BEGIN("nativeGooglePlusCallback"); append_int(&buf, &len, eType); SEP; append_int(&buf, &len, result); SEP;
    append_str(env, &buf, &len, id); END;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeNoticeDeepLinkCallback(JNIEnv *env, jclass c, jstring url)
{
    BEGIN("nativeNoticeDeepLinkCallback"); append_str(env, &buf, &len, url); END;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeIgaWorksUseCouponCallback(JNIEnv *env, jclass c)
{
    BEGIN("nativeIgaWorksUseCouponCallback"); END;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_NNative_nativeNowPlayCallback(JNIEnv *env, jclass c, jint eEvent, jint nValue)
{
    BEGIN("nativeNowPlayCallback"); append_int(&buf, &len, eEvent); SEP; append_int(&buf, &len, nValue); END;
}
