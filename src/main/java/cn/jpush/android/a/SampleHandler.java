/*
 * Runs a message-driven sampling cycle for an owning object and reports the results back to it.
 * Message 1 clears the kept sample and falls into message 2. While owner.p is 2, message 2 reads a
 * JSONArray from owner.h, keeps it when it qualifies, and reposts itself. Message 5 cancels
 * pending work and passes the kept array and an optional second array to the owner. Message 10
 * compares the id list held in owner.k with a fresh one from owner.h and reports the counts. Every
 * message is ignored unless owner.l still points at this handler.
 */
package cn.jpush.android.a;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.x;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class SampleHandler extends Handler {
    /**
     * Filled once by the static block below; the branches pick entries by index 0 to 5.
     */
    private static final String[] STRINGS = new String[6];

    static {
        String[] encoded = {"", "", "", "", "", ""};
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // XOR with a repeating five-value key
    private static String decode(String encoded) {
        // Each char is XORed with the key chosen by its index, so applying the same routine twice
        // gives back the input; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The index mod 5 picks the key, so indexes 0 and 5 share a key, as do 2 and 7.
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number, so any positive score
     * beats it right after a reset.
     */
    private float bestValue;
    private JSONArray bestArray;

    d owner;

    @Override
    public final void handleMessage(Message msg) {
        if (owner.l != this) {
            // Do nothing if the handler is not current one
            return;
        }

        switch (msg.what) {
            case 1:
                bestArray = null;
                bestValue = Float.MIN_VALUE;
                // falls through to take the first sample right away
            case 2:
                if (owner.p == 2) {
                    JSONArray v = owner.h.c();
                    owner.h.g();
                    // The score compared and stored is a fixed constant. After one non-null sample
                    // is kept, bestValue equals that constant, the test fails for later samples,
                    // and the first kept array stays until message 1 runs again.
                    if (v != null && 1.0653532E09F > bestValue) {
                        bestArray = v;
                        bestValue = 1.0653532E09F;
                    }

                    // Sampling repeats every 600 ms only while owner.p stays 2; once it changes,
                    // no new message is posted and the loop ends.
                    sendEmptyMessageDelayed(2, 600L);
                }
                break;
            case 5:
                if (owner.p == 2) {
                    // Pending sampling and comparison messages are dropped so neither runs after
                    // the results are handed over.
                    removeMessages(2);
                    removeMessages(10);

                    owner.updateState(3);
                    if (owner.h.f()) {
                        owner.h.d();
                    }
                    owner.h.a();

                    JSONArray wifiArray = null, cellArray = null;
                    // The first array comes from the kept sample; the second is read only when
                    // owner.s.a() returns true.
                    wifiArray = bestArray;
                    if (owner.s.a())
                        cellArray = owner.s.c();
                    if (wifiArray != null) {
                        new StringBuilder(STRINGS[2]).append(wifiArray.toString()).toString();
                        x.d();
                        owner.a(wifiArray);
                    }
                    if (cellArray != null) {
                        new StringBuilder(STRINGS[0]).append(cellArray.toString()).toString();
                        x.d();
                        owner.b(cellArray);
                    }

                    // The signature call runs even when both arrays are null.
                    owner.onAPSignature(STRINGS[1]);
                }
                break;
            case 10:
                if (owner.p == 1 && !owner.m) {
                    // When owner.h.f() is false, nothing is compared: owner.e() runs if owner.g
                    // equals owner.h.a(), otherwise the check retries after d.b ms.
                    if (!owner.h.f()) {
                        boolean availableConnectionFound = (owner.g == owner.h.a());

                        if (availableConnectionFound) {
                            owner.e();
                        } else {
                            sendEmptyMessageDelayed(10, d.b);
                        }

                        return;
                    }

                    // With no stored list there is nothing to compare, and no retry is posted.
                    if (owner.k == null || owner.k.length == 0) {
                        return;
                    }

                    int[] currentApIds = owner.h.d();
                    if (currentApIds == null || currentApIds.length == 0) {
                        owner.e();
                        return;
                    }

                    // Different leading ids are reported and handled at once, without counting the
                    // rest.
                    if (owner.k[0] != currentApIds[0]) {
                        owner.onAPSignature(STRINGS[3]);
                        owner.e();
                        return;
                    }

                    // Ids sit at even indexes, so a 6-entry array gives 3 ids. Example: stored
                    // {7,_,9,_,3,_} and current {7,_,4,_,5,_} give c1=[7,9,3] and c2=[7,4,5].
                    int size = (owner.k.length / 2);
                    List c1 = new ArrayList<Integer>(size);
                    List c2 = new ArrayList<Integer>(currentApIds.length / 2);

                    // Ids sit at every second position
                    for (int i = 0, l = owner.k.length; i < l; i+=2)
                        c1.add(owner.k[i]);
                    for (int i = 0, l = currentApIds.length; i < l; i+=2)
                        c2.add(currentApIds[i]);

                    int same = 0;
                    // Matching uses Integer equality; a duplicate id in c1 is counted once per
                    // occurrence.
                    for (Object id : c1) {
                        if (c2.contains(id))
                            same++;
                    }
                    int oneOutOfC1 = c1.size() - same;
                    int oneOutOfC2 = c2.size() - same;

                    // Continuing the example, same=1 and the unmatched counts are 2 and 2; since 4
                    // > 1, the message "2"+STRINGS[4]+"2"+STRINGS[5]+"1" is reported. If c1 were
                    // [7,9,4], then same=2 and the unmatched total of 2 would not exceed it.
                    if (oneOutOfC1 + oneOutOfC2 > same) {
                        StringBuilder builder = new StringBuilder().append(oneOutOfC1).append(STRINGS[4]);
                        builder.append(oneOutOfC2).append(STRINGS[5]);
                        builder.append(same);

                        owner.onAPSignature(builder.toString());
                    }
                }
                break;
        }
    }
}
