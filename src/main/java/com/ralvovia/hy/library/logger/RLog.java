package com.ralvovia.hy.library.logger;

/**
 * 日志工具类
 */
public final class RLog{
    /**
     * All RLog output goes under this one tag, and the caller's tag becomes a message prefix. For
     * example, RLog.d("Net", "ok") logs tag "rum" with message "Net: ok".
     */
    private static final String DEFAULT_TAG = "rum";
    private static final String COLON = ": ";

	public static void v(String tag, String msg) {
			android.util.Log.v(DEFAULT_TAG, tag + COLON + msg);
	}

	public static void i(String tag, String msg) {
			android.util.Log.i(DEFAULT_TAG, tag + COLON + msg);
	}

	public static void d(String tag, String msg) {
			android.util.Log.d(DEFAULT_TAG, tag + COLON + msg);
	}

	public static void w(String tag, String msg) {
			android.util.Log.w(DEFAULT_TAG, tag + COLON + msg);
	}

	public static void e(String tag, String msg) {
			android.util.Log.e(DEFAULT_TAG, tag + COLON + msg);
	}

	public static void e(String tag, String msg, Exception e) {
			// The exception goes to Log.e's throwable argument, so its stack trace is logged with
			// the message.
			android.util.Log.e(DEFAULT_TAG, tag + COLON + msg, e);
	}



    /**
     * Log2 是 com.orhanobut.logger 的包装类
     */
    public static class Log2 {
        /** 配置对象 */
        private static com.orhanobut.logger.Settings m_sLogSetting = null;

        /**
         * off does nothing until this has run, because it checks m_sLogSetting for null.
         */
        public static void init() {
                m_sLogSetting = com.orhanobut.logger.Logger.init(DEFAULT_TAG);
        }

        /**
         * This only takes effect after init. Calling it earlier is silently ignored.
         */
        public static void off() {
            if (m_sLogSetting != null){
                m_sLogSetting.logLevel(com.orhanobut.logger.LogLevel.NONE);
            }
        }

        /**
         * Log with debug log level under the given tag
         *
         * @param tag tag for this message
         * @param message Message string
         * @param args arguments for message formatting
         */
        public static void d(String tag, String message, Object... args) {
            // A call such as d("fmt %s", "x") picks this overload, since it is more specific than
            // d(String, Object...). "fmt %s" then becomes the tag and "x" the message. The same
            // applies to e, i, v and w.
            com.orhanobut.logger.Logger.t(tag).d(message, args);
        }

        /**
         * Log with debug log level
         *
         * @param message Message string
         * @param args arguments for message formatting
         */
        public static void d(String message, Object... args) {
            com.orhanobut.logger.Logger.d(message, args);
        }

        /**
         * Log with debug log level
         *
         * @param object to be printed as string representation
         */
        public static void d(Object object) {
            // d("text") with no args resolves here, not to the varargs overload, because Java
            // tries non-varargs overloads first.
            com.orhanobut.logger.Logger.d(object);
        }

        /**
         * Log with error log level under the given tag
         *
         * @param tag tag for this message
         * @param message Message string
         * @param args arguments for message formatting
         */
        public static void e(String tag, String message, Object... args) {
            com.orhanobut.logger.Logger.t(tag).e((Throwable) null, message, args);
        }

        /**
         * Log with error log level
         *
         * @param message Message string
         * @param args arguments for message formatting
         */
        public static void e(String message, Object... args) {
            com.orhanobut.logger.Logger.e((Throwable) null, message, args);
        }

        /**
         * Log with info log level under the given tag
         *
         * @param tag tag for this message
         * @param message Message string
         * @param args arguments for message formatting
         */
        public static void i(String tag, String message, Object... args) {
            com.orhanobut.logger.Logger.t(tag).i(message, args);
        }

        /**
         * Log with info log level
         *
         * @param message Message string
         * @param args arguments for message formatting
         */
        public static void i(String message, Object... args) {
            com.orhanobut.logger.Logger.i(message, args);
        }

        /**
         * Log with verbose log level under the given tag
         *
         * @param tag tag for this message
         * @param message Message string
         * @param args arguments for message formatting
         */
        public static void v(String tag, String message, Object... args) {
            com.orhanobut.logger.Logger.t(tag).v(message, args);
        }

        /**
         * Log with verbose log level
         *
         * @param message Message string
         * @param args arguments for message formatting
         */
        public static void v(String message, Object... args) {
            com.orhanobut.logger.Logger.v(message, args);
        }

        /**
         * Log with warning log level under the given tag
         *
         * @param tag tag for this message
         * @param message Message string
         * @param args arguments for message formatting
         */
        public static void w(String tag, String message, Object... args) {
            com.orhanobut.logger.Logger.t(tag).w(message, args);
        }

        /**
         * Log with warning log level
         *
         * @param message Message string
         * @param args arguments for message formatting
         */
        public static void w(String message, Object... args) {
            com.orhanobut.logger.Logger.w(message, args);
        }

        /**
         * Log a json string
         *
         * @param json json string
         */
        public static void json(String json) {
            com.orhanobut.logger.Logger.json(json);
        }

        /**
         * Log an xml string
         *
         * @param xml xml string
         */
        public static void xml(String xml) {
            com.orhanobut.logger.Logger.xml(xml);
        }
    }
}
