/*
 * Stand-in for an internal JPush class (the Wi-Fi/cell sampler that owns SampleHandler): only the
 * fields and methods SampleHandler reads, as plain members. Nothing runs it.
 */
package cn.jpush.android.a;

import android.os.Handler;

import org.json.JSONArray;

public class d {
    public static long b = 10000L;

    public Handler l;
    public int p;
    public Wifi h = new Wifi();
    public Cell s = new Cell();
    public int[] k;
    public boolean m;
    public int g;

    public void updateState(int state) {
        p = state;
    }

    public void a(JSONArray wifi) {
    }

    public void b(JSONArray cells) {
    }

    public void onAPSignature(String signature) {
    }

    public void e() {
    }

    /** Wi-Fi scan side. */
    public static class Wifi {
        public JSONArray c() {
            return null;
        }

        public void g() {
        }

        public boolean f() {
            return false;
        }

        public int[] d() {
            return new int[0];
        }

        public int a() {
            return 0;
        }
    }

    /** Cell side. */
    public static class Cell {
        public boolean a() {
            return false;
        }

        public JSONArray c() {
            return null;
        }
    }
}
