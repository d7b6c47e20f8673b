package com.ixtavan.lib.audiorecorder;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int baselineColor = 2130968671;

        public static final int invalidateTime = 2130969121;

        public static final int maxValue = 2130969347;

        public static final int rtl = 2130969569;

        public static final int space = 2130969643;

        public static final int waveColor = 2130969944;

        public static final int waveStokeWidth = 2130969949;
    }

    public static final class raw {
        private raw() {
        }

        public static final int recorder = 2131820567;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int WaveView_baselineColor = 0;
        public static final int WaveView_invalidateTime = 1;
        public static final int WaveView_maxValue = 2;
        public static final int WaveView_rtl = 3;
        public static final int WaveView_space = 4;
        public static final int WaveView_waveColor = 5;
        public static final int WaveView_waveStokeWidth = 6;
        public static final int[] WaveView = {
                2130968671, 2130969121, 2130969347, 2130969569, 2130969643,
                2130969944, 2130969949
        };
    }
}
