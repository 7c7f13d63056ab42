package com.up.gdt_ads;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int tt_file_paths = 2131755010;
    }
}
