package com.hyphenate.helpdesk.model;

/**
 * Stand-in for the helpdesk SDK: the visitor's details shown to the agent with a message.
 */
public class VisitorInfo implements Content {
    private String nickName = "";
    private String name = "";
    private String qq = "";
    private String phone = "";
    private String companyName = "";
    private String email = "";
    private String description = "";

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo qq(String qq) {
        this.qq = qq;
        return this;
    }

    public VisitorInfo phone(String phone) {
        this.phone = phone;
        return this;
    }

    public VisitorInfo companyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public VisitorInfo email(String email) {
        this.email = email;
        return this;
    }

    public VisitorInfo description(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String toString() {
        return "visitor{" + nickName + "," + name + "," + qq + "," + phone + "," + companyName + "," + email
                + "," + description + "}";
    }
}
