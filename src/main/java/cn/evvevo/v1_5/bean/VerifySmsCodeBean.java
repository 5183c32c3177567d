/*
 * Holds the tid returned by an SMS code check, beside the fields of BaseJsonData.
 */
package cn.evvevo.v1_5.bean;

/**
 * 短信验证码校验结果, tid用于后续的注册/找回密码/修改密码请求
 */
public class VerifySmsCodeBean extends BaseJsonData {

    private String tid;

    public String getTid() {
        return tid;
    }
}
