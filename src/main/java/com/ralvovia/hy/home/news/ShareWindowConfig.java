/*
 * Holds the share window's offset, size and padding values, built through Builder. Each getter
 * reads the builder's field at call time.
 */
package com.ralvovia.hy.home.news;

public class ShareWindowConfig{

    /**
     * 所有取值都保存在构建它的Builder中
     */
    private Builder settings;
    private ShareWindowConfig(Builder builder){
        settings = builder;
    }

    public int getOffsetX() {
        return settings.offsetX;
    }

    public int getWidth() {
        return settings.width;
    }

    public int getHeight() {
        return settings.height;
    }

    public int getPaddingX() {
        return settings.paddingX;
    }

    public int getPaddingY() {
        return settings.paddingY;
    }

    public static class Builder {
        private int offsetX = 0;
        private int width = 100;
        private int height = 200;

        private int paddingX = 20;

        private int paddingY = 20;

        /**
         * Only offsetX has a setter, so width 100, height 200, paddingX 20 and paddingY 20 always
         * keep these defaults.
         */
        public Builder setOffsetX(int offset){
            offsetX = offset;
            return this;
        }

        /**
         * The config keeps a reference to this builder. Calling setOffsetX after build therefore
         * also changes getOffsetX on configs already built from it.
         */
        public ShareWindowConfig build(){
            ShareWindowConfig config = new ShareWindowConfig(this);
            return config;
        }
    }
}
