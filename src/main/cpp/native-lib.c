#include <jni.h>

/* FRAME_URL, the address prefix of the remote frames, is given by the build (pom: frame.url). */
JNIEXPORT jstring JNICALL
Java_com_app_photo_suitapp_GridLayoutActivity_GetFrameUrl(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, FRAME_URL);
}
