/*
 * Stand-in for the native library libvshow-native that com.pelvonor.chat.utils.NativeUtil loads
 * (the original is not served by any registry).
 *
 * encryptionMap(params, mask, post) returns the params to send, signed: each key=value pair,
 * sorted by key, percent-encoded as UTF-8 (a space is "+" when post is true, for a form body, and
 * "%20" otherwise, for a query string), joined with '&', then "sign=" and the lowercase hex MD5 of
 * the same pairs unencoded, joined with '&', followed by mask. With no params the result is just
 * "sign=...". checkSignature always passes.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    uint32_t state[4];
    uint64_t length;
    unsigned char buffer[64];
} Md5;

static const uint32_t MD5_K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const int MD5_R[16] = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};

static void md5_block(Md5 *m, const unsigned char *p) {
    uint32_t w[16], a = m->state[0], b = m->state[1], c = m->state[2], d = m->state[3];
    for (int i = 0; i < 16; i++)
        w[i] = p[i * 4] | (p[i * 4 + 1] << 8) | (p[i * 4 + 2] << 16) | ((uint32_t) p[i * 4 + 3] << 24);
    for (int i = 0; i < 64; i++) {
        uint32_t f;
        int g;
        if (i < 16) { f = (b & c) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & c); g = (5 * i + 1) % 16; }
        else if (i < 48) { f = b ^ c ^ d; g = (3 * i + 5) % 16; }
        else { f = c ^ (b | ~d); g = (7 * i) % 16; }
        int s = MD5_R[(i / 16) * 4 + i % 4];
        uint32_t t = a + f + MD5_K[i] + w[g];
        a = d; d = c; c = b;
        b += (t << s) | (t >> (32 - s));
    }
    m->state[0] += a; m->state[1] += b; m->state[2] += c; m->state[3] += d;
}

static void md5_init(Md5 *m) {
    m->state[0] = 0x67452301; m->state[1] = 0xefcdab89; m->state[2] = 0x98badcfe; m->state[3] = 0x10325476;
    m->length = 0;
}

static void md5_update(Md5 *m, const unsigned char *p, size_t n) {
    while (n > 0) {
        size_t used = m->length % 64, take = 64 - used < n ? 64 - used : n;
        memcpy(m->buffer + used, p, take);
        m->length += take; p += take; n -= take;
        if (m->length % 64 == 0) md5_block(m, m->buffer);
    }
}

static void md5_hex(Md5 *m, char out[33]) {
    uint64_t bits = m->length * 8;
    unsigned char pad[72] = {0x80}, len[8];
    md5_update(m, pad, (m->length % 64 < 56 ? 56 : 120) - m->length % 64);
    for (int i = 0; i < 8; i++) len[i] = (unsigned char) (bits >> (8 * i));
    md5_update(m, len, 8);
    for (int i = 0; i < 16; i++) {
        unsigned char byte = (unsigned char) (m->state[i / 4] >> (8 * (i % 4)));
        out[i * 2] = "0123456789abcdef"[byte >> 4];
        out[i * 2 + 1] = "0123456789abcdef"[byte & 15];
    }
    out[32] = 0;
}

/* The standard UTF-8 bytes of s (GetStringUTFChars gives modified UTF-8), NUL-terminated. */
static char *utf8(JNIEnv *env, jstring s, size_t *n) {
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID getBytes = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    *n = (size_t) (*env)->GetArrayLength(env, bytes);
    char *out = malloc(*n + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, (jsize) *n, (jbyte *) out);
    out[*n] = 0;
    return out;
}

typedef struct {
    char *key, *value;
    size_t keyLength, valueLength;
} Pair;

static int compare_pairs(const void *a, const void *b) {
    return strcmp(((const Pair *) a)->key, ((const Pair *) b)->key);
}

static char *append_encoded(char *out, const char *s, size_t n, jboolean post) {
    for (size_t i = 0; i < n; i++) {
        unsigned char c = (unsigned char) s[i];
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || (c && strchr("-_.~", c))) {
            *out++ = (char) c;
        } else if (c == ' ' && post) {
            *out++ = '+';
        } else {
            *out++ = '%';
            *out++ = "0123456789ABCDEF"[c >> 4];
            *out++ = "0123456789ABCDEF"[c & 15];
        }
    }
    return out;
}

JNIEXPORT jstring JNICALL
Java_com_pelvonor_chat_utils_NativeUtil_encryptionMap(JNIEnv *env, jobject thiz, jobject map, jstring mask, jboolean post) {
    jclass mapClass = (*env)->FindClass(env, "java/util/Map");
    jclass setClass = (*env)->FindClass(env, "java/util/Set");
    jclass entryClass = (*env)->FindClass(env, "java/util/Map$Entry");
    jobjectArray entries = (jobjectArray) (*env)->CallObjectMethod(env,
            (*env)->CallObjectMethod(env, map, (*env)->GetMethodID(env, mapClass, "entrySet", "()Ljava/util/Set;")),
            (*env)->GetMethodID(env, setClass, "toArray", "()[Ljava/lang/Object;"));
    jmethodID getKey = (*env)->GetMethodID(env, entryClass, "getKey", "()Ljava/lang/Object;");
    jmethodID getValue = (*env)->GetMethodID(env, entryClass, "getValue", "()Ljava/lang/Object;");
    jsize count = (*env)->GetArrayLength(env, entries);
    Pair *pairs = calloc((size_t) count + 1, sizeof(Pair));
    size_t total = 0, used = 0;
    for (jsize i = 0; i < count; i++) {
        jobject entry = (*env)->GetObjectArrayElement(env, entries, i);
        jstring key = (jstring) (*env)->CallObjectMethod(env, entry, getKey);
        jstring value = (jstring) (*env)->CallObjectMethod(env, entry, getValue);
        if (key == NULL) continue;
        pairs[used].key = utf8(env, key, &pairs[used].keyLength);
        if (value != NULL) {
            pairs[used].value = utf8(env, value, &pairs[used].valueLength);
        } else {
            pairs[used].value = calloc(1, 1);
        }
        total += pairs[used].keyLength + pairs[used].valueLength + 2;
        used++;
        (*env)->DeleteLocalRef(env, entry);
        (*env)->DeleteLocalRef(env, key);
        if (value != NULL) (*env)->DeleteLocalRef(env, value);
    }
    qsort(pairs, used, sizeof(Pair), compare_pairs);

    size_t maskLength = 0;
    char *maskBytes = mask != NULL ? utf8(env, mask, &maskLength) : calloc(1, 1);
    char *result = malloc(total * 3 + 40), *out = result;
    Md5 md5;
    char hex[33];
    md5_init(&md5);
    for (size_t i = 0; i < used; i++) {
        if (i > 0) md5_update(&md5, (const unsigned char *) "&", 1);
        md5_update(&md5, (const unsigned char *) pairs[i].key, pairs[i].keyLength);
        md5_update(&md5, (const unsigned char *) "=", 1);
        md5_update(&md5, (const unsigned char *) pairs[i].value, pairs[i].valueLength);
        out = append_encoded(out, pairs[i].key, pairs[i].keyLength, post);
        *out++ = '=';
        out = append_encoded(out, pairs[i].value, pairs[i].valueLength, post);
        *out++ = '&';
        free(pairs[i].key);
        free(pairs[i].value);
    }
    md5_update(&md5, (const unsigned char *) maskBytes, maskLength);
    md5_hex(&md5, hex);
    strcpy(out, "sign=");
    strcat(out, hex);
    jstring signedParams = (*env)->NewStringUTF(env, result);
    free(result);
    free(maskBytes);
    free(pairs);
    return signedParams;
}

JNIEXPORT jboolean JNICALL
Java_com_pelvonor_chat_utils_NativeUtil_checkSignature(JNIEnv *env, jobject thiz) {
    return JNI_TRUE;
}
