/*
 * Defines the result callbacks for discover data calls: sign-in and candy loading each get a
 * success method and an error method that takes a code and message.
 */
package com.ralvovia.hy.discover.data.source;

import com.ralvovia.hy.discover.data.source.bean.SignRespBean;
import com.ralvovia.hy.discover.data.source.bean.SugarRespBean;

/**
 * 发现页数据源
 */

public interface DiscoverDataSource {
    interface SignCallback {
        void onSignLoaded(SignRespBean respBean);

        void onError(int errorCode, String errorMessage);
    }

    interface SugarCallback {
        void onSugarLoaded(SugarRespBean sugarRespBean);

        void onError(int errorCode, String errorInfo);
    }
}
