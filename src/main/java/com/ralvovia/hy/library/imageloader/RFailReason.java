/*
 * Holds, in two final fields set once by the constructor, one FailType category and the Throwable
 * behind the failure.
 */
package com.ralvovia.hy.library.imageloader;

/**
 * 图片加载失败原因 (RImageLoadingListener 传给 onFailed)
 */
public class RFailReason {

	public enum FailType {
		IO_ERROR, DECODING_ERROR, OUT_OF_MEMORY, UNKNOWN
	}

	private final FailType type;
	private final Throwable cause;

	public RFailReason(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	public FailType getType() {
		return type;
	}

	public Throwable getCause() {
		return cause;
	}
}
