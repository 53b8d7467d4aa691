#include <jni.h>

/* NATIVE_KEY1 is the key given to the build: mvn -Dnative.key1=... */
JNIEXPORT jstring JNICALL
Java_com_galnotra_GpsRequest_getNativeKey1(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, NATIVE_KEY1);
}
