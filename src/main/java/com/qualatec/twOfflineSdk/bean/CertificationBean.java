package com.qualatec.twOfflineSdk.bean;

/** The real-name settings: show the dialog (1), and must (1) before paying. */
public class CertificationBean {
	public int show;
	public int must;
}
