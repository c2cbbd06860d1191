/*
 * Stand-in for the Domino HTTP task's side of the XSP command bridge: the functions behind the
 * native methods of XspCmdNativeBridge and XspCmdNativeContext (com.ibm.domino.xsp.bridge.http.engine), each forwarding to the
 * Java class of the same name in standin.capi (see capi.h).
 */
#include "capi.h"

#define ENGINE com_ibm_domino_xsp_bridge_http_engine
#define STR "Ljava/lang/String;"

/* XspCmdNativeBridge */
FORWARD(jobject, Object, ENGINE, XspCmdNativeBridge, getServerVariable, "(I" STR ")" STR,
	(, jint domRequest, jstring name), (, domRequest, name))

/* log_error: '_' is "_1" in a JNI name, so this one is written out */
JNIEXPORT void JNICALL Java_com_ibm_domino_xsp_bridge_http_engine_XspCmdNativeBridge_log_1error(JNIEnv *env, jclass self,
		jstring message) {
	jclass c;
	jmethodID m = capi_method(env, "XspCmdNativeBridge", "log_error", "(" STR ")V", &c);
	if (m != NULL) (*env)->CallStaticVoidMethod(env, c, m, message);
}

/* XspCmdNativeContext */
FORWARD(jobject, Object, ENGINE, XspCmdNativeContext, getRequestHeaders, "(J)[" STR, (, jlong pReq), (, pReq))
FORWARD(jint, Int, ENGINE, XspCmdNativeContext, readRequestData, "(J[BIZ)I",
	(, jlong pReq, jbyteArray buf, jint len, jboolean blocking), (, pReq, buf, len, blocking))
FORWARD_VOID(ENGINE, XspCmdNativeContext, setResponseStatus, "(JI)V", (, jlong pResp, jint status), (, pResp, status))
FORWARD_VOID(ENGINE, XspCmdNativeContext, setResponseHeader, "(J" STR STR "Z)V",
	(, jlong pResp, jstring name, jstring value, jboolean replace), (, pResp, name, value, replace))
FORWARD(jint, Int, ENGINE, XspCmdNativeContext, writeResponseData, "(J[BII)I",
	(, jlong pOut, jbyteArray buf, jint off, jint len), (, pOut, buf, off, len))
