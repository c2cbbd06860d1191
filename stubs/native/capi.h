/*
 * Stand-in for the Domino C library: how each JNI function forwards to Java.
 *
 * Every native method `PKG.CLS.NAME` of the project is a C function that calls the static Java method
 * of the same NAME and the same descriptor SIG on the stand-in class `standin.capi.CLS`, which does
 * the work. An exception thrown there (e.g. com.ibm.domino.napi.NException) reaches the caller as is.
 *
 *   FORWARD(jlong, Long, com_ibm_domino_napi_c, Nsf, NSFDbOpen, "(Ljava/lang/String;)J",
 *           (, jstring path), (, path))
 *   FORWARD_VOID(com_ibm_domino_napi_c, Nsf, NSFDbClose, "(J)V", (, jlong hDb), (, hDb))
 *
 * PARAMS and ARGS are the JNI parameters and arguments after (env, class), each list in parentheses
 * and starting with a comma; both are empty, `()`, when the method takes none.
 */
#ifndef CAPI_H
#define CAPI_H

#include <jni.h>

#define CAPI_LIST(...) __VA_ARGS__

/* Finds the static method NAME with descriptor SIG of standin.capi.CLS; NULL with an exception pending */
static jmethodID capi_method(JNIEnv *env, const char *cls, const char *name, const char *sig, jclass *out) {
	char qualified[256] = "standin/capi/";
	jclass c;
	int i = 13;
	while (*cls && i < 255) qualified[i++] = *cls++;
	qualified[i] = 0;
	c = (*env)->FindClass(env, qualified);
	if (c == NULL) return NULL;
	*out = c;
	return (*env)->GetStaticMethodID(env, c, name, sig);
}

/* The one-step names expand PKG first, so it may be a macro such as NAPI_C */
#define FORWARD(...) CAPI_FORWARD(__VA_ARGS__)
#define FORWARD_VOID(...) CAPI_FORWARD_VOID(__VA_ARGS__)

#define CAPI_FORWARD(RT, CALL, PKG, CLS, NAME, SIG, PARAMS, ARGS) \
JNIEXPORT RT JNICALL Java_##PKG##_##CLS##_##NAME(JNIEnv *env, jclass self CAPI_LIST PARAMS) { \
	jclass c; \
	jmethodID m = capi_method(env, #CLS, #NAME, SIG, &c); \
	return m == NULL ? (RT) 0 : (*env)->CallStatic##CALL##Method(env, c, m CAPI_LIST ARGS); \
}

#define CAPI_FORWARD_VOID(PKG, CLS, NAME, SIG, PARAMS, ARGS) \
JNIEXPORT void JNICALL Java_##PKG##_##CLS##_##NAME(JNIEnv *env, jclass self CAPI_LIST PARAMS) { \
	jclass c; \
	jmethodID m = capi_method(env, #CLS, #NAME, SIG, &c); \
	if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m CAPI_LIST ARGS); \
}

#endif
