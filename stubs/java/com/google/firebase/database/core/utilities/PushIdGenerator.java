// Stand-in for Firebase Realtime Database's push-id generator (not served here): 20-character
// keys, 8 of time then 12 of randomness, strictly increasing in the order they are made.
package com.google.firebase.database.core.utilities;

import java.security.SecureRandom;
import java.util.Random;

public class PushIdGenerator {
    private static final String CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new SecureRandom();
    private static final int[] lastRandom = new int[12];
    private static long lastTime = -1;

    public static synchronized String generatePushChildName(long nowMillis) {
        long now = Math.max(0, nowMillis);
        if (now > lastTime) {
            lastTime = now;
            for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
            else lastTime++; // all random digits wrapped: move on to the next millisecond
        }
        char[] out = new char[20];
        long t = lastTime;
        for (int i = 7; i >= 0; i--) {
            out[i] = CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        for (int i = 0; i < 12; i++) out[8 + i] = CHARS.charAt(lastRandom[i]);
        return new String(out);
    }
}
