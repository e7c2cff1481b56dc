/*
 * Wraps the key/value map returned by the pay SDKs in three string fields and reduces it to a
 * success flag and the "1"/"2" code that SDKPayHandler passes to the page.
 */
package com.solnevik.webpay;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
        public String resultStatus;
        public String result;
        public String memo;

        /**
         * A null map leaves all three fields null, and keys other than the three known ones are
         * ignored.
         */
        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
        }

        public boolean isSuccess() {
            return TextUtils.equals(resultStatus, "9000");
        }

        /**
         * Status "9000" gives "1"; any other status, including null, gives "2".
         */
        public String getResultCode(){
            return isSuccess()?"1":"2";
        }
    }
