/*
 * Pairs a checklist item's text with a selected flag that starts out false.
 */
package com.lannodor.maxhospitals.models;

public class CleaningChecklistItem{
	

	 private boolean selected;
	 private String items;

	 public CleaningChecklistItem(String items) {
	  this.items = items;
	 }

	 public String getItems() {
	  return items;
	 }

	 public void setItemName(String items) {
	  this.items = items;
	 }

	 public boolean getSelected() {
	  return selected;
	 }

	 /**
	  * Returns the value just stored; passing a null Boolean throws NullPointerException when it
	  * is unboxed.
	  */
	 public boolean setSelected(Boolean selected) {
	  return this.selected=selected;
	 }
	}
