/*
 * Stand-in for the Domino C library: the functions behind the native methods of the C-API wrappers
 * (004_c, 002_napi), each forwarding to the Java stand-in class of the same name in standin.capi
 * (see capi.h), except the few that C does itself.
 */
#include <stddef.h>
#include <time.h>
#include "capi.h"

#define NAPI_C com_ibm_domino_napi_c
#define STR "Ljava/lang/String;"

/* C: true for a production compile of the library; this stand-in is built as a development one
   unless gcc is given -DCAPI_PRODUCTION=1 */
#ifndef CAPI_PRODUCTION
#define CAPI_PRODUCTION 0
#endif
JNIEXPORT jboolean JNICALL Java_com_ibm_domino_napi_c_C_getCCodeCompileVersion(JNIEnv *env, jclass self) {
	return CAPI_PRODUCTION ? JNI_TRUE : JNI_FALSE;
}

/* Os */
FORWARD(jstring, Object, NAPI_C, Os, OSGetDataDirectory, "()" STR, (), ())
FORWARD(jlong, Long, NAPI_C, Os, OSMemAlloc, "(SI)J", (, jshort clear, jint size), (, clear, size))
FORWARD_VOID(NAPI_C, Os, OSMemFree, "(J)V", (, jlong hmem), (, hmem))
FORWARD(jlong, Long, NAPI_C, Os, OSLockObject, "(J)J", (, jlong handle), (, handle))
FORWARD(jboolean, Boolean, NAPI_C, Os, OSUnlockObject, "(J)Z", (, jlong handle), (, handle))

/* Global */
FORWARD_VOID(NAPI_C, Global, NotesInitThread, "()V", (), ())
FORWARD_VOID(NAPI_C, Global, NotesTermThread, "()V", (), ())

/* SummaryData */
FORWARD_VOID(com_ibm_domino_napi_c_data, SummaryData, iterateEntries,
	"(Lcom/ibm/domino/napi/c/data/SummaryData$EntryIterator;IIJI)V",
	(, jobject iterator, jint length, jint mask, jlong pBuffer, jint offset), (, iterator, length, mask, pBuffer, offset))

/* WinUtil: the counters of this system (nanoseconds) */
static jlong nanos(clockid_t clock) {
	struct timespec t;
	return clock_gettime(clock, &t) == 0 ? (jlong) t.tv_sec * 1000000000 + t.tv_nsec : -1;
}
JNIEXPORT jlong JNICALL Java_com_ibm_domino_napi_c_WinUtil_PerformanceCounterGetCount(JNIEnv *env, jclass self) {
	return nanos(CLOCK_MONOTONIC);
}
JNIEXPORT jlong JNICALL Java_com_ibm_domino_napi_c_WinUtil_PerformanceCounterGetCounterFrequency(JNIEnv *env, jclass self) {
	return 1000000000;
}
JNIEXPORT jboolean JNICALL Java_com_ibm_domino_napi_c_WinUtil_CPUCounterhasCurrentThreadCPUTime(JNIEnv *env, jclass self) {
	return nanos(CLOCK_THREAD_CPUTIME_ID) >= 0;
}
JNIEXPORT jlong JNICALL Java_com_ibm_domino_napi_c_WinUtil_CPUCounterGetCount(JNIEnv *env, jclass self) {
	return nanos(CLOCK_THREAD_CPUTIME_ID);
}

/* NotesStructInit: size, then member offsets, of the C structures the wrappers read */
typedef unsigned short WORD;
typedef unsigned int DWORD;
typedef struct { WORD Signature; WORD Length; } WSIG;                                   /* 31 */
typedef struct { WORD Level; unsigned char MinLevel, MaxLevel; DWORD Tumbler[32]; } COLLECTIONPOSITION; /* 32 */

JNIEXPORT jintArray JNICALL Java_com_ibm_domino_napi_c_struct_NotesStructInit_initMembers(JNIEnv *env, jclass self,
		jint id, jintArray members) {
	jint wsig[] = { sizeof(WSIG), offsetof(WSIG, Signature), offsetof(WSIG, Length) };
	jint pos[] = { sizeof(COLLECTIONPOSITION) };
	jint *layout = id == 31 ? wsig : id == 32 ? pos : NULL;
	jsize n = layout == wsig ? 3 : 1;
	if (layout == NULL) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "unknown structure");
		return NULL;
	}
	if ((*env)->GetArrayLength(env, members) < n) n = (*env)->GetArrayLength(env, members);
	(*env)->SetIntArrayRegion(env, members, 0, n, layout);
	return members;
}
