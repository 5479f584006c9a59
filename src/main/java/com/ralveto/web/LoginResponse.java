/*
 * Holds the account details that a login reply carries: payment plan, trial flag, next bill date,
 * admin flag and locked flag. The class only adds these fields to ApiResponse through plain
 * getters and setters, which the JSON converter fills when it reads the reply.
 */
package com.ralveto.web;

import java.util.Date;

public class LoginResponse extends ApiResponse {

	private PaymentPlan plan;
	private boolean trial;
	private Date nextBillDate;
	private boolean isAdmin;
	private boolean locked;
	
	/** Web Account plan. */
	public PaymentPlan getPlan() {
		return plan;
	}
	public void setPlan(PaymentPlan plan) {
		this.plan = plan;
	}
	
	/** Web Account trial. */
	public boolean isTrial() {
		return trial;
	}
	public void setTrial(boolean trial) {
		this.trial = trial;
	}
	
	/** Web Account nextBillDate. */
	public Date getNextBillDate() {
		return nextBillDate;
	}
	public void setNextBillDate(Date nextBillDate) {
		this.nextBillDate = nextBillDate;
	}

	/** Web Account admin. */
	public boolean isAdmin() {
		return isAdmin;
	}
	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	/** Web Account locked. */
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

}
