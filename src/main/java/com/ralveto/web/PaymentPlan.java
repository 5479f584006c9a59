/*
 * Account plans, each with a short text. Only BUSINESS and ENTERPRISE are treated as able to log
 * in for sync.
 */
package com.ralveto.web;

/**
 * Payment Plans.
 */
public enum PaymentPlan {
	FREE("App Only, Limited Features"), 
	PERSONAL("App Only, No Web"), 
	BUSINESS("App & Web, Single Driver"), 
	ENTERPRISE("App & Web, Multiple Drivers");
    public final String description;
	PaymentPlan(String description) {
        this.description = description;
    }
}
