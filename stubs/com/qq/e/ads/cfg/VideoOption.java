/*
 * Stand-in for GDT's VideoOption (com.qq.e.ads.cfg), which no registry serves. Written from this project's
 * callers: how video ads play (auto-play policy, muted), built with a Builder. The stand-in ad services
 * serve no ad, so nothing reads the options.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {

        /**
         * The setters drop their values, and build gives an option holding none of them.
         */
        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
