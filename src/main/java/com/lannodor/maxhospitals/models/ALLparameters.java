/*
 * Holds a set of named string labels, each with a built-in default value and a plain getter and
 * setter, so callers can read a label or replace it at run time. Every field is an independent
 * String. No getter or setter checks or transforms its value, so a label only changes when a
 * caller sets it. The object is Serializable, so a configured instance can be passed or stored as
 * one unit.
 */
package com.lannodor.maxhospitals.models;

import java.io.Serializable;

public class ALLparameters implements Serializable {

	/**
	 * Fixed at 1 so that serialized instances stay readable as long as the field layout is
	 * compatible; changing the fields without changing this value can break reading older data.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each label starts with the literal shown, and setters may overwrite it, including with null,
	 * because no setter checks its value.
	 */
	private String TAGLON="dblLon",TAGLAT="dblLat", TAG_NAME="name",
			TAG_TASKTYPE="task_assign_type",TAG_NAME2="user1",TAG_SIM="contactno",
			TAG_PASSWORD="password", TAG_LANG="Lang", TAG_GROUPID="groupid", TAG_LAYER="layer",
			TAG_LOGINUSER="loginusers",TAG_LOGGEDINUSER="loggedinusers",
			TAG_TRASUBTYPE="transaction_sub_type",TAG_ISO="iso",
			TAG_DRIVERID="driverUserId",TAG_TYPE="type",TAG_COMPID="compId",
			TAG_ODOREADING="odoReading",TAG_FUELVOL="fuelVol",TAG_SELEQUIPS="selectedEquips",
			TAG_SELEUSER="selectedUser",TAG_EQUIPS="equipments";
	/**
	 * TAG_TASK_TYPE holds "task_type", while TAG_TASKTYPE above holds "task_assign_type"; the two
	 * names are close but their values differ.
	 */
	private String TAG_TASK_TYPE="task_type";
	private String TAG_LOGIN_TYPE="login_type";

	/**
	 * Every getter returns the current field value unchanged, which is the default literal until
	 * the matching setter is called.
	 */
	public String getTAG_LOGIN_TYPE() {
		return TAG_LOGIN_TYPE;
	}

	/**
	 * Setters name their parameter with a lowercase first letter, so the bare field name on the
	 * left side still refers to the field and is not shadowed.
	 */
	public void setTAG_LOGIN_TYPE(String tAG_LOGIN_TYPE) {
		TAG_LOGIN_TYPE = tAG_LOGIN_TYPE;
	}

	public String getTAGLON() {
		return TAGLON;
	}

	public void setTAGLON(String tAGLON) {
		TAGLON = tAGLON;
	}

	public String getTAGLAT() {
		return TAGLAT;
	}

	public void setTAGLAT(String tAGLAT) {
		TAGLAT = tAGLAT;
	}

	public String getTAG_NAME() {
		return TAG_NAME;
	}

	public void setTAG_NAME(String tAG_NAME) {
		TAG_NAME = tAG_NAME;
	}

	/**
	 * Returns "task_assign_type" by default; this is not the same label as getTAG_TASK_TYPE.
	 */
	public String getTAG_TASKTYPE() {
		return TAG_TASKTYPE;
	}

	public void setTAG_TASKTYPE(String tAG_TASKTYPE) {
		TAG_TASKTYPE = tAG_TASKTYPE;
	}

	public String getTAG_NAME2() {
		return TAG_NAME2;
	}

	public void setTAG_NAME2(String tAG_NAME2) {
		TAG_NAME2 = tAG_NAME2;
	}

	public String getTAG_SIM() {
		return TAG_SIM;
	}

	public void setTAG_SIM(String tAG_SIM) {
		TAG_SIM = tAG_SIM;
	}

	public String getTAG_PASSWORD() {
		return TAG_PASSWORD;
	}

	public void setTAG_PASSWORD(String tAG_PASSWORD) {
		TAG_PASSWORD = tAG_PASSWORD;
	}

	public String getTAG_LANG() {
		return TAG_LANG;
	}

	public void setTAG_LANG(String tAG_LANG) {
		TAG_LANG = tAG_LANG;
	}

	public String getTAG_GROUPID() {
		return TAG_GROUPID;
	}

	public void setTAG_GROUPID(String tAG_GROUPID) {
		TAG_GROUPID = tAG_GROUPID;
	}

	public String getTAG_LAYER() {
		return TAG_LAYER;
	}

	public void setTAG_LAYER(String tAG_LAYER) {
		TAG_LAYER = tAG_LAYER;
	}

	public String getTAG_LOGINUSER() {
		return TAG_LOGINUSER;
	}

	public void setTAG_LOGINUSER(String tAG_LOGINUSER) {
		TAG_LOGINUSER = tAG_LOGINUSER;
	}

	public String getTAG_LOGGEDINUSER() {
		return TAG_LOGGEDINUSER;
	}

	public void setTAG_LOGGEDINUSER(String tAG_LOGGEDINUSER) {
		TAG_LOGGEDINUSER = tAG_LOGGEDINUSER;
	}

	public String getTAG_TRASUBTYPE() {
		return TAG_TRASUBTYPE;
	}

	public void setTAG_TRASUBTYPE(String tAG_TRASUBTYPE) {
		TAG_TRASUBTYPE = tAG_TRASUBTYPE;
	}

	public String getTAG_ISO() {
		return TAG_ISO;
	}

	public void setTAG_ISO(String tAG_ISO) {
		TAG_ISO = tAG_ISO;
	}

	public String getTAG_DRIVERID() {
		return TAG_DRIVERID;
	}

	public void setTAG_DRIVERID(String tAG_DRIVERID) {
		TAG_DRIVERID = tAG_DRIVERID;
	}

	public String getTAG_TYPE() {
		return TAG_TYPE;
	}

	public void setTAG_TYPE(String tAG_TYPE) {
		TAG_TYPE = tAG_TYPE;
	}

	public String getTAG_COMPID() {
		return TAG_COMPID;
	}

	public void setTAG_COMPID(String tAG_COMPID) {
		TAG_COMPID = tAG_COMPID;
	}

	public String getTAG_ODOREADING() {
		return TAG_ODOREADING;
	}

	public void setTAG_ODOREADING(String tAG_ODOREADING) {
		TAG_ODOREADING = tAG_ODOREADING;
	}

	public String getTAG_FUELVOL() {
		return TAG_FUELVOL;
	}

	public void setTAG_FUELVOL(String tAG_FUELVOL) {
		TAG_FUELVOL = tAG_FUELVOL;
	}

	public String getTAG_SELEQUIPS() {
		return TAG_SELEQUIPS;
	}

	public void setTAG_SELEQUIPS(String tAG_SELEQUIPS) {
		TAG_SELEQUIPS = tAG_SELEQUIPS;
	}

	public String getTAG_SELEUSER() {
		return TAG_SELEUSER;
	}

	public void setTAG_SELEUSER(String tAG_SELEUSER) {
		TAG_SELEUSER = tAG_SELEUSER;
	}

	public String getTAG_EQUIPS() {
		return TAG_EQUIPS;
	}

	public void setTAG_EQUIPS(String tAG_EQUIPS) {
		TAG_EQUIPS = tAG_EQUIPS;
	}

	/**
	 * Distinct from getTAG_TASKTYPE: returns "task_type" by default.
	 */
	public String getTAG_TASK_TYPE() {
		return TAG_TASK_TYPE;
	}

	public void setTAG_TASK_TYPE(String tAG_TASK_TYPE) {
		TAG_TASK_TYPE = tAG_TASK_TYPE;
	}
	
	
}
