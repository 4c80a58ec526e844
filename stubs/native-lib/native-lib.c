/*
 * Stand-in for the app's native library "native-lib", whose real build holds hidden values and
 * is not in the tree. WelcomeActivity's nine native methods each return the value that the run
 * supplies as the system property "native-lib.<method name>" (set by the start command or by a
 * test), and null when none is supplied. It holds no value of its own.
 */
#include <jni.h>
#include <string.h>

static jstring supplied(JNIEnv *env, const char *name) {
    char key[128] = "native-lib.";
    strncat(key, name, sizeof(key) - strlen(key) - 1);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                    (*env)->NewStringUTF(env, key));
}

#define SUPPLIED(method) \
    JNIEXPORT jstring JNICALL Java_com_zennenor_empoweredtls_view_WelcomeActivity_##method( \
            JNIEnv *env, jclass clazz) { \
        return supplied(env, #method); \
    }

SUPPLIED(getAlgorithmMethod)
SUPPLIED(getEncryptionDescritionMethod)
SUPPLIED(decodeKey)
SUPPLIED(hexKey)
SUPPLIED(getKEY)
SUPPLIED(dataBaseName)
SUPPLIED(tableName)
SUPPLIED(isAllowedToProceed)
SUPPLIED(isAllowedToProceedSHA)
