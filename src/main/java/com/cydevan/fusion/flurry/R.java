package com.cydevan.fusion.flurry;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static final int app_name=0x7f0e0016;
    }
    public static final class layout {
        private layout() {}
        public static final int main=0x7f0a0035;
    }
    public static final class drawable {
        private drawable() {}
        public static final int ic_launcher=0x7f0700f4;
    }
}
