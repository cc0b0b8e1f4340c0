/*
 * Stand-in for the game's native engine (the Fusion .so). It implements every native method the
 * Java side declares, hands each call it receives, as one line, to stub.EngineLog (which prints
 * and keeps it), and returns plain values: the orientations stub.EngineLog.orientations gives (both
 * by default), nativeUpdate true until the game's exit is confirmed through onExitResult(true) (or
 * stub.EngineLog.endGame()), until the next nativeConfig starts a new game. No game runs here.
 */
#include <jni.h>
#include <stdio.h>
#include <stdarg.h>

static int exited = 0;

static void record(JNIEnv *env, const char *fmt, ...)
{
    char line[2048];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "stub/EngineLog");
    if (log == NULL) { (*env)->ExceptionClear(env); fprintf(stderr, "%s\n", line); return; }
    jmethodID received = (*env)->GetStaticMethodID(env, log, "received", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, log, received, (*env)->NewStringUTF(env, line));
}

/* The orientation bits the game allows: stub.EngineLog.orientations (1|4 portrait, 2|8 landscape). */
static jint orientations(JNIEnv *env)
{
    jclass log = (*env)->FindClass(env, "stub/EngineLog");
    return (*env)->GetStaticIntField(env, log, (*env)->GetStaticFieldID(env, log, "orientations", "I"));
}

/* A Java string as C text, for the line; "null" for null. */
#define STR(s, buf) const char *buf = (s) ? (*env)->GetStringUTFChars(env, s, NULL) : "null"
#define END(s, buf) if (s) (*env)->ReleaseStringUTFChars(env, s, buf)

/* The renderer's natives, the same twelve in MyRenderer and MyLegacyRenderer. */
#define RENDERER(C, N) \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##C##_nativeInit(JNIEnv *env, jobject o, jint x, jint y) \
{ record(env, "%s.nativeInit %d %d", N, x, y); } \
JNIEXPORT jboolean JNICALL Java_com_cydevan_fusion_##C##_nativeUpdate(JNIEnv *env, jobject o) \
{ record(env, "%s.nativeUpdate -> %s", N, exited ? "false" : "true"); return exited ? JNI_FALSE : JNI_TRUE; } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##C##_nativeDeinit(JNIEnv *env, jobject o) \
{ record(env, "%s.nativeDeinit", N); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##C##_nativePause(JNIEnv *env, jobject o) \
{ record(env, "%s.nativePause", N); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##C##_nativeResume(JNIEnv *env, jobject o) \
{ record(env, "%s.nativeResume", N); } \
JNIEXPORT jboolean JNICALL Java_com_cydevan_fusion_##C##_nativeResize(JNIEnv *env, jobject o, jint x, jint y) \
{ record(env, "%s.nativeResize %d %d", N, x, y); return JNI_TRUE; } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##C##_nativeInput(JNIEnv *env, jobject o, jint a, jfloat x, jfloat y, jint p) \
{ record(env, "%s.nativeInput %d %.1f %.1f %d", N, a, x, y, p); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##C##_nativeInputAxis(JNIEnv *env, jobject o, jint a, jfloat v, jint i) \
{ record(env, "%s.nativeInputAxis %d %.2f %d", N, a, v, i); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##C##_nativeKeyInput(JNIEnv *env, jobject o, jint k, jint a, jint u, jint p) \
{ record(env, "%s.nativeKeyInput %d %d %d %d", N, k, a, u, p); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##C##_nativeLoadFromUrl(JNIEnv *env, jobject o, jstring s) \
{ STR(s, u); record(env, "%s.nativeLoadFromUrl %s", N, u); END(s, u); } \
JNIEXPORT void JNICALL Java_com_cydevan_fusion_##C##_nativeConfig(JNIEnv *env, jobject o, jstring s) \
{ exited = 0; STR(s, u); record(env, "%s.nativeConfig %s", N, u); END(s, u); } \
JNIEXPORT jint JNICALL Java_com_cydevan_fusion_##C##_nativeGetPossibleOrientations(JNIEnv *env, jobject o) \
{ jint bits = orientations(env); record(env, "%s.nativeGetPossibleOrientations -> %d", N, bits); return bits; }

RENDERER(MyRenderer, "MyRenderer")
RENDERER(MyLegacyRenderer, "MyLegacyRenderer")

JNIEXPORT void JNICALL Java_stub_EngineLog_endGame(JNIEnv *env, jclass c)
{ exited = 1; }

JNIEXPORT void JNICALL Java_com_cydevan_fusion_ShowAlertResultRunnable_nativeAlertResult(JNIEnv *env, jclass c, jlong d, jlong l, jint t, jint r)
{ record(env, "ShowAlertResultRunnable.nativeAlertResult %lld %lld %d %d", (long long)d, (long long)l, t, r); }

JNIEXPORT void JNICALL Java_com_cydevan_fusion_RemoteNotificationsClientWrapper_nativeRegistrationID(JNIEnv *env, jclass c, jstring s)
{ STR(s, u); record(env, "RemoteNotificationsClientWrapper.nativeRegistrationID %s", u); END(s, u); }

JNIEXPORT void JNICALL Java_com_cydevan_fusion_RemoteNotificationsClientWrapper_nativeMessage(JNIEnv *env, jclass c, jstring s)
{ STR(s, u); record(env, "RemoteNotificationsClientWrapper.nativeMessage %s", u); END(s, u); }

JNIEXPORT void JNICALL Java_com_cydevan_rcs_payment_qualatec_QualatecPaymentProvider_purchaseResponse(JNIEnv *env, jclass c, jlong h, jint s, jstring o)
{ STR(o, u); record(env, "QualatecPaymentProvider.purchaseResponse %lld %d %s", (long long)h, s, u); END(o, u); }

/* QualaTec's callbacks into the game. */
#define QT1(M) JNIEXPORT void JNICALL Java_com_cydevan_fusion_QualatecModule_QualaTec_##M(JNIEnv *env, jclass c, jstring a) \
{ STR(a, s); record(env, "QualaTec." #M " %s", s); END(a, s); }
#define QTB(M) JNIEXPORT void JNICALL Java_com_cydevan_fusion_QualatecModule_QualaTec_##M(JNIEnv *env, jclass c, jboolean b) \
{ record(env, "QualaTec." #M " %s", b ? "true" : "false"); }
#define QT4(M) JNIEXPORT void JNICALL Java_com_cydevan_fusion_QualatecModule_QualaTec_##M(JNIEnv *env, jclass c, jstring a, jstring b, jstring d, jstring e) \
{ STR(a, s1); STR(b, s2); STR(d, s3); STR(e, s4); \
  record(env, "QualaTec." #M " [%s] [%s] [%s] [%s]", s1, s2, s3, s4); END(a, s1); END(b, s2); END(d, s3); END(e, s4); }

JNIEXPORT void JNICALL Java_com_cydevan_fusion_QualatecModule_QualaTec_onExitResult(JNIEnv *env, jclass c, jboolean b)
{ if (b) exited = 1; record(env, "QualaTec.onExitResult %s", b ? "true" : "false"); }
QT1(onTwPackageNameResult)
QT1(onTwMediaResult)
QT1(onTwMediaViewResult)
QT1(onContentReceived)
QT1(onDropOrder)
QT4(onTwNativeAdvertisingResult)
QT4(onTwCommonResult)
QTB(onTwIsExitCUOrderMonthResult)
QTB(onMediaStateReceived)
