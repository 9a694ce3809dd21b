/*
 * Stand-in for the native side of the Vloud engine's screen client (libvloudscreen), which can't be
 * had here: a plain stand-in with only the functions that the Java side calls, and no media. It
 * makes the Java client, keeps whether it is on a channel and which wrapped sinks are attached,
 * and reports the channel's connection to the registered observer. Misuse of a sink handle
 * (attaching it twice, detaching an unknown one, freeing an attached one) throws
 * IllegalStateException. JniCommon.nativeReleaseRef drops the observer reference it handed out.
 */
#include <jni.h>
#include <stdint.h>
#include <stdarg.h>
#include <stdlib.h>

#define MAX_SINKS 64

typedef struct {
    jobject sink;
    int attached;
} Sink;

typedef struct {
    jobject observer;
    int joined;
    Sink *sinks[MAX_SINKS];
    int sinkCount;
} Client;

static Client *client_of(JNIEnv *env, jobject self) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "nativeClient", "J");
    return (Client *) (intptr_t) (*env)->GetLongField(env, self, field);
}

static void fail(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
}

static void ice_changed(JNIEnv *env, Client *client, int index) {
    jclass states = (*env)->FindClass(env, "org/dalsano/webrtc/sdk/screen/VloudScreenClientImp$IceConnectionState");
    jmethodID from = (*env)->GetStaticMethodID(env, states, "fromNativeIndex",
            "(I)Lorg/dalsano/webrtc/sdk/screen/VloudScreenClientImp$IceConnectionState;");
    jobject state = (*env)->CallStaticObjectMethod(env, states, from, index);
    jmethodID changed = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, client->observer), "OnIceConnectionChanged",
            "(Lorg/dalsano/webrtc/sdk/screen/VloudScreenClientImp$IceConnectionState;)V");
    (*env)->CallVoidMethod(env, client->observer, changed, state);
}

static void notify(JNIEnv *env, Client *client, const char *name, const char *signature, ...) {
    va_list args;
    va_start(args, signature);
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, client->observer), name, signature);
    (*env)->CallVoidMethodV(env, client->observer, method, args);
    va_end(args);
}

JNIEXPORT jobject JNICALL Java_org_dalsano_webrtc_sdk_screen_VloudScreenClient_nativeCreate(JNIEnv *env, jclass type) {
    Client *client = calloc(1, sizeof(Client));
    jclass impl = (*env)->FindClass(env, "org/dalsano/webrtc/sdk/screen/VloudScreenClientImp");
    jmethodID constructor = (*env)->GetMethodID(env, impl, "<init>", "(J)V");
    return (*env)->NewObject(env, impl, constructor, (jlong) (intptr_t) client);
}

JNIEXPORT void JNICALL Java_org_dalsano_webrtc_sdk_screen_VloudScreenClientImp_nativeRegisterObserver(JNIEnv *env, jobject self, jobject observer) {
    Client *client = client_of(env, self);
    if (client->observer != NULL) {
        (*env)->DeleteGlobalRef(env, client->observer);
    }
    client->observer = observer == NULL ? NULL : (*env)->NewGlobalRef(env, observer);
    jobject *handle = malloc(sizeof(jobject));
    *handle = client->observer;
    jmethodID set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "setNativeVloudScreenClientObserver", "(J)V");
    (*env)->CallVoidMethod(env, self, set, (jlong) (intptr_t) handle);
}

JNIEXPORT void JNICALL Java_com_baijiayun_JniCommon_nativeReleaseRef(JNIEnv *env, jclass type, jlong reference) {
    jobject *handle = (jobject *) (intptr_t) reference;
    if (*handle != NULL) {
        (*env)->DeleteGlobalRef(env, *handle);
    }
    free(handle);
}

JNIEXPORT void JNICALL Java_org_dalsano_webrtc_sdk_screen_VloudScreenClientImp_nativeJoinChannel(JNIEnv *env, jobject self,
        jstring roomData, jstring userData, jstring turnData, jobject streamConfig, jint logLevel) {
    Client *client = client_of(env, self);
    if (client->observer == NULL) {
        return;
    }
    if (roomData == NULL || (*env)->GetStringLength(env, roomData) == 0) {
        notify(env, client, "OnChannelConnectFailed", "(ILjava/lang/String;)V", 1, (*env)->NewStringUTF(env, "no room data"));
        return;
    }
    client->joined = 1;
    ice_changed(env, client, 1);
    ice_changed(env, client, 4);
    notify(env, client, "OnChannelConnected", "()V");
}

JNIEXPORT void JNICALL Java_org_dalsano_webrtc_sdk_screen_VloudScreenClientImp_nativeDisconnect(JNIEnv *env, jobject self) {
    Client *client = client_of(env, self);
    if (!client->joined) {
        return;
    }
    client->joined = 0;
    if (client->observer != NULL) {
        ice_changed(env, client, 5);
        notify(env, client, "OnChannelDisconnected", "(Z)V", JNI_FALSE);
    }
    jmethodID clear = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "clear", "()V");
    (*env)->CallVoidMethod(env, self, clear);
    client->observer = NULL;
}

JNIEXPORT jlong JNICALL Java_org_dalsano_webrtc_sdk_screen_VloudScreenClientImp_nativeWrapSink(JNIEnv *env, jclass type, jobject sink) {
    Sink *wrapped = calloc(1, sizeof(Sink));
    wrapped->sink = (*env)->NewGlobalRef(env, sink);
    return (jlong) (intptr_t) wrapped;
}

JNIEXPORT void JNICALL Java_org_dalsano_webrtc_sdk_screen_VloudScreenClientImp_nativeFreeSink(JNIEnv *env, jclass type, jlong handle) {
    Sink *sink = (Sink *) (intptr_t) handle;
    if (sink->attached) {
        fail(env, "sink freed while attached");
        return;
    }
    (*env)->DeleteGlobalRef(env, sink->sink);
    free(sink);
}

JNIEXPORT void JNICALL Java_org_dalsano_webrtc_sdk_screen_VloudScreenClientImp_nativeAddSink(JNIEnv *env, jobject self, jlong handle) {
    Client *client = client_of(env, self);
    Sink *sink = (Sink *) (intptr_t) handle;
    if (sink->attached || client->sinkCount == MAX_SINKS) {
        fail(env, "sink already attached or too many sinks");
        return;
    }
    sink->attached = 1;
    client->sinks[client->sinkCount++] = sink;
}

JNIEXPORT void JNICALL Java_org_dalsano_webrtc_sdk_screen_VloudScreenClientImp_nativeRemoveSink(JNIEnv *env, jobject self, jlong handle) {
    Client *client = client_of(env, self);
    for (int i = 0; i < client->sinkCount; i++) {
        if (client->sinks[i] == (Sink *) (intptr_t) handle) {
            client->sinks[i]->attached = 0;
            client->sinks[i] = client->sinks[--client->sinkCount];
            return;
        }
    }
    fail(env, "sink not attached");
}
