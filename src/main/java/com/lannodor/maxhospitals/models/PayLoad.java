/*
 * Serializable data holder for one message: several text fields, a single byte value, a raw byte
 * array and a BigInteger id. Each field has a plain getter and setter with no checks, so any field
 * may be null, or zero for the byte. The byte array accessors are named getBytemessage and
 * setBytemessage, not bytedata.
 */
package com.lannodor.maxhospitals.models;

import java.io.Serializable;
import java.math.BigInteger;

public class PayLoad implements Serializable {
	

	/**
	 * Set to a fixed value so that serialized instances stay readable as long as the field layout
	 * does not change.
	 */
	private static final long serialVersionUID = 8008750006656191706L;
	private String msg_type, simno, event_id, atr_type, additional_details,
	language,message, upload_url;
	/**
	 * interfaceMsg is a single byte, and only bytedata is an array, because the brackets follow
	 * that one name.
	 */
	private byte interfaceMsg, bytedata[];
	private BigInteger basicId;
	
	
	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
	public String getSimno() {
		return simno;
	}

	public void setSimno(String simno) {
		this.simno = simno;
	}

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getAtr_type() {
		return atr_type;
	}

	public void setAtr_type(String atr_type) {
		this.atr_type = atr_type;
	}

	public String getAdditional_details() {
		return additional_details;
	}

	public void setAdditional_details(String additional_details) {
		this.additional_details = additional_details;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
	public byte getInterfaceMsg() {
		return interfaceMsg;
	}

	public void setInterfaceMsg(byte interfaceMsg) {
		this.interfaceMsg = interfaceMsg;
	}

	/**
	 * Returns the stored array itself, so changes a caller makes to it also change this object.
	 */
	public byte[] getBytemessage() {
		return bytedata;
	}

	public void setBytemessage(byte[] bs) {
		this.bytedata = bs;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public BigInteger getBasicId() {
		return basicId;
	}

	public void setBasicId(BigInteger basicId) {
		this.basicId = basicId;
	}

	public String getUpload_url() {
		return upload_url;
	}

	public void setUpload_url(String upload_url) {
		this.upload_url = upload_url;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
