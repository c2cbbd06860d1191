/*
 * Stand-in for the Domino C library: the functions behind the native methods of the C-API wrappers
 * (com.ibm.domino.napi.c, com.ibm.designer.domino.napi), each forwarding to the Java stand-in class of the same name in standin.capi
 * (see capi.h), except the few that C does itself.
 */
#include <stddef.h>
#include <time.h>
#include "capi.h"

#define NAPI_C com_ibm_domino_napi_c
#define STR "Ljava/lang/String;"

/* C: true for a production compile of the library, as the shipped library that this stand-in stands for */
JNIEXPORT jboolean JNICALL Java_com_ibm_domino_napi_c_C_getCCodeCompileVersion(JNIEnv *env, jclass self) {
	return JNI_TRUE;
}

/* Os */
FORWARD(jstring, Object, NAPI_C, Os, OSGetDataDirectory, "()" STR, (), ())
FORWARD(jstring, Object, NAPI_C, Os, OSGetEnvironmentString, "(" STR ")" STR, (, jstring variable), (, variable))
FORWARD(jlong, Long, NAPI_C, Os, OSMemAlloc, "(SI)J", (, jshort clear, jint size), (, clear, size))
FORWARD_VOID(NAPI_C, Os, OSMemFree, "(J)V", (, jlong hmem), (, hmem))
FORWARD(jlong, Long, NAPI_C, Os, OSLockObject, "(J)J", (, jlong handle), (, handle))
FORWARD(jboolean, Boolean, NAPI_C, Os, OSUnlockObject, "(J)Z", (, jlong handle), (, handle))

/* Global */
FORWARD_VOID(NAPI_C, Global, NotesInitThread, "()V", (), ())
FORWARD_VOID(NAPI_C, Global, NotesTermThread, "()V", (), ())

/* Nsf */
FORWARD(jlong, Long, NAPI_C, Nsf, NSFDbOpen, "(" STR ")J", (, jstring path), (, path))
FORWARD_VOID(NAPI_C, Nsf, NSFDbClose, "(J)V", (, jlong hDb), (, hDb))
FORWARD(jstring, Object, NAPI_C, Nsf, NSFDbLocateByReplicatIDExtended, "(" STR STR ")" STR,
	(, jstring replicaId, jstring server), (, replicaId, server))

/* NsfNote */
FORWARD(jlong, Long, NAPI_C, NsfNote, NSFNoteCreate, "(J)J", (, jlong hDb), (, hDb))
FORWARD_VOID(NAPI_C, NsfNote, NSFNoteUpdateExtended, "(JI)V", (, jlong hNote, jint flags), (, hNote, flags))
FORWARD(jstring, Object, NAPI_C, NsfNote, NSFNoteGetInfoUNID, "(J)" STR, (, jlong hNote), (, hNote))
FORWARD(jlong, Long, NAPI_C, NsfNote, NSFNoteOpenByUnidExtended, "(J" STR "I)J",
	(, jlong hDb, jstring unid, jint flags), (, hDb, unid, flags))
FORWARD_VOID(NAPI_C, NsfNote, NSFNoteClose, "(J)V", (, jlong hNote), (, hNote))
FORWARD_VOID(NAPI_C, NsfNote, NSFItemSetText, "(J" STR STR ")V", (, jlong hNote, jstring name, jstring value),
	(, hNote, name, value))
/* overloaded in Java: the long JNI name binds the (long, String, int) one */
JNIEXPORT jlong JNICALL Java_com_ibm_domino_napi_c_NsfNote_NSFOpenNoteByUnidNC__JLjava_lang_String_2I(JNIEnv *env,
		jclass self, jlong hDb, jstring unid, jint flags) {
	jclass c;
	jmethodID m = capi_method(env, "NsfNote", "NSFOpenNoteByUnidNC", "(J" STR "I)J", &c);
	return m == NULL ? 0 : (*env)->CallStaticLongMethod(env, c, m, hDb, unid, flags);
}

/* Nif */
#define REF "Lcom/ibm/domino/napi/c/ref/"
FORWARD(jint, Int, NAPI_C, Nif, NIFFindView, "(J" STR ")I", (, jlong hDb, jstring name), (, hDb, name))
FORWARD(jlong, Long, NAPI_C, Nif, NIFOpenCollection,
	"(JJISJ" REF "DWORDRef;Lcom/ibm/domino/napi/c/struct/UNIVERSALNOTEID;" REF "DWORDRef;" REF "DWORDRef;)J",
	(, jlong hViewDb, jlong hDataDb, jint viewId, jshort flags, jlong hUnread, jobject a, jobject b, jobject c2, jobject d),
	(, hViewDb, hDataDb, viewId, flags, hUnread, a, b, c2, d))
FORWARD(jlong, Long, NAPI_C, Nif, NIFReadEntries,
	"(JLcom/ibm/domino/napi/c/struct/COLLECTIONPOSITION;SISII" REF "DWORDRef;" REF "DWORDRef;" REF "DWORDRef;" REF "WORDRef;)J",
	(, jlong hCol, jobject pos, jshort skipNav, jint skip, jshort retNav, jint count, jint mask, jobject a, jobject b,
	jobject len, jobject signals), (, hCol, pos, skipNav, skip, retNav, count, mask, a, b, len, signals))
FORWARD(jint, Int, NAPI_C, Nif, NIFGetCollectionDocCountLW, "(J)I", (, jlong hCol), (, hCol))
FORWARD_VOID(NAPI_C, Nif, NIFCloseCollection, "(J)V", (, jlong hCol), (, hCol))

/* NotesCredentialStore */
#define OBJ "Ljava/lang/Object;"
FORWARD(jstring, Object, NAPI_C, NotesCredentialStore, getCredentialStoreName, "(" STR STR "I)" STR,
	(, jstring server, jstring dbPath, jint type), (, server, dbPath, type))
FORWARD(jobject, Object, NAPI_C, NotesCredentialStore, credStoreRemoteRequest,
	"(" STR STR STR "II" OBJ "I" OBJ OBJ "II" OBJ ")" OBJ,
	(, jstring server, jstring app, jstring service, jint flags, jint request, jobject a1, jint a2, jobject a3, jobject a4,
	jint a5, jint a6, jobject a7), (, server, app, service, flags, request, a1, a2, a3, a4, a5, a6, a7))
FORWARD_VOID(NAPI_C, NotesCredentialStore, bulkEncryptField, "(J" STR STR STR "[B" STR ")V",
	(, jlong hNote, jstring server, jstring dbPath, jstring field, jbyteArray value, jstring key),
	(, hNote, server, dbPath, field, value, key))
FORWARD(jbyteArray, Object, NAPI_C, NotesCredentialStore, bulkDecryptField, "(J" STR ")[B",
	(, jlong hNote, jstring field), (, hNote, field))

/* BackendBridge */
FORWARD(jlong, Long, NAPI_C, BackendBridge, getDatabaseHandleRO, "(Llotus/domino/Database;)J", (, jobject db), (, db))
/* the back-end stand-in holds no native memory: recycling frees nothing, so there is nothing to keep */
JNIEXPORT void JNICALL Java_com_ibm_domino_napi_c_BackendBridge_setNoRecycle(JNIEnv *env, jclass self, jobject session,
		jobject obj, jboolean noRecycle) {
}

/* Ces */
FORWARD_VOID(NAPI_C, Ces, ExecutionCapabilityExt2, "(JSSS" STR "S)V",
	(, jlong hEcl, jshort type, jshort caps, jshort caps2, jstring action, jshort flags),
	(, hEcl, type, caps, caps2, action, flags))

/* NotesUtil */
FORWARD(jstring, Object, NAPI_C, NotesUtil, dominoServerNameToDNSName, "(" STR ")" STR, (, jstring name), (, name))

/* XSPNative */
#define SESSION "Llotus/domino/Session;"
FORWARD_VOID(com_ibm_domino_napi_c_xsp, XSPNative, startXpgBEProfiler, "(" SESSION ")V", (, jobject s), (, s))
FORWARD_VOID(com_ibm_domino_napi_c_xsp, XSPNative, stopXpgBEProfiler, "(" SESSION ")V", (, jobject s), (, s))
FORWARD_VOID(com_ibm_domino_napi_c_xsp, XSPNative, getXpgBEProfilerResults, "(" SESSION "Llotus/domino/Document;" STR ")V",
	(, jobject s, jobject doc, jstring random), (, s, doc, random))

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
