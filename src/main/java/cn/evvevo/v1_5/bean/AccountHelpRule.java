package cn.evvevo.v1_5.bean;

/**
 * 计分规则 (one rule of the user service's point rules)
 */
public class AccountHelpRule {

    /** 规则内容 */
    private String item;

    public AccountHelpRule(String item) {
        this.item = item;
    }
}
