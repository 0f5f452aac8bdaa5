package com.dalvevo.common.manage.bean;

/**
 * Config group "advertisingAudit": the terms and privacy pages.
 */
public class AdvertisingAudit {
    /**
     * Both stay null when the group leaves them out.
     */
    private String termsLink;
    private String messageTerms;

    public String getTermsLink() {
        return termsLink;
    }

    public String getMessageTerms() {
        return messageTerms;
    }
}
