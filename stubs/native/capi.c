/*
 * Stand-in for the Domino C library: the functions behind the native methods of the C-API wrappers
 * (004_c), each forwarding to the Java stand-in class of the same name in standin.capi (see capi.h).
 */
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
