package com.dalvevo.common.manage.bean;

/**
 * Config group "service": the customer-service mail.
 */
public class Service {
    /**
     * Both stay null when the group leaves them out.
     */
    private String email;
    private String emailSubject;

    public String getEmail() {
        return email;
    }

    public String getEmailSubject() {
        return emailSubject;
    }
}
