package com.ixvanex.android.payment.http;

/**
 * The message for a result code when the result itself carries none.
 */
public class ErrorMessage {
    public String getMessage(String code) {
        if ("0000".equals(code)) {
            return "정상 처리되었습니다.";
        } else if (Request.FAILURE_CODE.equals(code)) {
            return "서버와 통신할 수 없습니다. 잠시 후 다시 시도해 주세요.";
        } else if ("9999".equals(code)) {
            return "사용자가 창을 닫았습니다.";
        }
        return "처리 중 오류가 발생했습니다.";
    }
}
